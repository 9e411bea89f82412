// Stand-in for the Bukkit API: the plug-in as the server sees it.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public abstract class JavaPlugin {
    private Server server;
    private File dataFolder;
    private FileConfiguration description, config;

    /** Called by the server before onEnable. */
    public void init(Server server, File dataFolder, FileConfiguration description) {
        this.server = server;
        this.dataFolder = dataFolder;
        this.description = description;
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    /** Loads config.yml from the data folder over the bundled config.yml's defaults. */
    public void reloadConfig() {
        config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
        config.setDefaults(YamlConfiguration.loadResource("/config.yml"));
    }

    public void saveConfig() {
        try {
            getConfig().save(new File(dataFolder, "config.yml"));
        } catch (IOException e) {
            getLogger().severe("Could not save config.yml: " + e);
        }
    }

    public Logger getLogger() {
        return Logger.getLogger(description.getString("name"));
    }

    /** Where the plug-in's classes were loaded from. */
    public File getFile() {
        return new File(getClass().getProtectionDomain().getCodeSource().getLocation().getPath());
    }

    public Server getServer() {
        return server;
    }

    public Command getCommand(String name) {
        return server.getCommand(name);
    }

    public File getDataFolder() {
        return dataFolder;
    }

    /** plugin.yml: name, main, version and commands. */
    public FileConfiguration getDescription() {
        return description;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }
}
