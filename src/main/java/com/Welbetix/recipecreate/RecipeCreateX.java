/*
 * Lets players build custom shaped and shapeless crafting recipes, stores them under "recipes" in
 * the plugin config, registers them with the server, and can cap how many times each one is
 * crafted. On enable, the config is loaded and the listeners are registered. loadRecipes then
 * rebuilds both the server recipes and three in-memory usage maps from the "recipes" and
 * "recipe-usage" sections. Those maps, keyed by recipe name, are the shared state: canCraftRecipe
 * and getCraftBlockReason read them, recordRecipeCraft updates them and writes them back, and the
 * /recipecreate subcommands list, report on and delete their entries. Per-player creation state
 * lives in RecipeSession objects held by player UUID, and disabled vanilla recipes are kept here
 * only as a string list in the config.
 */
package com.Welbetix.recipecreate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.plugin.java.JavaPlugin;

public class RecipeCreateX extends JavaPlugin {
    /**
     * Set once in onEnable from getConfig() and used by the command class, while the plugin's own
     * methods call getConfig() directly.
     */
    private FileConfiguration config;
    /**
     * Holds at most one in-progress creation per player; starting a new shaped or shapeless build
     * replaces any earlier session for that UUID.
     */
    private final Map<UUID, RecipeSession> recipeSessions = new HashMap<>();
    /**
     * Keys of the recipes this plugin added to the server, so onDisable can remove them; deleting
     * a recipe also removes its key here.
     */
    private final List<NamespacedKey> customRecipes = new ArrayList<>();
    /**
     * Set only in onEnable when a plugin named ItemMakerX is present; read through
     * isItemMakerXEnabled.
     */
    private boolean itemMakerXEnabled = false;
    private VanillaRecipeManager vanillaRecipeManager;
    
    // Usage tracking maps
    private final Map<String, Integer> recipeCraftCounts = new HashMap<>();
    /**
     * A recipe appears here when saved with a limit above zero or when its config has a max-crafts
     * entry; absence means unlimited, which is why each check tests containsKey first and the
     * listing code falls back to -1.
     */
    private final Map<String, Integer> recipeMaxCrafts = new HashMap<>();
    /**
     * UUID of whoever made the first craft of each recipe; for a one-time recipe (limit 1), that
     * player alone stays able to craft it.
     */
    private final Map<String, UUID> recipeCraftedBy = new HashMap<>();

    @Override
    public void onEnable() {
        // saveDefaultConfig writes the bundled config only when no file exists yet, so the first
        // run has a file for getConfig to read.
        saveDefaultConfig();
        config = getConfig();

        vanillaRecipeManager = new VanillaRecipeManager(this);

        // getCommand returns null when the command is not declared in the plugin descriptor, so
        // "recipecreate" must be listed there.
        getCommand("recipecreate").setExecutor(new RecipeCreateCommand());
        // The menu handler and craft listener receive this plugin and reach sessions and usage
        // maps through its public getters.
        getServer().getPluginManager().registerEvents(new RecipeCreateMenuHandler(this), this);
        getServer().getPluginManager().registerEvents(new RecipeCraftListener(this), this);

        if (Bukkit.getPluginManager().getPlugin("ItemMakerX") != null) {
            itemMakerXEnabled = true;
            getLogger().info("ItemMakerX detected! Integration enabled.");
        }

        // Each recipe that fails to parse is logged and skipped inside loadRecipes, so enabling
        // carries on past bad entries.
        loadRecipes();
        vanillaRecipeManager.loadDisabledRecipes();
        getLogger().info(ChatColor.GREEN + "RecipeCreateX has been enabled!");
    }

    @Override
    public void onDisable() {
        // Removes only the recipes registered during this run; the config stays intact, so
        // loadRecipes can register them again on the next enable.
        for (NamespacedKey key : customRecipes) {
            Bukkit.removeRecipe(key);
        }
        getLogger().info(ChatColor.RED + "RecipeCreateX has been disabled!");
    }

    public Map<UUID, RecipeSession> getRecipeSessions() {
        return recipeSessions;
    }

    public boolean isItemMakerXEnabled() {
        return itemMakerXEnabled;
    }

