/*
 * Reacts to advertising in chat. With allowed entries blanked and exempt senders skipped, every
 * match of the domain-or-IP pattern alerts online holders of advertise.admin and then takes one
 * action chosen from config. Kick Mode, Broadcast Mode and Replacer Mode are read from config on
 * each match, so a reload takes effect on the next message. The same event is also seen by
 * AdvertiseLog and SpamProtection, which apply their own checks.
 */
package BraraTia;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

/**
 * Acts on chat holding a domain or IP, leaving out allowed entries, unless the sender has
 * advertise.admin or the exact name is in Allowed Players.
 */
public class Advertisement implements Listener {
	
	@EventHandler
    public void onAdvertise(AsyncPlayerChatEvent e) {
    	Player p = e.getPlayer();
        if(p.hasPermission("advertise.admin")) {
        }
        else {
        	String checked = e.getMessage();
        	for (String allowed : AdvertiseBlocker.getInstance().getConfig().getStringList(".Allowed")) {
        		if (e.getMessage().contains(allowed)) {
        			// Blanked with a space; e.g. with x.com allowed, 'join x.com' becomes 'join  '
        			// and nothing matches.
        			checked = checked.replace(allowed, " ");
        		}
        	}
        	for (String allowedPlayer : AdvertiseBlocker.getInstance().getConfig().getStringList(".Allowed Players")) {
        		if (p.getName().equals(allowedPlayer)) {
        			return;
        		}
        	}
            // Same pattern as AdvertiseLog: dotted labels ending in one of the listed endings, or
            // a dotted four-group number, with an optional port.
            Pattern pattern = Pattern.compile("(?i)(((([a-zA-Z0-9-]+\\.)+(de|eu|com|net|org|to|gs|me|info|biz|tv|au))|([0-9]{1,3}\\.){3}[0-9]{1,3})(\\:[0-9]{2,5})?)");
            Matcher matcher = pattern.matcher(checked);
            // Everything below runs once per match, so a message naming two domains sends two
            // alerts and, in kick mode, schedules two kicks and two broadcasts.
            while(matcher.find()) {
                String match = matcher.group(0);
                for(Player player : Bukkit.getOnlinePlayers()) {
                    if(player.hasPermission("advertise.admin")) {
                        player.sendMessage(ChatColor.RED + "[Anti-Advertise] " + ChatColor.BLUE + p.getName() + ChatColor.YELLOW + " was caught advertising!");
                        player.sendMessage(ChatColor.RED + "[Anti-Advertise] " + ChatColor.YELLOW + "Match: " + ChatColor.LIGHT_PURPLE + match);
                    }
                }
                // Modes are tested in order: Broadcast and Kick both on broadcasts and kicks; Kick
                // alone kicks; Replacer counts only when Kick and Broadcast are both off; any
                // other mix, such as Broadcast on with Kick off, falls to the warning.
                if (AdvertiseBlocker.getInstance().getConfig().getBoolean(".Broadcast Mode") && AdvertiseBlocker.getInstance().getConfig().getBoolean(".Kick Mode")) {
    				Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', AdvertiseBlocker.getInstance().getConfig().getString(".Broadcast Message").replaceAll("%player%", p.getName())));
    				// The chat event is async, so the kick is handed to runTask to run on the
    				// server's main thread, while the message itself is cancelled now.
    				Bukkit.getScheduler().runTask(AdvertiseBlocker.getInstance(), () -> p.kickPlayer(ChatColor.RED + "Kicked! " + ChatColor.YELLOW + "Do NOT Advertise on this server!"));
    				e.setCancelled(true);
                }
                else if (AdvertiseBlocker.getInstance().getConfig().getBoolean(".Kick Mode")) {
    				Bukkit.getScheduler().runTask(AdvertiseBlocker.getInstance(), () -> p.kickPlayer(ChatColor.RED + "Kicked! " + ChatColor.YELLOW + "Do NOT Advertise on this server!"));
    				e.setCancelled(true);
                }
                else if(!AdvertiseBlocker.getInstance().getConfig().getBoolean(".Kick Mode") && !AdvertiseBlocker.getInstance().getConfig().getBoolean(".Broadcast Mode") && AdvertiseBlocker.getInstance().getConfig().getBoolean(".Replacer Mode")) {
                    // The message is rewritten rather than cancelled, so the replaced text still
                    // reaches chat under the sender's name, with %player% filled in and & colour
                    // codes converted.
                    e.setMessage(ChatColor.translateAlternateColorCodes('&', AdvertiseBlocker.getInstance().getConfig().getString(".Replaced Message").replaceAll("%player%", p.getName())));
                }
                else {
                    // Default action: the sender is told privately and the message is dropped.
                    p.sendMessage(ChatColor.RED + "[Anti-Advertise] " + ChatColor.YELLOW + "Advertising is not allowed on this serevr!");
                    e.setCancelled(true);
                }
            }
        }
    }
}
