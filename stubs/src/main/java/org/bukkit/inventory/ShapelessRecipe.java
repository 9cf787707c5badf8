// Stand-in for the Bukkit API: a recipe whose ingredients may lie anywhere in the grid.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;

public class ShapelessRecipe extends CraftingRecipe {
    private final List<Material> ingredients = new ArrayList<>();

    public ShapelessRecipe(NamespacedKey key, ItemStack result) {
        super(key, result);
    }

    public ShapelessRecipe addIngredient(Material material) {
        // No limit here; Bukkit throws past nine ingredients.
        ingredients.add(material);
        return this;
    }

    @Override
    public String toString() {
        return "shapeless " + ingredients;
    }
}