    /**
     * Check if a recipe can be crafted by a player
     */
    public boolean canCraftRecipe(String recipeName, Player player) {
        // With this setting off (it defaults to true), every recipe is craftable whatever its
        // counts.
        if (!getConfig().getBoolean("settings.enable-usage-limits", true)) {
            return true;
        }

        if (!recipeMaxCrafts.containsKey(recipeName)) {
            return true; // No usage limit set
        }

        int maxCrafts = recipeMaxCrafts.get(recipeName);
        int currentCrafts = recipeCraftCounts.getOrDefault(recipeName, 0);

        // Check if it's a one-time recipe (max = 1)
        if (maxCrafts == 1 && currentCrafts >= 1) {
            // Only the first crafter can use it
            UUID firstCrafter = recipeCraftedBy.get(recipeName);
            // For a one-time recipe that has been used, the stored first crafter is compared with
            // this player, and the result is false when none is stored; that player passes even
            // though the count already meets the limit.
            return firstCrafter != null && firstCrafter.equals(player.getUniqueId());
        }

        // General case: with a limit of 3 and 2 crafts recorded, 2 < 3 gives true; after the third
        // craft it gives false.
        return currentCrafts < maxCrafts;
    }

    /**
     * Get specific reason why recipe cannot be crafted
     */
    public String getCraftBlockReason(String recipeName, Player player) {
        // Decides from the maps alone without reading settings.enable-usage-limits; a null result
        // means nothing blocks the craft.
        if (!recipeMaxCrafts.containsKey(recipeName)) {
            return null; // No block
        }

        int maxCrafts = recipeMaxCrafts.get(recipeName);
        int currentCrafts = recipeCraftCounts.getOrDefault(recipeName, 0);

        // Check one-time usage
        if (maxCrafts == 1 && currentCrafts >= 1) {
            UUID firstCrafter = recipeCraftedBy.get(recipeName);
            // The first crafter skips this message and reaches the general check below, where a
            // count of 1 against a limit of 1 yields the exhausted message.
            if (firstCrafter != null && !firstCrafter.equals(player.getUniqueId())) {
                String firstCrafterName = getPlayerName(firstCrafter);
                // The {player} placeholder is replaced by the first crafter's name, or by their
                // UUID string when the server has no name for them.
                return getConfig().getString("messages.recipe-used-by-other", 
                        "&cThis recipe has already been used by {player}!")
                        .replace("{player}", firstCrafterName);
            }
        }

        // Check general limit
        if (currentCrafts >= maxCrafts) {
            // Returns the configured text as is; &-colour codes are not translated here.
            return getConfig().getString("messages.recipe-exhausted",
                    "&cThis recipe has reached its maximum usage limit!");
        }

        return null; // Can craft
    }

    // getName() is null for a player this server has never seen; the UUID stands in.
    private String getPlayerName(UUID uuid) {
        String name = getServer().getOfflinePlayer(uuid).getName();
        return name != null ? name : uuid.toString();
    }

    /**
     * Record a successful craft
     */
    public void recordRecipeCraft(String recipeName, Player player) {
        // Update craft count
        int currentCrafts = recipeCraftCounts.getOrDefault(recipeName, 0);
        // No limit is checked here; the count always grows by one per call.
        recipeCraftCounts.put(recipeName, currentCrafts + 1);

        // Record first crafter
        if (currentCrafts == 0) {
            // Only the craft that moves the count from 0 to 1 sets the first crafter; later crafts
            // leave it unchanged.
            recipeCraftedBy.put(recipeName, player.getUniqueId());
        }

        // Save to config
        getConfig().set("recipe-usage." + recipeName + ".crafts", currentCrafts + 1);
        // Writes the stored first crafter, if there is one, as a string so that loadRecipes can
        // parse it back with UUID.fromString.
        if (recipeCraftedBy.containsKey(recipeName)) {
            getConfig().set("recipe-usage." + recipeName + ".first-crafter", 
                    recipeCraftedBy.get(recipeName).toString());
        }
        // saveConfig writes the whole config file on every craft, which keeps counts across
        // restarts.
        saveConfig();

        // Send feedback
        sendCraftFeedback(recipeName, player);
    }

