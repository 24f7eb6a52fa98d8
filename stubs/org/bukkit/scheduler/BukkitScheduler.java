/* Stand-in for Bukkit's org.bukkit.scheduler.BukkitScheduler: runs each task once its delay in ticks has passed. */
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

	private final Map<Runnable, Long> tasks = new LinkedHashMap<Runnable, Long>();
	private long now;

	public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
		tasks.put(task, now + delay);
	}

	public void tick() {
		now++;
		List<Runnable> due = new ArrayList<Runnable>();
		tasks.entrySet().removeIf(task -> task.getValue() <= now && due.add(task.getKey()));
		due.forEach(Runnable::run);
	}
}
