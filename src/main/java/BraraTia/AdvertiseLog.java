/*
 * Logs advertising in chat. Allowed entries are blanked out of a non-exempt player's message, and
 * each match of the domain-or-IP pattern in the rest is appended to the Logged Advertisements list
 * held by SettingsManager and saved at once. It handles the same chat event as Advertisement and
 * repeats its exemption rules and pattern, so both see the same matches.
 */
package BraraTia;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class AdvertiseLog implements Listener {
	/**
	 * Each log entry carries the date on which it is logged.
	 */
	DateFormat dateFormat = new SimpleDateFormat("dd/MM/yy");
	
	/**
	 * Synchronized because chat events arrive on async threads, so the read, append, set and save
	 * of the log list cannot interleave between two messages.
	 */
	@EventHandler
    public synchronized void onLog(AsyncPlayerChatEvent e) {
        Player p = e.getPlayer();
        // Holders of advertise.admin are never logged.
        if(p.hasPermission("advertise.admin")) {
        }
        else {
        	// Substring test: the text of each allowed entry is left out of the search.
        	String checked = e.getMessage();
        	for (String allowed : AdvertiseBlocker.getInstance().getConfig().getStringList(".Allowed")) {
        		if (e.getMessage().contains(allowed)) {
        			// Blanked with a space; e.g. with x.com allowed, 'see x.com' becomes 'see  '
        			// and nothing is logged.
        			checked = checked.replace(allowed, " ");
        		}
        	}
        	for (String allowedPlayer : AdvertiseBlocker.getInstance().getConfig().getStringList(".Allowed Players")) {
        		if (p.getName().equals(allowedPlayer)) {
        			return;
        		}
        	}
        	// Matches one or more letter, digit or hyphen labels each ending in a dot followed by
        	// one of the listed endings, or four dot-separated groups of one to three digits, with
        	// an optional colon and 2-5 digit port, ignoring case; e.g. 'Play.Srv.NET:25565'
        	// matches whole.
        	Pattern pattern = Pattern.compile("(?i)(((([a-zA-Z0-9-]+\\.)+(de|eu|com|net|org|to|gs|me|info|biz|tv|au))|([0-9]{1,3}\\.){3}[0-9]{1,3})(\\:[0-9]{2,5})?)");
			Matcher matcher = pattern.matcher(checked);
			while(matcher.find()) {
			    // The list is fetched, extended and saved once per match, so a message with two
			    // links writes two entries and saves twice.
			    List<String> list = SettingsManager.getInstance().getLogConfig().getStringList(".Logged Advertisements");
			    String match = matcher.group(0);
			    list.add(dateFormat.format(new Date()) + " | " + p.getName() + " | " + match);
			    SettingsManager.getInstance().getLogConfig().set(".Logged Advertisements", list);
			    SettingsManager.getInstance().saveLog();
			    System.out.println("[Advertise-Blocker] Logged " + p.getName() + "'s Advertisement link.");
			}
        }
    }
}