    /**
     * Send feedback after successful craft
     */
    private void sendCraftFeedback(String recipeName, Player player) {
        // Feedback goes only to limited recipes, so unlimited ones craft without a message.
        if (!recipeMaxCrafts.containsKey(recipeName)) {
            return; // No limit, no feedback needed
        }

        int maxCrafts = recipeMaxCrafts.get(recipeName);
        // get without a default is used because recordRecipeCraft, the only caller, has just
        // stored a count for this name.
        int currentCrafts = recipeCraftCounts.get(recipeName);
        // Example: with a limit of 3, the second craft leaves remaining at 1 and shows "1 uses
        // remaining"; the third leaves 0 and takes the last-use branch. A first crafter crafting a
        // one-time recipe again gets a negative value, which also takes that branch.
        int remaining = maxCrafts - currentCrafts;

        if (remaining > 0) {
            String message = getConfig().getString("messages.recipe-crafted-remaining",
                    "&eRecipe crafted! {remaining} uses remaining.")
                    .replace("{remaining}", String.valueOf(remaining));
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
        } else {
            String message = getConfig().getString("messages.recipe-crafted-last",
                    "&eRecipe crafted! This was the last use of this recipe.");
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', message));

            // Broadcast if enabled
            if (getConfig().getBoolean("settings.announce-recipe-depletion", true)) {
                String broadcastMessage = getConfig().getString("messages.recipe-depleted-broadcast",
                        "&6{player} has used the last craft of recipe: {recipe}")
                        .replace("{player}", player.getName())
                        .replace("{recipe}", recipeName);
                getServer().broadcastMessage(ChatColor.translateAlternateColorCodes('&', broadcastMessage));
            }
        }
    }

    /**
     * Get remaining crafts for a recipe
     */
    public int getRemainingCrafts(String recipeName) {
        // Returns -1 for unlimited recipes; Math.max below makes an over-used recipe report 0
        // rather than a negative number.
        if (!recipeMaxCrafts.containsKey(recipeName)) {
            return -1; // Unlimited
        }

        int maxCrafts = recipeMaxCrafts.get(recipeName);
        int currentCrafts = recipeCraftCounts.getOrDefault(recipeName, 0);
        return Math.max(0, maxCrafts - currentCrafts);
    }

    /**
     * Writes the type, the result item, the ingredient letters and, for shaped recipes, the shape
     * rows under recipes.<name>, then saves the file. A maxCrafts of zero or less stores no limit,
     * which matches the RecipeSession default of -1. The recipe is not added to the server here;
     * registerShapedRecipe or registerShapelessRecipe does that.
     */
    public void saveRecipe(String recipeName, RecipeType type, ItemStack resultItem,
                           Map<Character, Material> ingredients, String[] shape, int maxCrafts) {
        getConfig().set("recipes." + recipeName + ".type", type.name());
        // The ItemStack is stored whole, so loadRecipes and listRecipes read it back with
        // getItemStack.
        getConfig().set("recipes." + recipeName + ".result", resultItem);

        for (Map.Entry<Character, Material> entry : ingredients.entrySet()) {
            // Each ingredient letter becomes its own config key holding the material name;
            // loadRecipes later takes the first character of each key.
            getConfig().set("recipes." + recipeName + ".ingredients." + entry.getKey(),
                    entry.getValue().name());
        }

        if (type == RecipeType.SHAPED) {
            // Shapeless recipes store no shape, and their ingredient letters only carry the
            // materials.
            getConfig().set("recipes." + recipeName + ".shape", Arrays.asList(shape));
        }

        // Save max crafts if specified
        if (maxCrafts > 0) {
            getConfig().set("recipes." + recipeName + ".max-crafts", maxCrafts);
            recipeMaxCrafts.put(recipeName, maxCrafts);
        }

        saveConfig();
    }

