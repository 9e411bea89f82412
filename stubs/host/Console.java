// Stand-in for a server's console: enables the plug-in under the working folder and reads lines
// from standard input: "join NAME [PERMISSION...]", "NAME: text" and "/command args".
package host;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Console {

    public static void main(String[] args) throws Exception {
        Server server = new Server();
        JavaPlugin plugin = server.enable(new File("plugins"));
        // Ticks come every 50 ms, twenty a second as on a Minecraft server, but on a separate
        // daemon timer thread rather than the thread that handles input.
        Timer ticks = new Timer(true);
        ticks.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                server.tick();
            }
        }, 50, 50);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split(" +");
            int colon = line.indexOf(": ");
            if (words[0].equals("join") && words.length > 1) {
                server.join(words[1], Arrays.copyOfRange(words, 2, words.length));
                System.out.println(words[1] + " joined the game.");
            } else if (line.startsWith("/")) {
                server.chat(System.out::println, line);
            } else if (colon > 0) {
                Player player = server.getPlayer(line.substring(0, colon));
                if (player == null) {
                    System.out.println(line.substring(0, colon) + " is not online.");
                } else {
                    server.chat(player, line.substring(colon + 2));
                }
            }
        }
        ticks.cancel();
        plugin.onDisable();
    }
}
