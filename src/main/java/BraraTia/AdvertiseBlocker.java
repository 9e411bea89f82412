/*
 * Plugin entry point that wires everything up on enable. It stores itself in a static field, runs
 * the update check when configured, and starts metrics. It then registers the advertisement,
 * logging and spam listeners and the command executor, copies config defaults to disk and sets up
 * SettingsManager. Listeners and commands reach the config through this class at chat time, so
 * none of them work before onEnable has run.
 */
package BraraTia;

import External.Metrics;
import External.Updater;

import java.io.IOException;

import org.bukkit.plugin.java.JavaPlugin;

public class AdvertiseBlocker extends JavaPlugin {
    /**
     * Set at the top of onEnable; until then getInstance() returns null.
     */
    public static AdvertiseBlocker instance;
    
	public void onEnable() {
		instance = this;
		// The update check runs only when this flag is true in the config as loaded at this point.
		if (getInstance().getConfig().getBoolean(".Update-Automatically")) {
            Updater updater = new Updater(this, 72633, this.getFile(), Updater.UpdateType.DEFAULT, true);
            if (updater.getResult() == Updater.UpdateResult.UPDATE_AVAILABLE) {
                getLogger().info("[Advertise-Blocker] New Advertise-Blocker version available! " + updater.getLatestName());
            } else {
            getLogger().info("[Advertise-Blocker] Couldn't find any new versions.");
            }
		}
        // A metrics start failure is only printed, and enabling carries on.
        try {
            Metrics metrics = new Metrics(this);
            metrics.start();
        } catch (IOException e) {
            System.out.println("[Advertise-Blocker] Failed to load Plugin Metrics");
        }
        getServer().getPluginManager().registerEvents(new Advertisement(), this);
        getServer().getPluginManager().registerEvents(new AdvertiseLog(), this);
        getServer().getPluginManager().registerEvents(new SpamProtection(), this);
        getCommand("advertise-blocker").setExecutor(new CommandAdd(this));
        this.getConfig().options().copyDefaults(true);
        this.saveConfig();
        // Runs last, after the config with its defaults has been written out.
        SettingsManager.getInstance().setup(this);
	}

	public void onDisable() {
	}
	
    public static AdvertiseBlocker getInstance() {
        return instance;
    }
}
