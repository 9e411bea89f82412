/*
 * Exercises the plug-in end to end. Before each test a fresh Server enables it in a JUnit
 * temporary folder, and two players join: Alice with no permissions and mod with both admin
 * permissions. Chat and commands both go through server.chat, and the event it returns shows
 * cancellation and rewriting. The effects show up in the messages each player received, in the
 * saved config.yml and log.yml, and after server.tick runs scheduled tasks. SpamProtection.times
 * is static and outlives each test, so it is cleared before each test and before most chat lines
 * so the spam delay doesn't cancel them.
 */
package BraraTia;

import static org.bukkit.ChatColor.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each test enables the plug-in on a new stand-in server in a folder of its own. */
class AdvertiseBlockerTest {
    /**
     * Prefix of the plug-in's replies to commands and spam checks; advert warnings use
     * "[Anti-Advertise] " instead.
     */
    static final String ADVERT = RED + "[Advertise-Blocker] ";
    @TempDir
    File dir;
    Server server = new Server();
    AdvertiseBlocker plugin;
    Player alice, mod;

    @BeforeEach
    void enable() throws Exception {
        SpamProtection.times.clear();
        plugin = (AdvertiseBlocker) server.enable(dir);
        alice = server.join("Alice");
        mod = server.join("mod", "advertise.admin", "advertiseblocker.admin");
    }

    /** Chat with the spam delay past. */
    AsyncPlayerChatEvent say(Player player, String text) {
        // Without this, a second line within the Spam Delay (3 by default, per the first test)
        // would be cancelled as spam before the check under test runs.
        SpamProtection.times.clear();
        return server.chat(player, text);
    }

    String last(Player player) {
        // Throws if the player has been told nothing yet.
        return player.messages.get(player.messages.size() - 1);
    }

    FileConfiguration file(String name) {
        // The folder name must match plugin.yml's name, because Server.enable puts the data folder
        // at folder/NAME.
        return YamlConfiguration.loadConfiguration(new File(dir, "Advertise-Blocker/" + name));
    }

    @Test
    void enablingWritesConfigDefaultsAndLog() {
        FileConfiguration config = file("config.yml");
        assertTrue(config.getBoolean("Update-Automatically"));
        assertFalse(config.getBoolean("Kick Mode"));
        assertEquals(3, config.getInt("Spam Delay"));
        assertTrue(new File(dir, "Advertise-Blocker/log.yml").exists());
    }

    @Test
    void updateCheckLogsOnlyANewerVersion() throws Exception {
        List<String> logged = new ArrayList<>();
        // Same name as the plug-in's logger, which getLogger takes from plugin.yml's name.
        Logger logger = Logger.getLogger("Advertise-Blocker");
        Handler handler = new Handler() {
            public void publish(LogRecord record) { logged.add(record.getMessage()); }
            public void flush() { }
            public void close() { }
        };
        logger.addHandler(handler);
        File latest = new File(dir, "latest.txt");
        // The Updater reads the newest file's name from this URL during each enable below.
        System.setProperty("updater.url", latest.toURI().toString());
        try {
            // A name ending in the plug-in's version counts as current. The expected log shows
            // that v1.6 is current, so v1.7 is reported as new.
            for (String name : List.of("Advertise-Blocker v1.7", "Advertise-Blocker v1.6")) {
                Files.writeString(latest.toPath(), name);
                // Each new Server replaces the static Bukkit server, and the plug-in it enables is
                // separate from the one set up in enable.
                new Server().enable(dir);
            }
        } finally {
            // Cleared in finally so that later enables find no property; the update check then
            // fails instead of reading this file.
            System.clearProperty("updater.url");
            logger.removeHandler(handler);
        }
        assertEquals(List.of("[Advertise-Blocker] New Advertise-Blocker version available! Advertise-Blocker v1.7",
                "[Advertise-Blocker] Couldn't find any new versions."), logged);
    }

    @Test
    void linkIsWarnedCancelledAndReportedToStaff() {
        assertTrue(say(alice, "visit foo.com").isCancelled());
        assertEquals(RED + "[Anti-Advertise] " + YELLOW + "Advertising is not allowed on this serevr!", last(alice));
        // contains rather than last, since staff receive the alert first and the match line after
        // it.
        assertTrue(mod.messages.contains(RED + "[Anti-Advertise] " + BLUE + "Alice" + YELLOW + " was caught advertising!"));
        assertEquals(RED + "[Anti-Advertise] " + YELLOW + "Match: " + LIGHT_PURPLE + "foo.com", last(mod));
    }

