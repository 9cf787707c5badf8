/*
 * Removes server recipes whose result is one of the materials listed in config, but only when a
 * config switch turns the feature on, and records each removed key. loadDisabledRecipes reads the
 * list, turns each name into a Material and hands it to disableRecipesForMaterial, which walks the
 * server's recipe iterator and removes keyed recipes in the minecraft namespace. The recorded keys
 * can be queried afterwards, and reEnableAllRecipes only logs a notice and clears that record
 * while the recipes stay removed.
 */
package com.Welbetix.recipecreate;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Keyed;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.java.JavaPlugin;

public class VanillaRecipeManager {
    
    private final JavaPlugin plugin;
    /**
     * Holds only keys whose removal succeeded; it grows in disableRecipesForMaterial and is
     * emptied by reEnableAllRecipes.
     */
    private final Set<NamespacedKey> disabledRecipes = new HashSet<>();
    
    public VanillaRecipeManager(JavaPlugin plugin) {
        this.plugin = plugin;
    }
    
    // Load and disable recipes from config
    public void loadDisabledRecipes() {
        // A missing setting counts as false, so nothing is removed unless the config sets it to
        // true.
        if (!plugin.getConfig().getBoolean("settings.enable-vanilla-recipe-disabling", false)) {
            return; // Feature disabled by default
        }
        List<String> disabledMaterials = plugin.getConfig().getStringList("disabled-vanilla-recipes");
        if (disabledMaterials == null || disabledMaterials.isEmpty()) {
            return;
        }
        plugin.getLogger().info("Disabling vanilla recipes...");
        int disabledCount = 0;
        for (String materialName : disabledMaterials) {
            try {
                // Names are uppercased, so "diamond_sword" matches DIAMOND_SWORD; an unknown name
                // throws IllegalArgumentException, which is logged below so that the remaining
                // entries are still processed.
                Material material = Material.valueOf(materialName.toUpperCase());
                int count = disableRecipesForMaterial(material);
                disabledCount += count;
                if (count > 0) {
                    plugin.getLogger().info("Disabled " + count + " recipe(s) for " + materialName);
                }
            } catch (IllegalArgumentException e) {
                plugin.getLogger().warning("Invalid material in disabled-vanilla-recipes: " + materialName);
            }
        }
        // A material listed twice adds nothing the second time, because its recipes are already
        // gone from the server.
        plugin.getLogger().info("Total vanilla recipes disabled: " + disabledCount);
    }
    
    private int disableRecipesForMaterial(Material material) {
        int count = 0;
        
        // Find and remove vanilla recipes that produce this material
        Iterator<Recipe> iterator = Bukkit.recipeIterator();
        
        while (iterator.hasNext()) {
            Recipe recipe = iterator.next();
            
            // Matching is by result type alone, so every recipe kind with that result is a
            // candidate, not just crafting recipes.
            if (recipe.getResult().getType() == material) {
                // Check if it's a vanilla recipe (has Keyed interface and is in minecraft namespace)
                if (recipe instanceof Keyed) {
                    NamespacedKey key = ((Keyed) recipe).getKey();
                    
                    if (key.getNamespace().equals("minecraft")) {
                        // A key is recorded and counted only when the server reports that the
                        // removal took place.
                        if (Bukkit.removeRecipe(key)) {
                            disabledRecipes.add(key);
                            count++;
                            plugin.getLogger().fine("Disabled recipe: " + key.toString());
                        }
                    }
                }
            }
        }
        
        return count;
    }
    
    public void reEnableAllRecipes() {
        if (disabledRecipes.isEmpty()) return;
        
        plugin.getLogger().info("Re-enabling vanilla recipes is not directly supported.");
        plugin.getLogger().info("Server restart required to restore vanilla recipes.");
        
        // Note: Re-enabling recipes typically requires a full server restart
        // as Bukkit doesn't provide a direct way to restore removed vanilla recipes
        disabledRecipes.clear();
    }
    
    public boolean isRecipeDisabled(NamespacedKey key) {
        return disabledRecipes.contains(key);
    }
    
    public Set<NamespacedKey> getDisabledRecipes() {
        // Callers receive a copy, so changing it leaves the recorded set untouched.
        return new HashSet<>(disabledRecipes);
    }
}
