/*
 * Drives the recipe creation menus click by click as alice. Items are given to her, menu slots and
 * her inventory slots are clicked by raw number, and names are typed as chat. Results are checked
 * through the open menu's contents (look), the saved config and the server's recipe list
 * (recipes).
 */
package com.Welbetix.recipecreate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.junit.jupiter.api.Test;

class RecipeCreateMenuHandlerTest extends PluginTestBase {
    // Raw slots 54, 55 and 56 are the first slots of alice's inventory under a recipe menu.
    private static final String[] ITEMS = {"give alice DIAMOND 2", "give alice STICK", "give alice DIAMOND_SWORD"};

    @Test
    void shapedRecipeIsBuiltNamedLimitedSavedAndCraftable() throws Exception {
        start();
        run(ITEMS);
        // Trace: the menu opens with the first grid slot (10) selected. Clicking empty raw slot 60
        // skips it and selects 11. Raw 54 puts the diamonds in 11. Clicking 20 selects grid index
        // 4, which gets diamonds; 29 gets the stick. Clicking 24 selects the result, which gets
        // the sword. Clicking 42 asks for a name.
        run("alice /recipecreate shaped", "alice click 60", "alice click 54", "alice click 20", "alice click 54",
                "alice click 29", "alice click 55", "alice click 24", "alice click 56", "alice click 42");
        assertTrue(run("alice chat blade").contains("Recipe name set: blade"));
        // Three raises then one lowering are expected to give 2. This holds whether the limit
        // starts at -1 or 0, since Math.max clamps both to 0 before adding 1, giving 1, 2, 3 and
        // then 2.
        String menu = run("alice click 43", "alice click 43", "alice click 43", "alice click 43 right", "alice look");
        // The whole clicked stack is copied, so the amount of 2 is kept in the grid.
        assertTrue(menu.contains("11: DIAMOND x2") && menu.contains("24: DIAMOND_SWORD x1"));
        assertTrue(menu.contains("43: HOPPER x1 \"Max Crafts: 2\""));
        assertTrue(run("alice click 51").contains("Recipe saved: blade"));

        FileConfiguration saved = savedConfig();
        assertEquals("SHAPED", saved.getString("recipes.blade.type"));
        assertEquals("DIAMOND_SWORD", saved.getItemStack("recipes.blade.result").getType().name());
        assertEquals("STICK", saved.getString("recipes.blade.ingredients.H"));
        // Symbols follow grid index, A to I: indexes 1, 4 and 7 become B, E and H, and empty slots
        // are spaces.
        assertEquals(List.of(" B ", " E ", " H "), saved.getStringList("recipes.blade.shape"));
        assertEquals(2, saved.getInt("recipes.blade.max-crafts"));
        assertTrue(run("recipes").contains("recipecreatex:blade -> DIAMOND_SWORD x1, shaped [ B ,  E ,  H ]"));
        // With max-crafts 2, one craft leaves 1 use.
        assertTrue(run("alice craft recipecreatex:blade").contains("1 uses remaining"));
    }

    @Test
    void mainMenuButtonsStartShapelessRecipeShowHelpAndClose() throws Exception {
        start();
        run(ITEMS);
        // Button 22 of the main menu runs the help command.
        assertTrue(run("alice /recipecreate", "alice click 22").contains("RecipeCreateX Commands"));
        // Button 13 starts a shapeless recipe. Diamonds and stick fill the first two grid slots in
        // turn, clicking 24 selects the result for the sword, and 42 with the chat line names it
        // gem before saving.
        run("alice click 13", "alice click 54", "alice click 55", "alice click 24", "alice click 56",
                "alice click 42", "alice chat gem", "alice click 51");
        assertTrue(run("recipes").contains("recipecreatex:gem -> DIAMOND_SWORD x1, shapeless [DIAMOND, STICK]"));
        assertTrue(run("alice craft recipecreatex:gem").contains("alice crafted DIAMOND_SWORD"));
        // Button 26 closes the menu, after which look is expected to show the player's own
        // crafting view.
        assertTrue(run("alice /recipecreate", "alice click 26", "alice look").contains("Open: Crafting"));
    }

    @Test
    void invalidOrTakenNamesAreRefusedUntilAFreeOneIsTyped() throws Exception {
        writeConfig(BLADE);
        start();
        run("alice /recipecreate shaped", "alice click 42");
        // "Blade!" fails the lowercase name pattern, and "blade" is taken by the config written
        // above.
        String refused = run("alice chat Blade!", "alice chat blade");
        assertTrue(refused.contains("Invalid name") && refused.contains("A recipe named blade already exists."));
        // Name lines are cancelled as chat, so neither refused name may appear as alice's chat
        // message.
        assertFalse(refused.contains("<alice>"));
        // A valid name reopens the shaped menu, through the task scheduled from the chat handler.
        assertTrue(run("alice chat sword", "alice look").contains("Open: RecipeCreateX - Shaped Recipe"));
        // Slot 8 of the name menu leaves name input, so the next line is ordinary chat again.
        assertTrue(run("alice click 42", "alice click 8", "alice chat hello").contains("<alice> hello"));
    }

    @Test
    void saveWithoutNameOrResultIsRefused() throws Exception {
        start();
        run(ITEMS);
        // The name is checked before anything else, so a missing name is reported even with an
        // ingredient placed.
        assertTrue(run("alice /recipecreate shaped", "alice click 54", "alice click 51").contains("without a name."));
        String refused = run("alice click 42", "alice chat blade", "alice click 51");
        // Once named, the missing result is reported; the ingredient check is not reached.
        assertTrue(refused.contains("Cannot save the recipe without a result item."));
        assertFalse(run("recipes").contains("recipecreatex:blade"));
    }

    @Test
    void cancelEndsTheSession() throws Exception {
        start();
        // Cancelling drops the session and closes the menu.
        assertTrue(run("alice /recipecreate shapeless", "alice click 52").contains("Recipe creation cancelled."));
        assertTrue(run("alice look").contains("Open: Crafting"));
    }
}
