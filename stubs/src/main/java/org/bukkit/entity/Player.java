// Stand-in for the Bukkit API: an online player with a 36-slot inventory, an open view and permissions.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;

public class Player implements CommandSender, OfflinePlayer, InventoryHolder {
    private final Server server;
    private final String name;
    private final UUID uniqueId;
    /**
     * Only the 36 storage slots; Bukkit's player inventory also holds armour and the off-hand
     * slot.
     */
    private final Inventory inventory = new Inventory(36, "Inventory");
    private final Map<String, Boolean> permissions = new HashMap<>();
    private InventoryView openView;

    public Player(Server server, String name) {
        this.server = server;
        this.name = name;
        // The UUID an offline-mode server derives from the name.
        this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        closeInventory();
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        server.print("[to " + name + "] " + message);
    }

    /** A permission set for this player, else the default that plugin.yml gives a non-operator. */
    public boolean hasPermission(String permission) {
        Boolean set = permissions.get(permission);
        return set != null ? set : server.getPermissionDefault(permission);
    }

    public void setPermission(String permission, boolean value) {
        permissions.put(permission, value);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public InventoryView openInventory(Inventory top) {
        openView = new InventoryView(top, inventory);
        return openView;
    }

    public InventoryView getOpenInventory() {
        return openView;
    }

    /** Back to the player's own inventory, under an empty crafting view. */
    public void closeInventory() {
        openView = new InventoryView(new Inventory(0, "Crafting"), inventory);
    }

    public boolean performCommand(String command) {
        return server.dispatchCommand(this, command);
    }
}
