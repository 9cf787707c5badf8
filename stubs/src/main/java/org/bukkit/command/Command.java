// Stand-in for the Bukkit API: a command declared in a plugin.yml, run by its executor.
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

public class Command {
    private final Plugin owner;
    private CommandExecutor executor;

    public Command(Plugin owner) {
        this.owner = owner;
    }

    public Plugin getPlugin() {
        return owner;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public boolean execute(CommandSender sender, String label, String[] args) {
        // No executor gives false here; Bukkit's PluginCommand falls back to its plugin as
        // executor.
        return executor != null && executor.onCommand(sender, this, label, args);
    }
}
