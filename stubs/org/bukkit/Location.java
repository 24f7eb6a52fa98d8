/* Stand-in for Bukkit's org.bukkit.Location: a place. */
package org.bukkit;

public record Location(double x, double y, double z) {
}
