// Stand-in for the Bukkit API: a configuration kept in a YAML file, item stacks included.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration extends ConfigurationSection {
    /** Marks a YAML mapping that stands for an item stack. */
    private static final String ITEM_MARK = "==";

    /** An empty configuration when the file does not exist. */
    public static FileConfiguration load(File file) throws IOException {
        FileConfiguration config = new FileConfiguration();
        if (file.exists()) {
            try (Reader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                Object root = new Yaml().load(in);
                if (root instanceof Map) {
                    config.read((Map<?, ?>) root);
                }
            }
        }
        return config;
    }

    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (Writer out = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
            new Yaml(options).dump(toYaml(this), out);
        }
    }

    private void read(Map<?, ?> map) {
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            values.put(String.valueOf(entry.getKey()), fromYaml(entry.getValue()));
        }
    }

    private static Object fromYaml(Object value) {
        if (!(value instanceof Map)) {
            return value;
        }
        Map<?, ?> map = (Map<?, ?>) value;
        if (!"ItemStack".equals(map.get(ITEM_MARK))) {
            FileConfiguration section = new FileConfiguration();
            section.read(map);
            return section;
        }
        // A missing amount fails here on unboxing; Bukkit reads it as 1.
        ItemStack item = new ItemStack(Material.valueOf((String) map.get("type")), (Integer) map.get("amount"));
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName((String) map.get("display-name"));
        meta.setLore((List<String>) map.get("lore"));
        if (map.get("flags") != null) {
            for (Object flag : (List<?>) map.get("flags")) {
                meta.addItemFlags(ItemFlag.valueOf(flag.toString()));
            }
        }
        item.setItemMeta(meta);
        return item;
    }

    private static Object toYaml(Object value) {
        Map<String, Object> map = new LinkedHashMap<>();
        if (value instanceof ConfigurationSection) {
            ConfigurationSection section = (ConfigurationSection) value;
            for (String key : section.getKeys(false)) {
                map.put(key, toYaml(section.get(key)));
            }
            return map;
        }
        if (!(value instanceof ItemStack)) {
            return value instanceof List ? new ArrayList<>((List<?>) value) : value;
        }
        ItemStack item = (ItemStack) value;
        ItemMeta meta = item.getItemMeta();
        // Bukkit marks stacks as org.bukkit.inventory.ItemStack and nests name, lore and flags
        // under meta; this layout differs.
        map.put(ITEM_MARK, "ItemStack");
        map.put("type", item.getType().name());
        map.put("amount", item.getAmount());
        if (meta.getDisplayName() != null) {
            map.put("display-name", meta.getDisplayName());
        }
        if (meta.getLore() != null) {
            map.put("lore", meta.getLore());
        }
        if (!meta.getItemFlags().isEmpty()) {
            List<String> flags = new ArrayList<>();
            meta.getItemFlags().forEach(flag -> flags.add(flag.name()));
            map.put("flags", flags);
        }
        return map;
    }
}
