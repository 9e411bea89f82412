// Stand-in for the Bukkit API: an online player, who keeps what it is told.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
    public final List<String> messages = new ArrayList<>();
    private final Server server;
    private final String name;
    private final Set<String> permissions;

    public Player(Server server, String name, String... permissions) {
        this.server = server;
        this.name = name;
        this.permissions = Set.of(permissions);
    }

    public String getName() {
        return name;
    }

    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        System.out.println("[to " + name + "] " + message);
    }

    public void kickPlayer(String reason) {
        // Removes the player at once with no event, unlike Bukkit, which first calls
        // PlayerKickEvent.
        server.getOnlinePlayers().remove(this);
        System.out.println(name + " was kicked: " + reason);
    }

    public Server getServer() {
        return server;
    }
}
