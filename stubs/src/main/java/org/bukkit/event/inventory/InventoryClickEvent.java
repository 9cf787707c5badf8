// Stand-in for the Bukkit API: a click on a raw slot of a player's open view.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {
    private final InventoryView view;
    private final Player whoClicked;
    private final int rawSlot;
    private final boolean rightClick;

    public InventoryClickEvent(InventoryView view, Player whoClicked, int rawSlot, boolean rightClick) {
        this.view = view;
        this.whoClicked = whoClicked;
        this.rawSlot = rawSlot;
        this.rightClick = rightClick;
    }

    public InventoryView getView() {
        return view;
    }

    public Player getWhoClicked() {
        return whoClicked;
    }

    /** The top inventory's slots first, then the player's own. */
    public int getRawSlot() {
        return rawSlot;
    }

    public ItemStack getCurrentItem() {
        int topSize = view.getTopInventory().getSize();
        // Maps straight through; Bukkit puts hotbar slots 0 to 8 after the other 27.
        return rawSlot < topSize ? view.getTopInventory().getItem(rawSlot)
                : view.getBottomInventory().getItem(rawSlot - topSize);
    }

    public boolean isRightClick() {
        return rightClick;
    }
}
