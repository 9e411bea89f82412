// Stand-in for the Bukkit API: a configuration of top-level keys, saved as YAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    final Map<String, Object> values = new LinkedHashMap<>();
    private FileConfiguration defaults;
    private boolean copyDefaults;

    /** A leading dot names the same top-level key. */
    private static String key(String path) {
        // Paths here are flat keys, so "a.b" is one key, while Bukkit splits paths on dots into
        // nested sections.
        return path.startsWith(".") ? path.substring(1) : path;
    }

    public Object get(String path) {
        Object value = values.get(key(path));
        return value == null && defaults != null ? defaults.get(path) : value;
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    public int getInt(String path) {
        return get(path) instanceof Number number ? number.intValue() : 0;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if (get(path) instanceof List<?> items) {
            // Every item becomes text, null as "null"; Bukkit keeps only strings and primitive
            // wrappers.
            items.forEach(item -> list.add(String.valueOf(item)));
        }
        return list;
    }

    public void set(String path, Object value) {
        values.put(key(path), value);
    }

    public void setDefaults(FileConfiguration defaults) {
        this.defaults = defaults;
    }

    public FileConfiguration options() {
        return this;
    }

    /** With true, a save writes the defaults' keys too. */
    public FileConfiguration copyDefaults(boolean copyDefaults) {
        this.copyDefaults = copyDefaults;
        return this;
    }

    public void save(File file) throws IOException {
        Map<String, Object> saved = new LinkedHashMap<>();
        if (copyDefaults && defaults != null) {
            saved.putAll(defaults.values);
        }
        saved.putAll(values);
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        file.getParentFile().mkdirs();
        try (Writer writer = new FileWriter(file)) {
            new Yaml(options).dump(saved, writer);
        }
    }
}
