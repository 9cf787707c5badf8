package com.Welbetix.recipecreate;

import java.util.Locale;

import org.bukkit.ChatColor;
import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.CraftItemEvent;

/**
 * Handles craft attempts with recipes in this plugin's namespace, refusing them when over the
 * limit.
 */
public class RecipeCraftListener implements Listener {
    private final RecipeCreateX plugin;

    public RecipeCraftListener(RecipeCreateX plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onCraftItem(CraftItemEvent event) {
        // Without a key there is no recipe name to look up, so such recipes are never limited.
        if (!(event.getRecipe() instanceof Keyed)) {
            return;
        }
        // Only recipes in this plugin's namespace are counted; vanilla and other plugins' recipes
        // are left alone. The key's own part is the recipe name in config.
        NamespacedKey key = ((Keyed) event.getRecipe()).getKey();
        if (!key.getNamespace().equals(plugin.getName().toLowerCase(Locale.ROOT))) {
            return;
        }

        Player player = (Player) event.getWhoClicked();
        String recipeName = key.getKey();
        if (!plugin.canCraftRecipe(recipeName, player)) {
            event.setCancelled(true);
            player.sendMessage(ChatColor.translateAlternateColorCodes('&',
                    plugin.getCraftBlockReason(recipeName, player)));
            return;
        }

        // Reached only when the craft goes ahead, so a refused attempt never adds to the count.
        plugin.recordRecipeCraft(recipeName, player);
    }
}