    public void loadRecipes() {
        if (getConfig().contains("recipes")) {
            ConfigurationSection recipesSection = getConfig().getConfigurationSection("recipes");
            if (recipesSection == null) return;

            // Each top-level key under recipes is the recipe name, which is reused as the
            // NamespacedKey and as the key of all usage maps.
            for (String key : recipesSection.getKeys(false)) {
                try {
                    String typeStr = getConfig().getString("recipes." + key + ".type");
                    // valueOf throws for a missing or unknown type, and the catch below turns that
                    // into a warning for this recipe only.
                    RecipeType type = RecipeType.valueOf(typeStr);

                    ItemStack result = getConfig().getItemStack("recipes." + key + ".result");

                    // Load ingredients
                    Map<Character, Material> ingredients = new HashMap<>();
                    ConfigurationSection ingredientsSection = getConfig().getConfigurationSection("recipes." + key + ".ingredients");
                    if (ingredientsSection != null) {
                        for (String charKey : ingredientsSection.getKeys(false)) {
                            char c = charKey.charAt(0);
                            String materialName = ingredientsSection.getString(charKey);
                            // Material.valueOf needs the exact enum name, as saveRecipe wrote it
                            // with name(); an unknown name aborts this recipe.
                            Material material = Material.valueOf(materialName);
                            ingredients.put(c, material);
                        }
                    }
                    
                    // Load max crafts limit
                    if (getConfig().contains("recipes." + key + ".max-crafts")) {
                        int maxCrafts = getConfig().getInt("recipes." + key + ".max-crafts");
                        // Any max-crafts value in the file is loaded as written, so a limit added
                        // to the config by hand takes effect on the next load.
                        recipeMaxCrafts.put(key, maxCrafts);
                    }
                    
                    // Load usage data
                    if (getConfig().contains("recipe-usage." + key)) {
                        int crafts = getConfig().getInt("recipe-usage." + key + ".crafts", 0);
                        // Restoring the stored count keeps limits across restarts; a recipe with
                        // no recipe-usage entry is treated as zero through getOrDefault elsewhere.
                        recipeCraftCounts.put(key, crafts);
                        
                        String firstCrafterStr = getConfig().getString("recipe-usage." + key + ".first-crafter");
                        if (firstCrafterStr != null) {
                            // A malformed UUID string throws here, and the catch skips the rest of
                            // this recipe.
                            recipeCraftedBy.put(key, UUID.fromString(firstCrafterStr));
                        }
                    }

                    if (type == RecipeType.SHAPED) {
                        List<String> shape = getConfig().getStringList("recipes." + key + ".shape");
                        // The stored shape may contain blank rows, which registerShapedRecipe
                        // drops.
                        registerShapedRecipe(key, result, ingredients, shape.toArray(new String[0]));
                    } else {
                        registerShapelessRecipe(key, result, ingredients);
                    }

                    String maxCraftsInfo = recipeMaxCrafts.containsKey(key) 
                        ? " (max crafts: " + recipeMaxCrafts.get(key) + ")"
                        : " (unlimited)";
                    getLogger().info("Loaded recipe: " + key + maxCraftsInfo);
                } catch (Exception e) {
                    // Logs the failure and moves to the next key. Limits and usage data read above
                    // stay in the maps even when registration then fails.
                    getLogger().warning("Failed to load recipe: " + key + " - " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }
    }

    public void registerShapedRecipe(String key, ItemStack result, Map<Character, Material> ingredients, String[] shape) {
        // Blank or whitespace-only rows are dropped so the pattern covers only the rows in use;
        // for example, {"ABA", " B ", "   "} becomes the two rows "ABA" and " B ".
        List<String> nonEmptyRows = new ArrayList<>();
        for (String row : shape) {
            if (!row.trim().isEmpty()) {
                nonEmptyRows.add(row);
            }
        }

        if (nonEmptyRows.isEmpty()) {
            // An all-blank shape cannot form a pattern; when this is reached from loadRecipes, the
            // exception is caught and logged.
            throw new IllegalArgumentException("Recipe has no pattern!");
        }

        // The key pairs this plugin's namespace with the recipe name, so NamespacedKey rejects
        // names that use characters it does not allow.
        NamespacedKey recipeKey = new NamespacedKey(this, key);
        ShapedRecipe recipe = new ShapedRecipe(recipeKey, result);
        // The shape must be set before setIngredient, which rejects letters that do not appear in
        // the pattern.
        recipe.shape(nonEmptyRows.toArray(new String[0]));

        for (Map.Entry<Character, Material> entry : ingredients.entrySet()) {
            // A space marks an empty cell in a shaped pattern, so a space entry is never bound to
            // a material.
            if (entry.getKey() != ' ') {
                recipe.setIngredient(entry.getKey(), entry.getValue());
            }
        }

        // The key is recorded after registration so that onDisable and delete can remove the
        // recipe later.
        Bukkit.addRecipe(recipe);
        customRecipes.add(recipeKey);
        getLogger().info("Registered shaped recipe: " + key);
    }

    public void registerShapelessRecipe(String key, ItemStack result, Map<Character, Material> ingredients) {
        NamespacedKey recipeKey = new NamespacedKey(this, key);
        ShapelessRecipe recipe = new ShapelessRecipe(recipeKey, result);

        // Only the materials are used and the letters are ignored, so each map entry adds one
        // ingredient, and a material stored under two letters is added twice.
        for (Material material : ingredients.values()) {
            recipe.addIngredient(material);
        }

        Bukkit.addRecipe(recipe);
        customRecipes.add(recipeKey);
        getLogger().info("Registered shapeless recipe: " + key);
    }

    public enum RecipeType {
        SHAPED, SHAPELESS

    }

    /**
     * A non-static inner class, so sessions are created through a plugin instance; the command
     * makes one per player for shaped or shapeless builds. Fields start unset: no name, no result,
     * slot index -1 and a limit of -1, which saveRecipe treats as unlimited.
     */
    public class RecipeSession {
        private RecipeType type;
        private String name;
        private int currentSlotIndex = -1;
        private ItemStack resultItem;
        /**
         * Ingredient items keyed by slot number; setIngredientItem overwrites whatever was stored
         * earlier for that slot.
         */
        private Map<Integer, ItemStack> ingredientItems = new HashMap<>();
        private boolean nameInputMode = false;
        private int maxCrafts = -1;

        public RecipeSession(RecipeType type) {
            this.type = type;
        }

        public RecipeType getType() {
            return type;
        }

        public void setType(RecipeType type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getCurrentSlotIndex() {
            return currentSlotIndex;
        }

        public void setCurrentSlotIndex(int currentSlotIndex) {
            this.currentSlotIndex = currentSlotIndex;
        }

        public ItemStack getResultItem() {
            return resultItem;
        }

        public void setResultItem(ItemStack resultItem) {
            this.resultItem = resultItem;
        }

        /**
         * Returns the live map, so a caller's changes affect this session directly.
         */
        public Map<Integer, ItemStack> getIngredientItems() {
            return ingredientItems;
        }

        public void setIngredientItem(int slot, ItemStack item) {
            ingredientItems.put(slot, item);
        }

        public boolean isNameInputMode() {
            return nameInputMode;
        }

        public void setNameInputMode(boolean nameInputMode) {
            this.nameInputMode = nameInputMode;
        }
        
        public int getMaxCrafts() {
            return maxCrafts;
        }
        
        public void setMaxCrafts(int maxCrafts) {
            this.maxCrafts = maxCrafts;
        }
    }

    /**
     * An inner class, so it reads the plugin's config field and usage maps directly. Every branch
     * returns true, so the server never prints the command's usage line itself.
     */
    public class RecipeCreateCommand implements CommandExecutor {

        @Override
        public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
            // Non-player senders are refused before any subcommand runs.
            if (!(sender instanceof Player)) {
                sender.sendMessage(ChatColor.RED + "This command can only be used by players.");
                return true;
            }

            Player player = (Player) sender;

            // This permission gates all subcommands; the vanilla subcommand also needs
            // recipecreate.admin.
            if (!player.hasPermission("recipecreate.use")) {
                player.sendMessage(ChatColor.RED + "You don't have permission to use this command.");
                return true;
            }

            if (args.length == 0) {
                RecipeCreateGUI.openMainMenu(player);
                return true;
            }

            // Matching ignores case, and anything unrecognised falls through to the help text.
            switch (args[0].toLowerCase()) {
                case "shaped":
                    // Replaces any existing session for this player, which drops its progress.
                    recipeSessions.put(player.getUniqueId(), new RecipeSession(RecipeType.SHAPED));
                    RecipeCreateGUI.openShapedRecipeMenu(player);
                    return true;

                case "shapeless":
                    recipeSessions.put(player.getUniqueId(), new RecipeSession(RecipeType.SHAPELESS));
                    RecipeCreateGUI.openShapelessRecipeMenu(player);
                    return true;

                case "list":
                    listRecipes(player);
                    return true;

                case "delete":
                    if (args.length < 2) {
                        player.sendMessage(ChatColor.RED + "Usage: /recipecreate delete <name>");
                        return true;
                    }
                    deleteRecipe(player, args[1]);
                    return true;
                    
                case "status":
                    if (args.length < 2) {
                        player.sendMessage(ChatColor.RED + "Usage: /recipecreate status <recipe_name>");
                        return true;
                    }
                    showRecipeStatus(player, args[1]);
                    return true;

                case "vanilla":
                    if (!player.hasPermission("recipecreate.admin")) {
                        player.sendMessage(ChatColor.RED + "You need admin permission to manage vanilla recipes.");
                        return true;
                    }
                    if (args.length < 2) {
                        player.sendMessage(ChatColor.RED + "Usage: /recipecreate vanilla <add|remove|list> [material]");
                        return true;
                    }
                    handleVanillaCommand(player, args);
                    return true;

                case "help":
                default:
                    sendHelpMessage(player);
                    return true;
            }
        }

        private void listRecipes(Player player) {
            // Returns early when the recipes section is missing or has no entries.
            if (!config.contains("recipes") || config.getConfigurationSection("recipes").getKeys(false).isEmpty()) {
                player.sendMessage(ChatColor.YELLOW + "No custom recipes found.");
                return;
            }

            player.sendMessage(ChatColor.GOLD + "==== Custom Recipes ====");
            for (String name : config.getConfigurationSection("recipes").getKeys(false)) {
                ConfigurationSection recipe = config.getConfigurationSection("recipes." + name);
                String type = recipe.getString("type");
                // "result" holds the stored item stack; its material is shown.
                ItemStack resultItem = recipe.getItemStack("result");
                // A missing or unreadable result prints as "null" in the line below.
                String result = resultItem == null ? null : resultItem.getType().name();
                
                // Add usage info
                int maxCrafts = recipeMaxCrafts.getOrDefault(name, -1);
                int currentCrafts = recipeCraftCounts.getOrDefault(name, 0);
                
                String usageInfo;
                // -1 is the getOrDefault fallback for a recipe with no limit entry.
                if (maxCrafts == -1) {
                    usageInfo = ChatColor.GREEN + "Unlimited";
                } else {
                    // Example: a limit of 5 with 2 crafts shows "3/5 left"; at 5 crafts it shows
                    // "Exhausted (5/5)".
                    int remaining = maxCrafts - currentCrafts;
                    if (remaining <= 0) {
                        usageInfo = ChatColor.RED + "Exhausted (" + currentCrafts + "/" + maxCrafts + ")";
                    } else {
                        usageInfo = ChatColor.YELLOW + "" + remaining + "/" + maxCrafts + " left";
                    }
                }
                
                player.sendMessage(ChatColor.YELLOW + name + ChatColor.WHITE + " - " +
                        ChatColor.GREEN + type + ChatColor.WHITE + " - " +
                        ChatColor.AQUA + result + ChatColor.WHITE + " - " + usageInfo);
            }
        }

        private void deleteRecipe(Player player, String name) {
            if (!config.contains("recipes." + name)) {
                player.sendMessage(ChatColor.RED + "Recipe not found: " + name);
                return;
            }

            // Built the same way as at registration (plugin namespace plus name), so it matches
            // the registered recipe, and List.remove finds it by NamespacedKey equality.
            NamespacedKey key = new NamespacedKey(RecipeCreateX.this, name);
            Bukkit.removeRecipe(key);
            customRecipes.remove(key);
            
            // Clean up usage tracking
            recipeMaxCrafts.remove(name);
            recipeCraftCounts.remove(name);
            recipeCraftedBy.remove(name);

            // Setting a path to null removes it, which drops both the definition and the usage
            // record, so a recipe re-created under the same name starts at zero.
            config.set("recipes." + name, null);
            config.set("recipe-usage." + name, null);
            saveConfig();

            player.sendMessage(ChatColor.GREEN + "Recipe deleted: " + name);
        }
        
        private void showRecipeStatus(Player player, String recipeName) {
            if (!config.contains("recipes." + recipeName)) {
                player.sendMessage(ChatColor.RED + "Recipe not found: " + recipeName);
                return;
            }
            
            // Uses the same -1 fallback as the listing to mean no limit.
            int maxCrafts = recipeMaxCrafts.getOrDefault(recipeName, -1);
            int currentCrafts = recipeCraftCounts.getOrDefault(recipeName, 0);
            UUID firstCrafter = recipeCraftedBy.get(recipeName);
            
            player.sendMessage(ChatColor.GOLD + "=== Recipe Status: " + recipeName + " ===");
            
            if (maxCrafts == -1) {
                player.sendMessage(ChatColor.GREEN + "Usage limit: Unlimited");
            } else {
                player.sendMessage(ChatColor.GREEN + "Usage limit: " + maxCrafts);
                player.sendMessage(ChatColor.YELLOW + "Times crafted: " + currentCrafts);
                player.sendMessage(ChatColor.AQUA + "Remaining uses: " + Math.max(0, maxCrafts - currentCrafts));
            }
            
            // "Never been crafted" appears only when there is no first crafter and the count is
            // zero; a count loaded without a first crafter prints neither line.
            if (firstCrafter != null) {
                String firstCrafterName = getPlayerName(firstCrafter);
                player.sendMessage(ChatColor.LIGHT_PURPLE + "First crafted by: " + firstCrafterName);
            } else if (currentCrafts == 0) {
                player.sendMessage(ChatColor.GRAY + "Never been crafted");
            }
        }

        private void sendHelpMessage(Player player) {
            player.sendMessage(ChatColor.GOLD + "===== RecipeCreateX Commands =====");
            player.sendMessage(ChatColor.YELLOW + "/recipecreate" + ChatColor.WHITE + " - Open the main GUI");
            player.sendMessage(ChatColor.YELLOW + "/recipecreate shaped" + ChatColor.WHITE + " - Create a shaped recipe");
            player.sendMessage(ChatColor.YELLOW + "/recipecreate shapeless" + ChatColor.WHITE + " - Create a shapeless recipe");
            player.sendMessage(ChatColor.YELLOW + "/recipecreate list" + ChatColor.WHITE + " - List all custom recipes");
            player.sendMessage(ChatColor.YELLOW + "/recipecreate delete <name>" + ChatColor.WHITE + " - Delete a custom recipe");
            player.sendMessage(ChatColor.YELLOW + "/recipecreate status <name>" + ChatColor.WHITE + " - Check recipe usage status");
            // The vanilla line is shown only to players who are allowed to run it.
            if (player.hasPermission("recipecreate.admin")) {
                player.sendMessage(ChatColor.YELLOW + "/recipecreate vanilla <add|remove|list>" + ChatColor.WHITE + " - Manage disabled vanilla recipes");
            }
        }

        private void handleVanillaCommand(Player player, String[] args) {
            // The second argument picks the action, and the material is the third argument.
            String subCommand = args[1].toLowerCase();

            switch (subCommand) {
                case "add":
                    if (args.length < 3) {
                        player.sendMessage(ChatColor.RED + "Usage: /recipecreate vanilla add <MATERIAL>");
                        return;
                    }
                    addDisabledVanillaRecipe(player, args[2]);
                    break;

                case "remove":
                    if (args.length < 3) {
                        player.sendMessage(ChatColor.RED + "Usage: /recipecreate vanilla remove <MATERIAL>");
                        return;
                    }
                    removeDisabledVanillaRecipe(player, args[2]);
                    break;

                case "list":
                    listDisabledVanillaRecipes(player);
                    break;

                default:
                    player.sendMessage(ChatColor.RED + "Unknown subcommand. Use: add, remove, or list");
                    break;
            }
        }

        private void addDisabledVanillaRecipe(Player player, String materialName) {
            try {
                // Throws IllegalArgumentException for unknown materials
                Material.valueOf(materialName.toUpperCase());

                // The list is changed and then written back with config.set before saving.
                List<String> disabledRecipes = config.getStringList("disabled-vanilla-recipes");

                // Names are stored upper-cased, so "stick" and "STICK" count as the same entry.
                if (disabledRecipes.contains(materialName.toUpperCase())) {
                    player.sendMessage(ChatColor.YELLOW + materialName.toUpperCase() + " is already in the disabled list.");
                    return;
                }

                disabledRecipes.add(materialName.toUpperCase());
                config.set("disabled-vanilla-recipes", disabledRecipes);
                saveConfig();

                player.sendMessage(ChatColor.GREEN + "Added " + materialName.toUpperCase() + " to disabled vanilla recipes.");
                // Only the config changes here; nothing in this method reapplies the list to the
                // running server.
                player.sendMessage(ChatColor.YELLOW + "Note: You must restart the server for changes to take effect.");

            } catch (IllegalArgumentException e) {
                player.sendMessage(ChatColor.RED + "Invalid material: " + materialName);
                player.sendMessage(ChatColor.GRAY + "Example valid materials: STICK, MACE, DIAMOND_SWORD");
            }
        }

        private void removeDisabledVanillaRecipe(Player player, String materialName) {
            List<String> disabledRecipes = config.getStringList("disabled-vanilla-recipes");

            // Compares the upper-cased name, matching how add stores entries, so an entry typed by
            // hand in other casing will not match.
            if (!disabledRecipes.contains(materialName.toUpperCase())) {
                player.sendMessage(ChatColor.YELLOW + materialName.toUpperCase() + " is not in the disabled list.");
                return;
            }

            disabledRecipes.remove(materialName.toUpperCase());
            config.set("disabled-vanilla-recipes", disabledRecipes);
            saveConfig();

            player.sendMessage(ChatColor.GREEN + "Removed " + materialName.toUpperCase() + " from disabled vanilla recipes.");
            player.sendMessage(ChatColor.YELLOW + "Note: You must restart the server for changes to take effect.");
        }

        private void listDisabledVanillaRecipes(Player player) {
            List<String> disabledRecipes = config.getStringList("disabled-vanilla-recipes");

            if (disabledRecipes == null || disabledRecipes.isEmpty()) {
                player.sendMessage(ChatColor.YELLOW + "No vanilla recipes are currently disabled.");
                player.sendMessage(ChatColor.GRAY + "Use '/recipecreate vanilla add <MATERIAL>' to disable recipes.");
                return;
            }

            player.sendMessage(ChatColor.GOLD + "==== Disabled Vanilla Recipes ====");
            // Shows the settings.enable-vanilla-recipe-disabling flag (default false) next to the
            // list.
            player.sendMessage(ChatColor.GRAY + "Feature enabled: " +
                    (config.getBoolean("settings.enable-vanilla-recipe-disabling", false) ? ChatColor.GREEN + "Yes" : ChatColor.RED + "No"));

            for (String material : disabledRecipes) {
                player.sendMessage(ChatColor.YELLOW + "\u2022 " + ChatColor.WHITE + material);
            }

            // The total counts the entries as stored, one per material name.
            player.sendMessage(ChatColor.GRAY + "Total: " + disabledRecipes.size() + " material(s)");
        }
    }
    
    // Getters for stats
    public Map<String, Integer> getRecipeMaxCrafts() {
        // Returns the live map rather than a copy, so callers see and can change the same state
        // the commands use.
        return recipeMaxCrafts;
    }
    
    public Map<String, Integer> getRecipeCraftCounts() {
        // Live craft counts keyed by recipe name; entries exist only for recipes crafted or loaded
        // with usage data.
        return recipeCraftCounts;
    }
    
    public Map<String, UUID> getRecipeCraftedBy() {
        // Live first-crafter map; a recipe gains an entry only on its first recorded craft or from
        // stored usage data.
        return recipeCraftedBy;
    }
}
