/*
 * Covers the /recipecreate commands outside the menus (list, delete, status, help and vanilla),
 * along with permission checks and what happens to saved recipes at start and stop. Each test
 * writes its config, starts the server and checks printed output, the server's recipe list or the
 * saved config.
 */
package com.Welbetix.recipecreate;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class RecipeCreateXTest extends PluginTestBase {

    @Test
    void listShowsEachRecipeWithResultAndUsesLeft() throws Exception {
        writeConfig(BLADE + "    max-crafts: 3\n");
        start();
        // Before any craft, all 3 of 3 uses are left.
        assertTrue(run("alice /recipecreate list").contains("blade - SHAPED - DIAMOND_SWORD - 3/3 left"));
        run("alice /recipecreate delete blade");
        assertTrue(run("alice /recipecreate list").contains("No custom recipes found."));
    }

    @Test
    void deleteUnregistersAndForgetsTheRecipe() throws Exception {
        writeConfig(BLADE);
        start();
        // Deleting is checked in three places: the reply, the server's recipe registry and the
        // saved config.
        assertTrue(run("alice /recipecreate delete blade").contains("Recipe deleted: blade"));
        assertFalse(run("recipes").contains("recipecreatex:blade"));
        assertFalse(savedConfig().contains("recipes.blade"));
        // A second delete of the same name finds nothing.
        assertTrue(run("alice /recipecreate delete blade").contains("Recipe not found: blade"));
    }

    @Test
    void statusShowsCountsAndFirstCrafter() throws Exception {
        writeConfig(BLADE + "    max-crafts: 2\n");
        start();
        assertTrue(run("alice /recipecreate status blade").contains("Never been crafted"));
        run("alice craft recipecreatex:blade");
        // bob sees alice's craft, so the count is kept per recipe, not per player: 1 crafted and 2
        // - 1 = 1 remaining.
        String status = run("bob /recipecreate status blade");
        assertTrue(status.contains("Times crafted: 1") && status.contains("Remaining uses: 1"));
        assertTrue(status.contains("First crafted by: alice"));
    }

    @Test
    void helpShowsVanillaCommandToAdminsOnly() throws Exception {
        start();
        String help = run("alice /recipecreate help");
        assertTrue(help.contains("/recipecreate status <name>"));
        assertFalse(help.contains("vanilla"));
        // Only once alice holds recipecreate.admin does help list the vanilla subcommand.
        assertTrue(run("perm alice recipecreate.admin true", "alice /recipecreate help").contains("/recipecreate vanilla"));
    }

    @Test
    void vanillaCommandsNeedAdminAndEditTheDisabledList() throws Exception {
        start();
        // bob has been granted nothing, and the admin permission is expected to be off for him.
        assertTrue(run("bob /recipecreate vanilla list").contains("You need admin permission"));
        run("perm alice recipecreate.admin true");
        // The material name is accepted in lowercase and stored and reported in uppercase.
        assertTrue(run("alice /recipecreate vanilla add mace").contains("Added MACE to disabled vanilla recipes."));
        // The duplicate check compares the normalised name, so MACE matches the earlier mace.
        assertTrue(run("alice /recipecreate vanilla add MACE").contains("MACE is already in the disabled list."));
        assertTrue(run("alice /recipecreate vanilla add dirtt").contains("Invalid material: dirtt"));
        assertTrue(run("alice /recipecreate vanilla list").contains("Total: 1 material(s)"));
        // The disabled list is written to the config straight away, not only at stop.
        assertTrue(savedConfig().getStringList("disabled-vanilla-recipes").contains("MACE"));
        assertTrue(run("alice /recipecreate vanilla remove mace").contains("Removed MACE"));
        // Removing again reports the name as absent instead of failing silently.
        assertTrue(run("alice /recipecreate vanilla remove mace").contains("MACE is not in the disabled list."));
        assertTrue(run("alice /recipecreate vanilla list").contains("No vanilla recipes are currently disabled."));
    }

    @Test
    void consoleAndPlayersWithoutPermissionAreRefused() throws Exception {
        start();
        // A line without a player name runs as the console, which the command refuses.
        assertTrue(run("/recipecreate list").contains("This command can only be used by players."));
        // bob's recipecreate.use is set false first, so the refusal comes from that permission.
        String refused = run("perm bob recipecreate.use false", "bob /recipecreate");
        assertTrue(refused.contains("You don't have permission to use this command."));
    }

    @Test
    void savedRecipesAreRegisteredAtStartAndRemovedAtStop() throws Exception {
        writeConfig(BLADE);
        start();
        // Recipes saved in the config are registered when the plugin enables, with the shape rows
        // as written.
        assertTrue(run("recipes").contains("recipecreatex:blade -> DIAMOND_SWORD x1, shaped [ D ,  D ,  S ]"));
        run("stop");
        // After stop the plugin's recipe is gone from the server's registry.
        assertFalse(run("recipes").contains("recipecreatex:blade"));
    }

    @Test
    void vanillaRecipesAreRemovedAtStartOnlyWhenEnabled() throws Exception {
        // A lowercase name and an unknown material, to check both normalising and the warning.
        String disabled = "disabled-vanilla-recipes: [stick, NOT_A_MATERIAL]\n";
        writeConfig("settings: {enable-vanilla-recipe-disabling: false}\n" + disabled);
        start();
        // With disabling switched off, the listed stick recipe stays registered.
        assertTrue(run("recipes").contains("minecraft:stick"));
        run("stop");
        writeConfig("settings: {enable-vanilla-recipe-disabling: true}\n" + disabled);
        // The warning is printed while the plugin enables, so it comes back from start.
        assertTrue(start().contains("Invalid material in disabled-vanilla-recipes: NOT_A_MATERIAL"));
        String recipes = run("recipes");
        assertFalse(recipes.contains("minecraft:stick"));
        // Only listed materials are removed: torch is not in the list and stays.
        assertTrue(recipes.contains("minecraft:torch"));
    }
}
