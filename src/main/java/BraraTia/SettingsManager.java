/*
 * Keeps the single shared log.yml configuration in the plug-in's data folder. setup must run
 * first: it creates the folder and an empty file when they are absent, then loads the file. After
 * that, getLogConfig returns that object for callers to edit and saveLog writes it back to the
 * same file.
 */
package BraraTia;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Holds log.yml, where AdvertiseLog keeps the logged links.
 */
public class SettingsManager {
    /**
     * Created eagerly, but log and lfile stay null until setup runs, so setup must come before
     * getLogConfig or saveLog.
     */
    static SettingsManager instance = new SettingsManager();
    FileConfiguration log;
    File lfile;

    public static SettingsManager getInstance() {
        return instance;
    }

    public void setup(JavaPlugin p) {
        if (!p.getDataFolder().exists()) {
            p.getDataFolder().mkdirs();
        }
        lfile = new File(p.getDataFolder(), "log.yml");
        if (!lfile.exists()) {
            try {
                lfile.createNewFile();
            } catch (IOException e) {
                // A failed create is only printed; loadConfiguration below still runs and gives an
                // empty configuration for the missing file.
                System.out.println("[Advertise-Blocker] Could not create log.yml!");
            }
        }
        log = YamlConfiguration.loadConfiguration(lfile);
    }

    public FileConfiguration getLogConfig() {
        return log;
    }

    public void saveLog() {
        try {
            log.save(lfile);
        } catch (IOException e) {
            // Failures are printed, not thrown, so a caller can't tell whether the save worked.
            System.out.println("[Advertise-Blocker] Could not save log.yml!");
        }
    }
}
