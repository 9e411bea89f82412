/*
 * Polls every tick until the player's time in the shared SpamProtection.times map has passed, then
 * removes that entry and stops itself.
 */
package Runnables;

import BraraTia.AdvertiseBlocker;
import BraraTia.SpamProtection;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class Remover extends BukkitRunnable{
    Player player;
    public Remover(Player player, AdvertiseBlocker plugin) {
        this.player = player;
        // Scheduling starts in the constructor, with the first run after one tick and one tick
        // between runs.
        this.runTaskTimer(plugin,1,1);
    }

    @Override
    public void run() {
        // An empty map leaves nothing to expire, so the task stops.
        if(SpamProtection.times.isEmpty()){
            this.cancel();
            return;
        }
        if(SpamProtection.times.containsKey(player.getName()) && System.currentTimeMillis()>SpamProtection.times.get(player.getName())){
            SpamProtection.times.remove(player.getName());
            this.cancel();
        }
    }
}
