/*
 * Checks how custom recipe crafts are counted and limited. Each test writes the blade recipe with
 * a max-crafts value and starts the server, then alice or bob crafts it by key. Some tests stop
 * and start again on the same folder to see that counts and the first crafter persist.
 */
package com.Welbetix.recipecreate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class RecipeCraftListenerTest extends PluginTestBase {
    /**
     * The namespace is the plugin name in lowercase, the only namespace RecipeCraftListener
     * counts.
     */
    private static final String CRAFT = "alice craft recipecreatex:blade";

    @Test
    void limitedRecipeCountsDownThenRefuses() throws Exception {
        writeConfig(BLADE + "    max-crafts: 3\n");
        start();
        // With max-crafts 3, the first craft leaves 3 - 1 = 2 uses.
        assertTrue(run(CRAFT).contains("Recipe crafted! 2 uses remaining."));
        assertTrue(run(CRAFT).contains("Recipe crafted! 1 uses remaining."));
        String last = run(CRAFT);
        assertTrue(last.contains("This was the last use of this recipe."));
        assertTrue(last.contains("[broadcast] alice has used the last craft of recipe: blade"));
        // The fourth craft is over the limit, so the test expects both the refusal message and the
        // line for the blocked craft.
        String refused = run(CRAFT);
        assertTrue(refused.contains("This recipe has reached its maximum usage limit!"));
        assertTrue(refused.contains("alice could not craft"));
        // A vanilla recipe in the minecraft namespace is ignored by the listener, so nothing but
        // the craft line itself may be printed.
        assertEquals("", run("alice craft minecraft:stick").replace("alice crafted STICK x4", "").trim());
    }

    @Test
    void oneUseRecipeStaysWithItsFirstCrafterAcrossRestart() throws Exception {
        writeConfig(BLADE + "    max-crafts: 1\n");
        start();
        run(CRAFT);
        // The test expects alice's second craft of a one-use recipe to go through, while bob is
        // refused with her name.
        assertTrue(run(CRAFT).contains("alice crafted"));
        assertTrue(run("bob craft recipecreatex:blade").contains("already been used by alice!"));
        run("stop");
        start();
        // The restarted server has not seen alice, so her UUID stands for her name.
        String refused = run("bob craft recipecreatex:blade");
        // The name is read back from the saved config, in whatever form the plugin stored it,
        // rather than hard-coded.
        String firstCrafter = savedConfig().getString("recipe-usage.blade.first-crafter");
        assertTrue(refused.contains("already been used by " + firstCrafter));
        assertTrue(run("bob /recipecreate status blade").contains("First crafted by: " + firstCrafter));
    }

    @Test
    void countsAreKeptAcrossRestart() throws Exception {
        writeConfig(BLADE + "    max-crafts: 3\n");
        start();
        run(CRAFT, CRAFT);
        run("stop");
        start();
        // Two crafts before the restart plus this one reach the limit of 3, so the restart must
        // not have reset the count.
        assertTrue(run(CRAFT).contains("This was the last use"));
        assertTrue(run(CRAFT).contains("maximum usage limit"));
    }

    @Test
    void nothingIsRefusedWithUsageLimitsOff() throws Exception {
        // With usage limits switched off in settings, even a one-use recipe lets a second player
        // craft.
        writeConfig("settings: {enable-usage-limits: false}\n" + BLADE + "    max-crafts: 1\n");
        start();
        run(CRAFT);
        assertFalse(run("bob craft recipecreatex:blade").contains("could not craft"));
    }
}
