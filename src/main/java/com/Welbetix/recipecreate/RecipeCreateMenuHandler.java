package com.Welbetix.recipecreate;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

import com.Welbetix.recipecreate.RecipeCreateX.RecipeSession;
import com.Welbetix.recipecreate.RecipeCreateX.RecipeType;

/**
 * Drives the RecipeCreateX menus and the chat line that names a recipe; one session per player,
 * kept by the plugin under the player's UUID.
 */
public class RecipeCreateMenuHandler implements Listener {
    // Every menu of RecipeCreateGUI has a title with this prefix.
    private static final String TITLE_PREFIX = ChatColor.DARK_GREEN + "RecipeCreateX - ";
    private static final String MAIN_MENU_TITLE = TITLE_PREFIX + "Main Menu";
    private static final String NAME_MENU_TITLE = TITLE_PREFIX + "Set Name";

    // The 3x3 grid in reading order, then the result slot. A session's current slot index points
    // into this array; -1, a new session, means the first grid slot, where the highlight starts.
    private static final int[] RECIPE_SLOTS = {10, 11, 12, 19, 20, 21, 28, 29, 30, 24};
    private static final int RESULT_INDEX = 9;

    private final RecipeCreateX plugin;

    public RecipeCreateMenuHandler(RecipeCreateX plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        String title = event.getView().getTitle();
        // Menus are told apart by title alone, so any inventory titled with this prefix is handled
        // as one of them.
        if (!title.startsWith(TITLE_PREFIX)) {
            return;
        }
        // Nothing in these menus may be taken or moved, the player's own items included.
        event.setCancelled(true);
        Player player = (Player) event.getWhoClicked();
        int slot = event.getRawSlot();

        if (title.equals(MAIN_MENU_TITLE)) {
            handleMainMenuClick(player, slot);
            return;
        }

        // Past the main menu a session is needed; without one the click is still cancelled but
        // does nothing.
        RecipeSession session = plugin.getRecipeSessions().get(player.getUniqueId());
        if (session == null) {
            return;
        }
        if (title.equals(NAME_MENU_TITLE)) {
            // Slot 8 is the name menu's way back; it also stops the session from taking the next
            // chat line as a name.
            if (slot == 8) {
                session.setNameInputMode(false);
                reopenRecipeMenu(player, session);
            }
            return;
        }
        handleRecipeMenuClick(event, player, session, slot);
    }

    private void handleMainMenuClick(Player player, int slot) {
        // The buttons do what the matching commands do.
        switch (slot) {
            case 11:
                player.performCommand("recipecreate shaped");
                break;
            case 13:
                player.performCommand("recipecreate shapeless");
                break;
            case 15:
                player.performCommand("recipecreate list");
                break;
            case 22:
                player.performCommand("recipecreate help");
                break;
            case 26:
                player.closeInventory();
                break;
            default:
                break;
        }
    }

    private void handleRecipeMenuClick(InventoryClickEvent event, Player player, RecipeSession session, int slot) {
        Inventory menu = event.getView().getTopInventory();
        int current = Math.max(session.getCurrentSlotIndex(), 0);

        // Raw slots past the menu belong to the player's own inventory. A copy of the clicked item
        // fills the current slot, an empty inventory slot skips it, and either way the selection
        // moves on: through the grid, then to the result slot, where it stays.
        if (slot >= menu.getSize()) {
            ItemStack clicked = event.getCurrentItem();
            if (clicked != null && current == RESULT_INDEX) {
                // Copies, so the session never holds the stack that stays in the player's
                // inventory.
                session.setResultItem(clicked.clone());
            } else if (clicked != null) {
                session.setIngredientItem(RECIPE_SLOTS[current], clicked.clone());
            }
            // From index 8 the next click moves to 9, the result, and from 9 it stays at 9.
            session.setCurrentSlotIndex(Math.min(current + 1, RESULT_INDEX));
            showSession(menu, session);
            return;
        }

        // A click on a grid or result slot only moves the selection; its item comes with the next
        // inventory click.
        for (int i = 0; i < RECIPE_SLOTS.length; i++) {
            if (RECIPE_SLOTS[i] == slot) {
                session.setCurrentSlotIndex(i);
                showSession(menu, session);
                return;
            }
        }

        switch (slot) {
            case 42:
                session.setNameInputMode(true);
                RecipeCreateGUI.openNameInputMenu(player);
                player.sendMessage(ChatColor.YELLOW + "Type the recipe name in chat.");
                break;
            case 43:
                // Left raises the limit by one; right lowers it, and below 1 it is unlimited (-1).
                if (event.isRightClick()) {
                    int lowered = session.getMaxCrafts() - 1;
                    session.setMaxCrafts(lowered > 0 ? lowered : -1);
                } else {
                    // Negative counts as 0 here, so from unlimited (-1) a left click gives 1, then
                    // 2, 3.
                    session.setMaxCrafts(Math.max(session.getMaxCrafts(), 0) + 1);
                }
                RecipeCreateGUI.updateMaxCraftsButton(player, session.getMaxCrafts());
                break;
            case 51:
                saveSession(player, session);
                break;
            case 52:
                plugin.getRecipeSessions().remove(player.getUniqueId());
                player.closeInventory();
                player.sendMessage(ChatColor.RED + "Recipe creation cancelled.");
                break;
            default:
                break;
        }
    }

