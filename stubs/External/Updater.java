// Stand-in for the update check, whose server can't be reached here. It reads the newest file's
// name from the URL in the system property updater.url and downloads nothing.
package External;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.bukkit.plugin.java.JavaPlugin;

public class Updater {
    public enum UpdateType { DEFAULT }

    public enum UpdateResult { NO_UPDATE, UPDATE_AVAILABLE, FAILED }

    private UpdateResult result = UpdateResult.FAILED;
    private String latestName;

    public Updater(JavaPlugin plugin, int projectId, File file, UpdateType type, boolean announce) {
        try (InputStream in = new URL(System.getProperty("updater.url")).openStream()) {
            latestName = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
            boolean current = latestName.endsWith(plugin.getDescription().getString("version"));
            result = current ? UpdateResult.NO_UPDATE : UpdateResult.UPDATE_AVAILABLE;
        } catch (IOException e) {
            // no property, or nothing to read there: the check failed
        }
    }

    public UpdateResult getResult() {
        return result;
    }

    public String getLatestName() {
        return latestName;
    }
}
