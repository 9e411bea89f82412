// Stand-in for the Bukkit API: a task that the server runs on its ticks.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
    private long wait, period;

    public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
        this.wait = delay;
        this.period = period;
        plugin.getServer().schedule(this);
    }

    public void cancel() {
        Bukkit.getScheduler().tasks.remove(this);
    }

    /** Called by the server on each tick. */
    public void tick() {
        if (--wait <= 0) {
            wait = period;
            run();
        }
    }
}