    /**
     * Checks name, then result, then ingredients, and reports only the first that is missing;
     * nothing is written until all three are present.
     */
    private void saveSession(Player player, RecipeSession session) {
        String missing = session.getName() == null ? "a name"
                : session.getResultItem() == null ? "a result item"
                : session.getIngredientItems().isEmpty() ? "any ingredient" : null;
        if (missing != null) {
            player.sendMessage(ChatColor.RED + "Cannot save the recipe without " + missing + ".");
            return;
        }

        // Each filled grid slot gets its own symbol, A to I in reading order; an empty slot is a
        // space in the shape rows.
        Map<Character, Material> ingredients = new HashMap<>();
        String[] shape = new String[3];
        for (int row = 0; row < 3; row++) {
            StringBuilder line = new StringBuilder();
            for (int col = 0; col < 3; col++) {
                int index = row * 3 + col;
                ItemStack item = session.getIngredientItems().get(RECIPE_SLOTS[index]);
                // Example: slots 11, 20 and 29 filled are indexes 1, 4 and 7, giving rows " B ", "
                // E ", " H ".
                char symbol = item == null ? ' ' : (char) ('A' + index);
                if (item != null) {
                    // Symbols go by slot, not material, so the same material in two slots is two
                    // entries.
                    ingredients.put(symbol, item.getType());
                }
                line.append(symbol);
            }
            shape[row] = line.toString();
        }

        String name = session.getName();
        // Config is written before registration is tried, so a recipe that fails to register is
        // still saved.
        plugin.saveRecipe(name, session.getType(), session.getResultItem(), ingredients, shape,
                session.getMaxCrafts());
        plugin.getRecipeSessions().remove(player.getUniqueId());
        player.closeInventory();
        try {
            if (session.getType() == RecipeType.SHAPED) {
                plugin.registerShapedRecipe(name, session.getResultItem(), ingredients, shape);
            } else {
                plugin.registerShapelessRecipe(name, session.getResultItem(), ingredients);
            }
        } catch (RuntimeException e) {
            player.sendMessage(ChatColor.RED + "Recipe saved, but it could not be registered: " + e.getMessage());
            return;
        }
        player.sendMessage(ChatColor.GREEN + "Recipe saved: " + name);
    }

    @EventHandler
    public void onPlayerChat(AsyncPlayerChatEvent event) {
        Player player = event.getPlayer();
        RecipeSession session = plugin.getRecipeSessions().get(player.getUniqueId());
        if (session == null || !session.isNameInputMode()) {
            return;
        }
        // The line is the recipe name, not chat, so no other player sees it.
        event.setCancelled(true);
        // Spaces around the typed name are dropped before the check.
        String name = event.getMessage().trim();

        // The name becomes the recipe key, so it keeps to a subset of key characters; uppercase,
        // spaces, '.' and '/' are refused.
        if (!name.matches("[a-z0-9_-]+")) {
            player.sendMessage(ChatColor.RED + "Invalid name: use only lowercase letters, digits, '_' and '-'.");
            return;
        }
        // A name already in config is refused, so saving never overwrites an existing recipe.
        if (plugin.getConfig().contains("recipes." + name)) {
            player.sendMessage(ChatColor.RED + "A recipe named " + name + " already exists.");
            return;
        }

        session.setName(name);
        session.setNameInputMode(false);
        player.sendMessage(ChatColor.GREEN + "Recipe name set: " + name);
        // Chat arrives off the main thread, and menus are opened on it.
        plugin.getServer().getScheduler().runTask(plugin, () -> reopenRecipeMenu(player, session));
    }

    private void reopenRecipeMenu(Player player, RecipeSession session) {
        if (session.getType() == RecipeType.SHAPED) {
            RecipeCreateGUI.openShapedRecipeMenu(player);
        } else {
            RecipeCreateGUI.openShapelessRecipeMenu(player);
        }
        showSession(player.getOpenInventory().getTopInventory(), session);
        RecipeCreateGUI.updateMaxCraftsButton(player, session.getMaxCrafts());
    }

    /** Draws the session's items, and the highlight on the current slot while that slot is empty. */
    private void showSession(Inventory menu, RecipeSession session) {
        int current = Math.max(session.getCurrentSlotIndex(), 0);
        for (int i = 0; i < RECIPE_SLOTS.length; i++) {
            ItemStack item = i == RESULT_INDEX ? session.getResultItem()
                    : session.getIngredientItems().get(RECIPE_SLOTS[i]);
            if (item == null && i == current) {
                item = RecipeCreateGUI.createGuiItem(Material.YELLOW_STAINED_GLASS_PANE,
                        ChatColor.YELLOW + "Current Selection",
                        ChatColor.GRAY + "Click an item in your inventory",
                        ChatColor.GRAY + "to place it here");
            }
            // A null item clears the slot, so slots empty in the session are empty in the menu
            // too.
            menu.setItem(RECIPE_SLOTS[i], item);
        }
    }
}
