// Stand-in for the Bukkit API: a player the server may or may not know by name.
package org.bukkit;

public interface OfflinePlayer {
    /** Null when this server has never seen the player. */
    String getName();
}
