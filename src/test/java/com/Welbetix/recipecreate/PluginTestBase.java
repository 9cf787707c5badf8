/*
 * Shared base for the plugin tests. Each test writes a config.yml into a JUnit temporary folder,
 * starts a server there that loads the plugin from the test classpath, and then feeds it command
 * lines and checks what was printed. Both start and run clear the same output buffer first, so
 * each returned string holds only that call's output.
 */
package com.Welbetix.recipecreate;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.configuration.file.FileConfiguration;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/** Runs RecipeCreateX in the stand-in server, fed input lines as a user types them. */
abstract class PluginTestBase {
    /**
     * A shaped blade recipe: two diamonds over a stick in the middle column, giving one diamond
     * sword. The text ends inside the blade entry, so tests can append lines indented four spaces,
     * such as max-crafts, to add keys to that recipe.
     */
    static final String BLADE = "recipes:\n  blade:\n    type: SHAPED\n"
            + "    result: {'==': ItemStack, type: DIAMOND_SWORD, amount: 1}\n"
            + "    ingredients: {D: DIAMOND, S: STICK}\n    shape: [' D ', ' D ', ' S ']\n";

    /**
     * JUnit gives each test a fresh folder, so no config or usage data carries over between tests,
     * while a second start within one test finds the first one's files.
     */
    @TempDir
    File folder;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private StandInServer server;

    File configFile() {
        // Matches the data folder the server gives a plugin: plugins/ plus the name from
        // plugin.yml.
        return new File(folder, "plugins/RecipeCreateX/config.yml");
    }

    void writeConfig(String yaml) throws IOException {
        configFile().getParentFile().mkdirs();
        Files.writeString(configFile().toPath(), yaml);
    }

    FileConfiguration savedConfig() throws IOException {
        return FileConfiguration.load(configFile());
    }

    /** Loads the plugin from the built classes, as from its jar, and enables it. */
    String start() throws Exception {
        out.reset();
        // A new server is built on every call, so calling start again with the same folder acts as
        // a restart.
        server = new StandInServer(folder, new PrintStream(out, true, StandardCharsets.UTF_8));
        ClassLoader loader = getClass().getClassLoader();
        // The main class named in plugin.yml is loaded through the same loader that found
        // plugin.yml.
        server.getServer().loadPlugin(loader, loader.getResource("plugin.yml"));
        server.getServer().enablePlugins();
        // Returned so tests can check messages printed while the plugin enables, such as warnings
        // about the config.
        return out.toString(StandardCharsets.UTF_8);
    }

    /** What the lines printed. */
    String run(String... lines) {
        out.reset();
        for (String line : lines) {
            server.handle(line);
        }
        return out.toString(StandardCharsets.UTF_8);
    }
}
