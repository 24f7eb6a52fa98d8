/* Stand-in for Bukkit's org.bukkit.command.CommandSender: a player or the console; messages to it are shown with its name. */
package org.bukkit.command;

public class CommandSender {

	private final String name;

	public CommandSender(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void sendMessage(String message) {
		System.out.println(name + ": " + message);
	}
}