    @Test
    void linkPatterns() {
        assertTrue(say(alice, "visit foo.org").isCancelled());
        // An IP address with a port counts as a link.
        assertTrue(say(alice, "join 127.0.0.1:25565 now").isCancelled());
        // A full stop followed by a space is not taken for a domain.
        assertFalse(say(alice, "just chatting. see you").isCancelled());
        // One log entry for each of the two blocked lines; the plain chat adds none.
        assertEquals(2, file("log.yml").getStringList("Logged Advertisements").size());
    }

    @Test
    void staffAllowedLinksAndAllowedPlayersPass() {
        // Set only in memory; the plug-in reads getConfig on each chat, so no save is needed.
        plugin.getConfig().set("Allowed", List.of("mysite.net"));
        plugin.getConfig().set("Allowed Players", List.of("Bob"));
        assertFalse(say(mod, "visit foo.com").isCancelled());
        // An allowed link doesn't excuse another link in the same line.
        assertTrue(say(alice, "mysite.net or foo.com").isCancelled());
        assertFalse(say(server.join("Bob"), "visit foo.com").isCancelled());
        // Allowed Players match case-sensitively, so "bob" is still blocked.
        assertTrue(say(server.join("bob"), "visit foo.com").isCancelled());
        assertEquals(2, file("log.yml").getStringList("Logged Advertisements").size());
    }

    @Test
    void modes() {
        FileConfiguration config = plugin.getConfig();
        config.set("Broadcast Mode", true);
        assertTrue(say(alice, "foo.com").isCancelled());
        // Broadcast mode alone doesn't kick.
        assertTrue(server.getOnlinePlayers().contains(alice));
        config.set("Kick Mode", true);
        assertTrue(say(alice, "bar.com").isCancelled());
        // The kick waits for a later tick, so Alice is still online here.
        assertTrue(server.getOnlinePlayers().contains(alice));
        server.tick();
        assertFalse(server.getOnlinePlayers().contains(alice));
        assertTrue(mod.messages.contains(RED + "[Anti-Advertise] " + BLUE + "Alice " + YELLOW + "was kicked for advertising!"));
        config.set("Broadcast Mode", false);
        int told = mod.messages.size();
        assertTrue(say(server.join("bob"), "foo.com").isCancelled());
        assertEquals(told + 2, mod.messages.size()); // the alert, no broadcast
        server.tick();
        // Only mod remains: Alice and bob were both kicked.
        assertEquals(List.of(mod), server.getOnlinePlayers());
        config.set("Kick Mode", false);
        config.set("Replacer Mode", true);
        // &e turns into yellow and %player% into the sender's name, as the assertion below shows.
        config.set("Replaced Message", "&eno ads from %player%");
        AsyncPlayerChatEvent event = say(server.join("carl"), "foo.com");
        // In replacer mode the line goes through, rewritten, instead of being cancelled.
        assertFalse(event.isCancelled());
        assertEquals(YELLOW + "no ads from carl", event.getMessage());
    }

    @Test
    void eachLinkIsLoggedWithTodaysDate() {
        say(alice, "foo.com");
        say(alice, "bar.de and baz.eu");
        String today = new SimpleDateFormat("dd/MM/yy").format(new Date());
        // A line with two links gives two entries, in the order they appear, each as date | name |
        // link.
        assertEquals(List.of(today + " | Alice | foo.com", today + " | Alice | bar.de", today + " | Alice | baz.eu"),
                file("log.yml").getStringList("Logged Advertisements"));
    }

    @Test
    void spamDelayAndDuplicateMessages() {
        // server.chat rather than say keeps the time stored for "hi", so "hello" arrives within
        // the delay.
        assertFalse(server.chat(alice, "hi").isCancelled());
        assertTrue(server.chat(alice, "hello").isCancelled());
        assertEquals(ADVERT + YELLOW + "You are sending messages too fast.", last(alice));
        // the blocked message is still the one a repeat is compared with
        assertTrue(say(alice, "hello").isCancelled());
        assertEquals(ADVERT + YELLOW + "Please don't send duplicate messages.", last(alice));
        // The duplicate check is case-sensitive, so "Hello" differs from "hello".
        assertFalse(say(alice, "Hello").isCancelled());
        // Two identical lines in a row from mod pass both checks.
        assertFalse(server.chat(mod, "hi").isCancelled());
        assertFalse(server.chat(mod, "hi").isCancelled());
    }

