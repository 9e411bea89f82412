// Stand-in for the Bukkit API: loads a FileConfiguration from YAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    /** A missing or unreadable file gives an empty configuration. */
    public static YamlConfiguration loadConfiguration(File file) {
        try (InputStream in = new FileInputStream(file)) {
            return load(in);
        } catch (IOException e) {
            return new YamlConfiguration();
        }
    }

    /** A file on the classpath, such as the plug-in's bundled config.yml. */
    public static YamlConfiguration loadResource(String name) {
        return load(YamlConfiguration.class.getResourceAsStream(name));
    }

    private static YamlConfiguration load(InputStream in) {
        YamlConfiguration config = new YamlConfiguration();
        Map<String, Object> values = new Yaml().load(in);
        if (values != null) {
            config.values.putAll(values);
        }
        return config;
    }
}
