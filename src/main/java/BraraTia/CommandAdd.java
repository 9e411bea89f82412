/*
 * Handles the advertise-blocker command for players. With no arguments it prints plugin details;
 * its subcommands let holders of advertiseblocker.admin add allowed links, grant players
 * advertising rights, reload the config, show mode settings and list allowed links. Changes go
 * straight into the plugin config and are saved, and the chat listeners read that config on every
 * message, so they apply at once. Senders other than players get no reply.
 */
package BraraTia;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandAdd implements CommandExecutor {
    /**
     * Red prefix shared by every reply.
     */
    String advert = ChatColor.RED + "[Advertise-Blocker] ";
    String noPerms = ChatColor.RED + "[Advertise-Blocker] " + ChatColor.YELLOW + "You don't have enough permission to do this.";
	
    /**
     * Plugin handed in at registration; all config reads and writes go through it.
     */
    private AdvertiseBlocker plugin;

    public CommandAdd(AdvertiseBlocker plugin) {
		this.plugin = plugin;
	}
    
	/**
	 * Every path returns true, so Bukkit never prints the command's usage line, and unknown or
	 * malformed subcommands get no reply at all.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		if (sender instanceof Player) {
			Player p = (Player) sender;
			
			// The bare command needs no permission.
			if (args.length < 1) {
				p.sendMessage(advert + ChatColor.YELLOW + "Advertise-Blocker made by " + ChatColor.BLUE + "ExampleAuthor" + ChatColor.YELLOW + ".");
				p.sendMessage(advert + ChatColor.YELLOW + "Download updates at http://updates.example/advertise-blocker");
				p.sendMessage(advert + ChatColor.YELLOW + "Advertise-Blocker v1.6.");
				return true;
			}
			else if (args.length == 1) {
			    // add and allow with no argument only prompt for one, then fall through to the
			    // final return.
			    if (args[0].equalsIgnoreCase("add")) {
					// Subcommands check advertiseblocker.admin, the node SpamProtection exempts,
					// not advertise.admin, which the advertisement listeners use.
					if (!p.hasPermission("advertiseblocker.admin")) {
						p.sendMessage(noPerms);
						return true;
					}
					p.sendMessage(advert + ChatColor.YELLOW + "Please specify a link you would like to add.");
			    }
			    else if (args[0].equalsIgnoreCase("allow")) {
					if (!p.hasPermission("advertiseblocker.admin")) {
						p.sendMessage(noPerms);
						return true;
					}
					p.sendMessage(advert + ChatColor.YELLOW + "Please specify a player you wish to give advertise rights to.");
			    }
			    else if (args[0].equalsIgnoreCase("reload")) {
			    	if (!p.hasPermission("advertiseblocker.admin")) {
			    		p.sendMessage(noPerms);
						return true;
			    	}
			    	p.sendMessage(advert + ChatColor.YELLOW + "Reload Advertise-Blocker's config.yml.");
			    	// Rereads config.yml from disk; the listeners fetch values on each chat
			    	// message, so new modes and lists apply from the next message.
			    	plugin.reloadConfig();
			    	return true;
			    }
			    else if (args[0].equalsIgnoreCase("info")) {
			    	if (!p.hasPermission("advertiseblocker.admin")) {
			    		p.sendMessage(noPerms);
						return true;
			    	}
			    	p.sendMessage(advert + ChatColor.LIGHT_PURPLE + "Config Infomation:");
			    	p.sendMessage(advert + ChatColor.YELLOW + "Kick mode: " + ChatColor.GREEN + plugin.getConfig().getBoolean(".Kick Mode"));
			    	p.sendMessage(advert + ChatColor.YELLOW + "Replacer mode: " + ChatColor.GREEN + plugin.getConfig().getBoolean(".Replacer Mode"));
			    	// Messages are shown as players would see them, with %player% set to the
			    	// caller's own name and & codes converted.
			    	p.sendMessage(advert + ChatColor.YELLOW + "Replaced Message: " + ChatColor.WHITE + ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString(".Replaced Message").replaceAll("%player%", p.getName())));
			    	p.sendMessage(advert + ChatColor.YELLOW + "Broadcast Mode: " + ChatColor.GREEN + plugin.getConfig().getBoolean(".Broadcast Mode"));
			    	p.sendMessage(advert + ChatColor.YELLOW + "Broadcast Message: " + ChatColor.WHITE + ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString(".Broadcast Message").replaceAll("%player%", p.getName())));
			    	return true;
			    }
			    else if (args[0].equalsIgnoreCase("links")) {
			    	if (!p.hasPermission("advertiseblocker.admin")) {
			        	p.sendMessage(noPerms);
						return true;
			    	}
			        p.sendMessage(advert + ChatColor.LIGHT_PURPLE + "Allowed Links:");
	            	StringBuilder links = new StringBuilder();
	            	// The builder is empty here, so no separator is added; getString gives the
	            	// list's string form, e.g. [a.com, b.net], which becomes 'a.com, b.net' once
	            	// the brackets are stripped, and an absent key prints as none.
	            	links.append(links.length() != 0 ? ", " : "").append(plugin.getConfig().getString(".Allowed"));
	            	p.sendMessage(advert + ChatColor.YELLOW + links.toString().replace("null", "none").replace("[", "").replace("]", ""));
	            	return true;
			    }
			}
			else {
			    // Only exactly two arguments act; three or more fall through with no reply.
			    if (args[0].equalsIgnoreCase("add") && args.length == 2) {
			    	if (!p.hasPermission("advertiseblocker.admin")) {
			    		p.sendMessage(noPerms);
						return true;
			    	}
			    	p.sendMessage(advert + ChatColor.YELLOW + "Added link " + ChatColor.LIGHT_PURPLE + args[1] + ChatColor.YELLOW + ".");
			        // Read, append, write back and save; an entry already in the list is added
			        // again, and the link text is stored as typed.
			        List<String> list = plugin.getConfig().getStringList(".Allowed");
			        list.add(args[1]);
			        plugin.getConfig().set(".Allowed", list);
			        plugin.saveConfig();
			        return true;
			    }
			    else if (args[0].equalsIgnoreCase("allow") && args.length == 2) {
			    	if (!p.hasPermission("advertiseblocker.admin")) {
			    		p.sendMessage(noPerms);
						return true;
			    	}
			    	// The target must be online; the stored name is the player's own, as the
			    	// listeners compare it to player names with case-sensitive equals.
			    	Player tarPlayer = p.getServer().getPlayer(args[1]);
			    	// getPlayer returns null when no online player matches the given name.
			    	if (tarPlayer != null) {
				    	p.sendMessage(advert + ChatColor.YELLOW + "You gave advertising rights to " + ChatColor.BLUE + args[1] + ChatColor.YELLOW + ".");
				    	List<String> list = plugin.getConfig().getStringList(".Allowed Players");
				    	list.add(tarPlayer.getName());
				    	plugin.getConfig().set(".Allowed Players", list);
				    	plugin.saveConfig();
				    	return true;
			    	}
			    	p.sendMessage(advert + ChatColor.YELLOW + "Couldn't find " + ChatColor.BLUE + args[1] + ChatColor.YELLOW + ".");
					return true;
			    }
			}
		}
		return true;
	}
}
