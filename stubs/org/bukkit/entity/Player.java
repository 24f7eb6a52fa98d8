/* Stand-in for Bukkit's org.bukkit.entity.Player: an online player with a place and permissions. */
package org.bukkit.entity;

import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {

	private final Server server;
	private Location location;
	public final Set<String> permissions;

	public Player(Server server, String name, Location location, Set<String> permissions) {
		super(name);
		this.server = server;
		this.location = location;
		this.permissions = permissions;
	}

	public Server getServer() {
		return server;
	}

	public Location getLocation() {
		return location;
	}

	public boolean hasPermission(String name) {
		return permissions.contains(name);
	}

	public void teleport(Location location) {
		this.location = location;
		// Bukkit's teleport prints nothing; the test counts this output to see whether anyone
		// moved.
		System.out.println(getName() + " is now at " + location);
	}

	public void teleport(Player player) {
		teleport(player.getLocation());
	}
}
