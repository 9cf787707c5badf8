// Stand-in for the Bukkit API and the Minecraft server: plugins, commands, permissions, players,
// the recipe registry and the console output. No world, network or game rules.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final File folder;
    private final PrintStream out;
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Map<String, Command> commands = new HashMap<>();
    private final Map<String, Boolean> permissionDefaults = new HashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<NamespacedKey, Recipe> recipes = new LinkedHashMap<>();

    /** The server's working folder holds plugins/; output goes to out, colour codes left out. */
    public Server(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        Bukkit.setServer(this);
        // Only these three vanilla recipes exist in this stub, while the game registers hundreds,
        // so tests can refer only to stick, torch and crafting_table.
        addRecipe(new ShapedRecipe(NamespacedKey.minecraft("stick"), new ItemStack(Material.STICK, 4))
                .shape("P", "P").setIngredient('P', Material.OAK_PLANKS));
        addRecipe(new ShapedRecipe(NamespacedKey.minecraft("torch"), new ItemStack(Material.TORCH, 4))
                .shape("C", "S").setIngredient('C', Material.COAL).setIngredient('S', Material.STICK));
        addRecipe(new ShapedRecipe(NamespacedKey.minecraft("crafting_table"), new ItemStack(Material.CRAFTING_TABLE, 1))
                .shape("PP", "PP").setIngredient('P', Material.OAK_PLANKS));
    }

    public synchronized void print(String line) {
        out.println(ChatColor.stripColor(line));
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public void broadcastMessage(String message) {
        print("[broadcast] " + message);
    }

    /** The player joins on first mention. */
    public Player getPlayer(String name) {
        // Unlike Bukkit, whose getPlayer returns null for a name nobody online has, this stub
        // never returns null here.
        return players.computeIfAbsent(name, joined -> {
            print(joined + " joined the game");
            return new Player(this, joined);
        });
    }

    public OfflinePlayer getOfflinePlayer(UUID id) {
        for (Player player : players.values()) {
            if (player.getUniqueId().equals(id)) {
                return player;
            }
        }
        return () -> null;
    }

    /** Reads the plugin.yml, creates the main class from the loader and registers its commands and permissions. */
    public Plugin loadPlugin(ClassLoader loader, URL description) throws Exception {
        Map<String, Object> yml;
        try (InputStream in = description.openStream()) {
            yml = new Yaml().load(in);
        }
        String name = (String) yml.get("name");
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) yml.get("main"), true, loader)
                .getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(folder, "plugins/" + name));
        Map<String, Object> declared = (Map<String, Object>) yml.get("commands");
        if (declared != null) {
            // Only command names are read. Aliases declared in plugin.yml are ignored in this
            // stub, unlike Bukkit, which registers them as well.
            declared.keySet().forEach(command -> commands.put(command.toLowerCase(), new Command(plugin)));
        }
        Map<String, Map<String, Object>> permissions = (Map<String, Map<String, Object>>) yml.get("permissions");
        if (permissions != null) {
            permissions.forEach((permission, settings) -> {
                Object def = settings.get("default");
                // Players here are never operators.
                permissionDefaults.put(permission, Boolean.TRUE.equals(def) || "not op".equals(def));
            });
        }
        pluginManager.addPlugin(plugin);
        print("Loaded " + name + " " + yml.get("version"));
        return plugin;
    }

    public void enablePlugins() {
        for (Plugin plugin : pluginManager.getPlugins()) {
            print("Enabling " + plugin.getName());
            ((JavaPlugin) plugin).onEnable();
        }
    }

    public void disablePlugins() {
        Plugin[] loaded = pluginManager.getPlugins();
        for (int i = loaded.length - 1; i >= 0; i--) {
            print("Disabling " + loaded[i].getName());
            ((JavaPlugin) loaded[i]).onDisable();
        }
    }

    public Command getCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public boolean getPermissionDefault(String permission) {
        return permissionDefaults.getOrDefault(permission, false);
    }

    /** The command line without its slash, as a player or the console types it. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        Command command = getCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command: " + words[0]);
            return false;
        }
        try {
            return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (RuntimeException e) {
            print("[SEVERE] Command /" + commandLine + " failed: " + e);
            sender.sendMessage(ChatColor.RED + "An internal error occurred while performing this command");
            return false;
        }
    }

    /** False when a recipe with the same key is registered already. */
    public boolean addRecipe(Recipe recipe) {
        NamespacedKey key = ((Keyed) recipe).getKey();
        if (recipes.containsKey(key)) {
            return false;
        }
        recipes.put(key, recipe);
        return true;
    }

    public boolean removeRecipe(NamespacedKey key) {
        return recipes.remove(key) != null;
    }

    /** Iterates over a copy, so recipes may be removed meanwhile. */
    public Iterator<Recipe> recipeIterator() {
        return new ArrayList<>(recipes.values()).iterator();
    }
}
