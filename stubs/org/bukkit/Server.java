/* Stand-in for Bukkit's org.bukkit.Server: the online players by name, and the scheduler. */
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {

	public final Map<String, Player> players = new HashMap<String, Player>();
	private final BukkitScheduler scheduler = new BukkitScheduler();

	public Player getPlayer(String name) {
		return players.get(name);
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}
}
