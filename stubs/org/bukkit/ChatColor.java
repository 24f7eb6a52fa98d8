/* Stand-in for Bukkit's org.bukkit.ChatColor: the colours MultiTeleport.java uses, as Minecraft chat's § codes. */
package org.bukkit;

public enum ChatColor {
	DARK_RED('4'), GOLD('6'), BLUE('9'), GREEN('a'), AQUA('b'), RED('c'), RESET('r');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	public String toString() {
		return "\u00a7" + code;
	}
}
