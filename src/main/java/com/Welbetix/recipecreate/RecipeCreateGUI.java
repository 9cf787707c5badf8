/*
 * Builds the chest-style menus a player uses to create recipes: a 27-slot main menu, two 54-slot
 * editors for shaped and shapeless recipes, and a 9-slot name prompt. Each opener fills chosen
 * slots with icons made by createGuiItem and then opens the inventory for the player. The two
 * editors share one slot layout. updateMaxCraftsButton finds an open editor only by its title
 * string, so the titles built in the openers and the titles it compares must stay identical. The
 * class keeps no state, and it draws menus without handling any clicks.
 */
package com.Welbetix.recipecreate;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class RecipeCreateGUI {
    
    // Main menu
    public static void openMainMenu(Player player) {
        // Twenty-seven slots make three rows of nine, so slots 11, 13 and 15 are the second,
        // fourth and sixth cells of the middle row, 22 is the bottom-row centre and 26 is the
        // bottom-right corner.
        Inventory menu = Bukkit.createInventory(player, 27, 
            ChatColor.DARK_GREEN + "RecipeCreateX - Main Menu");
        
        // Create Shaped Recipe button
        ItemStack shapedRecipeButton = createGuiItem(Material.CRAFTING_TABLE, 
            ChatColor.GREEN + "Create Shaped Recipe",
            ChatColor.GRAY + "Create a recipe with a specific pattern");
        menu.setItem(11, shapedRecipeButton);
        
        // Create Shapeless Recipe button
        ItemStack shapelessRecipeButton = createGuiItem(Material.BREWING_STAND, 
            ChatColor.GREEN + "Create Shapeless Recipe",
            ChatColor.GRAY + "Create a recipe with no specific pattern");
        menu.setItem(13, shapelessRecipeButton);
        
        // List Recipes button
        ItemStack listButton = createGuiItem(Material.BOOK, 
            ChatColor.YELLOW + "List Recipes",
            ChatColor.GRAY + "View all custom recipes");
        menu.setItem(15, listButton);
        
        // Help button
        ItemStack helpButton = createGuiItem(Material.COMPASS, 
            ChatColor.AQUA + "Help",
            ChatColor.GRAY + "Show plugin help");
        menu.setItem(22, helpButton);
        
        // Exit button
        ItemStack exitButton = createGuiItem(Material.BARRIER, 
            ChatColor.RED + "Exit",
            ChatColor.GRAY + "Close this menu");
        menu.setItem(26, exitButton);
        
        // Fill empty slots with glass panes
        for (int i = 0; i < 27; i++) {
            // This pass must run after every button is placed, because it fills only the slots
            // still null; the single-space name gives each filler pane an effectively blank
            // tooltip.
            if (menu.getItem(i) == null) {
                menu.setItem(i, createGuiItem(Material.BLACK_STAINED_GLASS_PANE, " "));
            }
        }
        
        player.openInventory(menu);
    }
    
    // Shaped recipe creation menu (3x3 grid)
    public static void openShapedRecipeMenu(Player player) {
        // Six rows of nine; the ingredient cells are slots 10-12, 19-21 and 28-30 (rows 1-3,
        // columns 1-3), which are exactly the slots isInCraftingGrid accepts, and slot 24 is kept
        // empty as the result slot.
        Inventory menu = Bukkit.createInventory(player, 54, 
            ChatColor.DARK_GREEN + "RecipeCreateX - Shaped Recipe");
        
        // Create the 3x3 crafting grid area
        ItemStack gridBorder = createGuiItem(Material.LIGHT_BLUE_STAINED_GLASS_PANE, 
            ChatColor.BLUE + "Crafting Grid",
            ChatColor.GRAY + "Place ingredients here");
        
        // Border around the 3x3 grid slots (indices 10-12, 19-21, 28-30)
        menu.setItem(1, gridBorder);
        // The border pieces sit above the grid (1-3), to its left (9, 18, 27), to its right (13,
        // 22, 31) and below it (37-39); the corners 0, 4, 36 and 40 get the plain gray filler
        // later.
        menu.setItem(2, gridBorder);
        menu.setItem(3, gridBorder);
        menu.setItem(9, gridBorder);
        menu.setItem(18, gridBorder);
        menu.setItem(27, gridBorder);
        menu.setItem(13, gridBorder);
        menu.setItem(22, gridBorder);
        menu.setItem(31, gridBorder);
        menu.setItem(37, gridBorder);
        menu.setItem(38, gridBorder);
        menu.setItem(39, gridBorder);
        
        // Set up arrow pointing to result slot
        ItemStack arrowItem = createGuiItem(Material.ARROW, 
            ChatColor.WHITE + "→",
            ChatColor.GRAY + "Creates");
        // Slot 23 is row 2, column 5, directly left of the empty result slot 24.
        menu.setItem(23, arrowItem);
        
        // Recipe name input
        ItemStack nameInput = createGuiItem(Material.NAME_TAG, 
            ChatColor.YELLOW + "Recipe Name",
            ChatColor.GRAY + "Click to set the recipe name");
        menu.setItem(42, nameInput);
        
        // Max crafts input
        ItemStack maxCraftsInput = createGuiItem(Material.HOPPER, 
        		ChatColor.GOLD + "Max Crafts: Unlimited",
            ChatColor.GRAY + "Click to set usage limit",
            ChatColor.GRAY + "Leave unlimited or set a number",
            ChatColor.AQUA + "Examples:",
            ChatColor.WHITE + "• 1 = Only one person can craft",
            ChatColor.WHITE + "• 5 = Can be crafted 5 times total",
            ChatColor.WHITE + "• Unlimited = No limit");
        // updateMaxCraftsButton rewrites slot 43, so the position here and there must agree.
        menu.setItem(43, maxCraftsInput);
        
        // Save/Cancel buttons
        ItemStack saveButton = createGuiItem(Material.EMERALD_BLOCK, 
            ChatColor.GREEN + "Save Recipe",
            ChatColor.GRAY + "Click to save this recipe");
        menu.setItem(51, saveButton);
        
        ItemStack cancelButton = createGuiItem(Material.REDSTONE_BLOCK, 
            ChatColor.RED + "Cancel",
            ChatColor.GRAY + "Click to cancel");
        menu.setItem(52, cancelButton);
        
        // Instructions
        ItemStack instructionsButton = createGuiItem(Material.PAPER, 
            ChatColor.AQUA + "Instructions",
            ChatColor.GRAY + "Click items in your inventory to add",
            ChatColor.GRAY + "to recipe. Click empty space to skip a slot.",
            ChatColor.GRAY + "Yellow highlight shows current slot.");
        menu.setItem(49, instructionsButton);
        
        // Add a highlight for current slot (starts in top-left)
        ItemStack highlightItem = createGuiItem(Material.YELLOW_STAINED_GLASS_PANE, 
            ChatColor.YELLOW + "Current Selection",
            ChatColor.GRAY + "Click an item in your inventory",
            ChatColor.GRAY + "to place it here");
        // Slot 10 is the top-left grid cell, so the grid starts with this pane in it rather than
        // fully empty.
        menu.setItem(10, highlightItem);
        
        // Fill other slots with glass panes
        for (int i = 0; i < 54; i++) {
            // Grid cells and slot 24 are skipped so they stay null and can take ingredients and
            // the result; without this skip the filler would occupy them.
            if (isInCraftingGrid(i) || i == 24) continue; // Skip crafting grid and result slot position
            if (menu.getItem(i) == null) {
                menu.setItem(i, createGuiItem(Material.GRAY_STAINED_GLASS_PANE, " "));
            }
        }
        
        player.openInventory(menu);
    }
    
    // Shapeless recipe creation menu
    public static void openShapelessRecipeMenu(Player player) {
        // The layout matches openShapedRecipeMenu slot for slot; only the title, the border colour
        // and the border text differ.
        Inventory menu = Bukkit.createInventory(player, 54, 
            ChatColor.DARK_GREEN + "RecipeCreateX - Shapeless Recipe");
        
        // Create the ingredients area (up to 9 items)
        ItemStack gridBorder = createGuiItem(Material.PURPLE_STAINED_GLASS_PANE, 
            ChatColor.LIGHT_PURPLE + "Ingredients",
            ChatColor.GRAY + "Place ingredients here (order doesn't matter)");
        
        // Border around the ingredient slots
        menu.setItem(1, gridBorder);
        menu.setItem(2, gridBorder);
        menu.setItem(3, gridBorder);
        menu.setItem(9, gridBorder);
        menu.setItem(18, gridBorder);
        menu.setItem(27, gridBorder);
        menu.setItem(13, gridBorder);
        menu.setItem(22, gridBorder);
        menu.setItem(31, gridBorder);
        menu.setItem(37, gridBorder);
        menu.setItem(38, gridBorder);
        menu.setItem(39, gridBorder);
        
        // Set up arrow pointing to result slot
        ItemStack arrowItem = createGuiItem(Material.ARROW, 
            ChatColor.WHITE + "→",
            ChatColor.GRAY + "Creates");
        menu.setItem(23, arrowItem);
        
        // Recipe name input
        ItemStack nameInput = createGuiItem(Material.NAME_TAG, 
            ChatColor.YELLOW + "Recipe Name",
            ChatColor.GRAY + "Click to set the recipe name");
        menu.setItem(42, nameInput);
        
        // Max crafts input
        ItemStack maxCraftsInput = createGuiItem(Material.HOPPER, 
        		ChatColor.GOLD + "Max Crafts: Unlimited",
            ChatColor.GRAY + "Click to set usage limit",
            ChatColor.GRAY + "Leave unlimited or set a number",
            ChatColor.AQUA + "Examples:",
            ChatColor.WHITE + "• 1 = Only one person can craft",
            ChatColor.WHITE + "• 5 = Can be crafted 5 times total",
            ChatColor.WHITE + "• Unlimited = No limit");
        menu.setItem(43, maxCraftsInput);
        
        // Save/Cancel buttons
        ItemStack saveButton = createGuiItem(Material.EMERALD_BLOCK, 
            ChatColor.GREEN + "Save Recipe",
            ChatColor.GRAY + "Click to save this recipe");
        menu.setItem(51, saveButton);
        
        ItemStack cancelButton = createGuiItem(Material.REDSTONE_BLOCK, 
            ChatColor.RED + "Cancel",
            ChatColor.GRAY + "Click to cancel");
        menu.setItem(52, cancelButton);
        
        // Instructions
        ItemStack instructionsButton = createGuiItem(Material.PAPER, 
            ChatColor.AQUA + "Instructions",
            ChatColor.GRAY + "Click items in your inventory to add",
            ChatColor.GRAY + "to recipe. Click empty space to skip a slot.",
            ChatColor.GRAY + "Yellow highlight shows current slot.");
        menu.setItem(49, instructionsButton);
        
        // Add a highlight for current slot (starts in top-left)
        ItemStack highlightItem = createGuiItem(Material.YELLOW_STAINED_GLASS_PANE, 
            ChatColor.YELLOW + "Current Selection",
            ChatColor.GRAY + "Click an item in your inventory",
            ChatColor.GRAY + "to place it here");
        menu.setItem(10, highlightItem);
        
        // Fill other slots with glass panes
        for (int i = 0; i < 54; i++) {
            // As in the shaped editor, the ingredient cells and slot 24 are left null so items can
            // be placed there.
            if (isInCraftingGrid(i) || i == 24) continue; // Skip crafting grid and result slot position
            if (menu.getItem(i) == null) {
                menu.setItem(i, createGuiItem(Material.GRAY_STAINED_GLASS_PANE, " "));
            }
        }
        
        player.openInventory(menu);
    }
    
    // Update the max crafts button when the value is set
    public static void updateMaxCraftsButton(Player player, int maxCrafts) {
        // The top inventory is whatever the player currently has open, so the title check below
        // keeps slot 43 of an unrelated inventory from being overwritten; if neither editor is
        // open, the call does nothing.
        Inventory inv = player.getOpenInventory().getTopInventory();
        String title = player.getOpenInventory().getTitle();
        
        if (title.equals(ChatColor.DARK_GREEN + "RecipeCreateX - Shaped Recipe") || 
            title.equals(ChatColor.DARK_GREEN + "RecipeCreateX - Shapeless Recipe")) {
            
            ItemStack maxCraftsButton;
            // Zero or any negative value shows as unlimited; for example, maxCrafts 5 yields the
            // name "Max Crafts: 5" and the lore line "Currently: 5 total uses".
            if (maxCrafts <= 0) {
                maxCraftsButton = createGuiItem(Material.HOPPER, 
                	ChatColor.GOLD + "Max Crafts: Unlimited",
                    ChatColor.GRAY + "Click to set usage limit",
                    ChatColor.GRAY + "Currently: Unlimited uses",
                    ChatColor.AQUA + "Examples:",
                    ChatColor.WHITE + "• 1 = Only one person can craft",
                    ChatColor.WHITE + "• 5 = Can be crafted 5 times total");
            } else {
                maxCraftsButton = createGuiItem(Material.HOPPER, 
                	ChatColor.GOLD + "Max Crafts: " + maxCrafts,
                    ChatColor.GRAY + "Click to change usage limit",
                    ChatColor.GRAY + "Currently: " + maxCrafts + " total uses",
                    ChatColor.AQUA + "Examples:",
                    ChatColor.WHITE + "• 1 = Only one person can craft",
                    ChatColor.WHITE + "• 0 = Unlimited uses");
            }
            
            inv.setItem(43, maxCraftsButton);
        }
    }
    
    // Recipe name input menu
    public static void openNameInputMenu(Player player) {
        // A single row; the instructions sit in the centre slot 4 and cancel in the last slot 8,
        // and the other slots are left empty with no filler.
        Inventory menu = Bukkit.createInventory(player, 9, 
            ChatColor.DARK_GREEN + "RecipeCreateX - Set Name");
        
        ItemStack instructionsItem = createGuiItem(Material.PAPER, 
            ChatColor.YELLOW + "Enter Recipe Name",
            ChatColor.GRAY + "Type the name in chat",
            ChatColor.GRAY + "Names must be unique and lowercase");
        
        ItemStack cancelButton = createGuiItem(Material.REDSTONE_BLOCK, 
            ChatColor.RED + "Cancel",
            ChatColor.GRAY + "Click to cancel");
        
        menu.setItem(4, instructionsItem);
        menu.setItem(8, cancelButton);
        
        player.openInventory(menu);
    }
    
    /**
     * Makes a one-item stack whose display name and lore come from the arguments; with no lore
     * arguments the lore becomes an empty list, and HIDE_ATTRIBUTES keeps attribute lines out of
     * the tooltip.
     */
    static ItemStack createGuiItem(Material material, String name, String... lore) {
        ItemStack item = new ItemStack(material, 1);
        ItemMeta meta = item.getItemMeta();
        
        meta.setDisplayName(name);
        meta.setLore(Arrays.asList(lore));
        meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
        
        item.setItemMeta(meta);
        return item;
    }
    
    /**
     * Splits a slot index on the nine-wide layout; for example, slot 21 gives row 2, column 3 and
     * is inside, while slot 13 gives row 1, column 4 and is outside.
     */
    private static boolean isInCraftingGrid(int slot) {
        int row = slot / 9;
        int col = slot % 9;
        return row >= 1 && row <= 3 && col >= 1 && col <= 3;
    }
}
