// Stand-in for the plug-in statistics service, whose server can't be reached here: it sends nothing.
package External;

import java.io.IOException;

import org.bukkit.plugin.java.JavaPlugin;

public class Metrics {

    public Metrics(JavaPlugin plugin) throws IOException {
    }

    public void start() {
    }
}
