// Stand-in for the Bukkit API: runs the commands a plugin declares.
package org.bukkit.command;

public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command cmd, String label, String[] args);
}
