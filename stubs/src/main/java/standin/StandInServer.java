// Stand-in for a Minecraft server: loads the plugin jars in plugins/, then takes typed player
// actions from standard input, one a line, until "stop" or the end of input.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Iterator;

import org.bukkit.Keyed;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;

public class StandInServer {
    private final File folder;
    private final Server server;

    public StandInServer(File folder, PrintStream out) {
        this.folder = folder;
        this.server = new Server(folder, out);
    }

    public Server getServer() {
        return server;
    }

    /** Every jar in plugins/ is loaded before any is enabled, as a server does. */
    public void loadPlugins() throws Exception {
        File[] jars = new File(folder, "plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        if (jars == null) {
            return;
        }
        Arrays.sort(jars);
        for (File jar : jars) {
            URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
            server.loadPlugin(loader, loader.findResource("plugin.yml"));
        }
    }

    /** One input line; false once the server has stopped. */
    public boolean handle(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            if (line.trim().startsWith("/")) {
                server.dispatchCommand(message -> server.print("[to console] " + message), line.trim().substring(1));
            } else if (words[0].equals("stop")) {
                server.disablePlugins();
                return false;
            } else if (words[0].equals("recipes")) {
                for (Iterator<Recipe> it = server.recipeIterator(); it.hasNext();) {
                    Recipe recipe = it.next();
                    server.print(((Keyed) recipe).getKey() + " -> " + recipe.getResult() + ", " + recipe);
                }
            } else if (words[0].equals("give")) {
                int amount = words.length > 3 ? Integer.parseInt(words[3]) : 1;
                ItemStack item = new ItemStack(Material.valueOf(words[2].toUpperCase()), amount);
                server.getPlayer(words[1]).getInventory().addItem(item);
                server.print("Gave " + item + " to " + words[1]);
            } else if (words[0].equals("perm")) {
                server.getPlayer(words[1]).setPermission(words[2], Boolean.parseBoolean(words[3]));
                server.print("Set " + words[2] + " to " + Boolean.parseBoolean(words[3]) + " for " + words[1]);
            } else if (words.length > 1) {
                act(server.getPlayer(words[0]), line.trim().substring(words[0].length()).trim(), words);
            } else if (!words[0].isEmpty()) {
                server.print("Unknown input: " + line);
            }
        } catch (RuntimeException e) {
            server.print("Could not do \"" + line.trim() + "\": " + e);
        }
        // Scheduled tasks run once after each input line, not on the next server tick.
        server.getScheduler().runPending();
        return true;
    }

    private void act(Player player, String action, String[] words) {
        if (action.startsWith("/")) {
            player.performCommand(action.substring(1));
        } else if (words[1].equals("click")) {
            InventoryClickEvent click = new InventoryClickEvent(player.getOpenInventory(), player,
                    Integer.parseInt(words[2]), words.length > 3 && words[3].equals("right"));
            server.getPluginManager().callEvent(click);
        } else if (words[1].equals("chat")) {
            // The chat event runs on the input thread together with everything else, not
            // asynchronously as on a real server.
            AsyncPlayerChatEvent chat = new AsyncPlayerChatEvent(player, action.substring(4).trim());
            server.getPluginManager().callEvent(chat);
            if (!chat.isCancelled()) {
                server.print("<" + player.getName() + "> " + chat.getMessage());
            }
        } else if (words[1].equals("craft")) {
            craft(player, words[2]);
        } else if (words[1].equals("look")) {
            look(player);
        } else {
            server.print("Unknown action: " + action);
        }
    }

    private void craft(Player player, String key) {
        for (Iterator<Recipe> it = server.recipeIterator(); it.hasNext();) {
            Recipe recipe = it.next();
            if (((Keyed) recipe).getKey().toString().equals(key)) {
                CraftItemEvent event = new CraftItemEvent(recipe, player);
                server.getPluginManager().callEvent(event);
                if (event.isCancelled()) {
                    server.print(player.getName() + " could not craft " + key);
                } else {
                    // No ingredients are needed or used up, unlike crafting on a real server.
                    player.getInventory().addItem(recipe.getResult());
                    server.print(player.getName() + " crafted " + recipe.getResult());
                }
                return;
            }
        }
        server.print("Unknown recipe: " + key);
    }

    /** Raw slot numbers, as click takes them: the open menu's first, then the player's inventory. */
    private void look(Player player) {
        InventoryView view = player.getOpenInventory();
        Inventory top = view.getTopInventory();
        server.print("Open: " + view.getTitle());
        for (int slot = 0; slot < top.getSize() + 36; slot++) {
            ItemStack item = slot < top.getSize() ? top.getItem(slot) : view.getBottomInventory().getItem(slot - top.getSize());
            if (slot == top.getSize()) {
                server.print("Inventory of " + player.getName() + ":");
            }
            if (item != null) {
                server.print("  " + slot + ": " + item);
            }
        }
    }

    public static void main(String[] args) throws Exception {
        StandInServer standIn = new StandInServer(new File(args.length > 0 ? args[0] : "."), System.out);
        standIn.loadPlugins();
        standIn.server.enablePlugins();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        boolean running = true;
        while (running && (line = in.readLine()) != null) {
            running = standIn.handle(line);
        }
        if (running) {
            standIn.server.disablePlugins();
        }
    }
}
