// Stand-in for the Bukkit API: something identified by a NamespacedKey.
package org.bukkit;

public interface Keyed {
    NamespacedKey getKey();
}
