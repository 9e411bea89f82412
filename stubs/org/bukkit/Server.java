// Stand-in for a Bukkit server: it enables one plug-in, lets players join and chat, and ticks.
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Server {
    private final List<Player> players = new ArrayList<>();
    private final Map<String, Command> commands = new HashMap<>();
    public final List<BukkitRunnable> tasks = new ArrayList<>();
    private final PluginManager pluginManager = new PluginManager();

    public Server() {
        Bukkit.server = this;
    }

    /** Reads plugin.yml from the classpath, creates its main class in folder/NAME and enables it. */
    public JavaPlugin enable(File folder) throws ReflectiveOperationException {
        YamlConfiguration description = YamlConfiguration.loadResource("/plugin.yml");
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getString("main")).getDeclaredConstructor().newInstance();
        for (Object name : ((Map<?, ?>) description.get("commands")).keySet()) {
            commands.put(name.toString(), new Command());
        }
        plugin.init(this, new File(folder, description.getString("name")), description);
        plugin.onEnable();
        return plugin;
    }

    public Player join(String name, String... permissions) {
        Player player = new Player(this, name, permissions);
        players.add(player);
        return player;
    }

    /** A line that starts with / runs a command; any other is chat, returned as its event. */
    public synchronized AsyncPlayerChatEvent chat(CommandSender sender, String line) {
        if (line.startsWith("/")) {
            String[] words = line.substring(1).split(" +");
            Command command = commands.get(words[0].toLowerCase());
            if (command == null) {
                sender.sendMessage("Unknown command. Type \"/help\" for help.");
            } else {
                command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
            }
            return null;
        }
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent((Player) sender, line);
        pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            broadcastMessage("<" + ((Player) sender).getName() + "> " + event.getMessage());
        }
        return event;
    }

    /** One tick, a 20th of a second. */
    public synchronized void tick() {
        for (BukkitRunnable task : new ArrayList<>(tasks)) {
            task.tick();
        }
    }

    public void schedule(BukkitRunnable task) {
        tasks.add(task);
    }

    /** Runs the task once, on the next tick. */
    public void runTask(JavaPlugin plugin, Runnable task) {
        new BukkitRunnable() {
            @Override
            public void run() {
                cancel();
                task.run();
            }
        }.runTaskTimer(plugin, 1, 1);
    }

    public Command getCommand(String name) {
        return commands.get(name);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public Player getPlayer(String name) {
        for (Player player : players) {
            // Only an exact name matches here, ignoring case; Bukkit's getPlayer(String) also
            // returns a player whose name starts with the given text.
            if (player.getName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    public Collection<Player> getOnlinePlayers() {
        // The live list is returned and can be changed, unlike Bukkit, whose online-player
        // collection is unmodifiable; kickPlayer here removes from it.
        return players;
    }

    public void broadcastMessage(String message) {
        for (Player player : new ArrayList<>(players)) {
            player.sendMessage(message);
        }
    }
}
