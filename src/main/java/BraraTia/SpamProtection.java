/*
 * Two chat filters for players without advertiseblocker.admin. onSpam cancels a message sent
 * before the player's stored cooldown ends, and onDoubleMessage cancels a message identical to the
 * player's previous accepted one. State lives in concurrent maps keyed by player name because chat
 * events fire on async threads.
 */
package BraraTia;

import java.util.concurrent.ConcurrentHashMap;

import Runnables.Remover;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class SpamProtection implements Listener {
	/**
	 * Keyed by player name; the value is the earliest millisecond the player may chat again.
	 * Runnables.Remover drops an entry once that time has passed.
	 */
	public static ConcurrentHashMap<String, Long> times = new ConcurrentHashMap<String, Long>();
	/**
	 * Last accepted message per player name; this class only overwrites entries and never drops
	 * them.
	 */
	private ConcurrentHashMap<String, String> message = new ConcurrentHashMap<String, String>();
    String advert = ChatColor.RED + "[Advertise-Blocker] ";
	
    @EventHandler
    public void onSpam(AsyncPlayerChatEvent e) {
    	Player p = e.getPlayer();
    	long currentTime = System.currentTimeMillis();
    	if (p.hasPermission("advertiseblocker.admin")) {
    		return;
    	}
    	else {
    		// Spam Delay is in seconds; e.g. 3 gives now plus 3000 ms, and 0 blocks only a message
    		// within the same millisecond.
    		long nextAllowed = System.currentTimeMillis() + (AdvertiseBlocker.getInstance().getConfig().getInt(".Spam Delay") * 1000);
    		if (times.containsKey(p.getName())) {
    			// the stored value is the earliest time the player may chat again
        		if (currentTime > times.get(p.getName())) {
        			// A message after the cooldown is accepted and starts a new cooldown; a
        			// blocked message does not extend it.
        			times.put(p.getName(), nextAllowed);
        		}
        		else {
        			p.sendMessage(advert + ChatColor.YELLOW + "You are sending messages too fast.");
        			e.setCancelled(true);
        		}
        	}
    		else {
    			times.put(p.getName(), nextAllowed);
    			// First message from this name: the entry is added and a Remover is started for
    			// it, as the note on times describes.
    			new Remover(p, AdvertiseBlocker.getInstance());
    		}
    	}
    }
    
    @EventHandler
    public void onDoubleMessage(AsyncPlayerChatEvent e) {
    	Player p = e.getPlayer();
    	if (p.hasPermission("advertiseblocker.admin")) {
    		return;
    	}
    	else {
    		if (message.containsKey(p.getName())) {
    			String prevMessage = message.get(p.getName());
    			
    			// Exact, case-sensitive comparison, so 'hi' after 'Hi' passes.
    			if (prevMessage.equals(e.getMessage())) {
    				p.sendMessage(advert + ChatColor.YELLOW + "Please don't send duplicate messages.");
    				e.setCancelled(true);
    			}
    			else {
    				// A changed message replaces the stored one; a blocked duplicate leaves it as
    				// it was, so repeating it stays blocked.
    				message.remove(p.getName());
    				message.put(p.getName(), e.getMessage());
    			}
    		}
    		else {
    			message.put(p.getName(), e.getMessage());
    		}
    	}
    }
}