    @Test
    void removerDropsAnEntryOnceItExpires() throws Exception {
        say(alice, "hi");
        server.tick();
        // One tick is far short of the 3-second delay, so the entry remains.
        assertTrue(SpamProtection.times.containsKey("Alice"));
        // With a delay of 0 the next entry expires at once; the 5 ms sleep moves the clock past it
        // before the tick.
        plugin.getConfig().set("Spam Delay", 0);
        say(alice, "ho");
        Thread.sleep(5);
        server.tick();
        assertFalse(SpamProtection.times.containsKey("Alice"));
        // No task stays scheduled after the entry is dropped.
        assertEquals(List.of(), server.tasks);
    }

    @Test
    void aboutScreenPermissionsAndConsole() {
        server.chat(alice, "/advertise-blocker");
        // The about screen is three lines, with the version last.
        assertEquals(3, alice.messages.size());
        assertEquals(ADVERT + YELLOW + "Advertise-Blocker v1.6.", last(alice));
        // Each subcommand is refused, with or without an argument.
        for (String sub : List.of("add", "allow", "reload", "info", "links", "add a.com", "allow Alice")) {
            server.chat(alice, "/advertise-blocker " + sub);
            assertEquals(ADVERT + YELLOW + "You don't have enough permission to do this.", last(alice));
        }
        List<String> console = new ArrayList<>();
        // The method reference acts as a CommandSender that collects lines; info sends the console
        // nothing.
        server.chat(console::add, "/advertise-blocker info");
        assertEquals(List.of(), console);
        // get falls back to defaults, so null also shows that the bundled config.yml has no
        // Allowed key and the refused add a.com stored nothing.
        assertNull(plugin.getConfig().get("Allowed"));
    }

    @Test
    void addAndLinks() {
        server.chat(mod, "/advertise-blocker links");
        // An empty list is shown as "none".
        assertEquals(ADVERT + YELLOW + "none", last(mod));
        server.chat(mod, "/advertise-blocker add");
        assertEquals(ADVERT + YELLOW + "Please specify a link you would like to add.", last(mod));
        server.chat(mod, "/advertise-blocker add a.com");
        server.chat(mod, "/advertise-blocker add b.net");
        server.chat(mod, "/advertise-blocker links");
        // Links are joined with ", " in the order they were added.
        assertEquals(ADVERT + YELLOW + "a.com, b.net", last(mod));
        // add saves config.yml at once, so the file on disk already holds both.
        assertEquals(List.of("a.com", "b.net"), file("config.yml").getStringList("Allowed"));
    }

    @Test
    void allowStoresTheOnlinePlayersName() {
        server.chat(mod, "/advertise-blocker allow");
        assertEquals(ADVERT + YELLOW + "Please specify a player you wish to give advertise rights to.", last(mod));
        server.chat(mod, "/advertise-blocker allow zed");
        // The name is echoed in blue, between yellow text.
        assertEquals(ADVERT + YELLOW + "Couldn't find " + BLUE + "zed" + YELLOW + ".", last(mod));
        server.chat(mod, "/advertise-blocker allow alice");
        // The lookup ignores case, but the stored name is the player's own, "Alice".
        assertEquals(List.of("Alice"), file("config.yml").getStringList("Allowed Players"));
        // say(alice, ...) now passes, because her exact name is in Allowed Players.
        assertFalse(say(alice, "visit foo.com").isCancelled());
    }

    @Test
    void reloadTakesUpTheEditedConfigAndInfoShowsIt() throws Exception {
        // The file on disk now holds only these two keys; after reload the other values come from
        // the bundled defaults.
        Files.writeString(new File(dir, "Advertise-Blocker/config.yml").toPath(), "Kick Mode: true\nReplaced Message: '&fhi %player%'\n");
        server.chat(mod, "/advertise-blocker reload");
        server.chat(mod, "/advertise-blocker info");
        // The info screen is the last six lines mod received.
        List<String> info = mod.messages.subList(mod.messages.size() - 6, mod.messages.size());
        // %player% is filled in with mod, who asked. The Replaced Message line has WHITE twice:
        // the info line's own colour, then the translated &f.
        assertEquals(List.of(ADVERT + LIGHT_PURPLE + "Config Infomation:",
                ADVERT + YELLOW + "Kick mode: " + GREEN + "true",
                ADVERT + YELLOW + "Replacer mode: " + GREEN + "false",
                ADVERT + YELLOW + "Replaced Message: " + WHITE + WHITE + "hi mod",
                ADVERT + YELLOW + "Broadcast Mode: " + GREEN + "false",
                ADVERT + YELLOW + "Broadcast Message: " + WHITE + RED + "[Anti-Advertise] " + BLUE + "mod " + YELLOW + "was kicked for advertising!"), info);
    }
}
