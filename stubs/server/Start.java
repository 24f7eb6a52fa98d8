/* Stand-in for the Minecraft server's start: enables the plugin that plugin.yml names, runs the commands typed on
 * standard input (see README.md), lets 20 ticks pass a second, and disables the plugin at the end of input. */
package server;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Start {

	public final Server server = new Server();
	public final JavaPlugin plugin;
	private final Map<String, Map<String, Object>> permissions;

	public Start() throws Exception {
		Map<String, Object> yml = new Yaml().load(Start.class.getResourceAsStream("/plugin.yml"));
		permissions = (Map<String, Map<String, Object>>) yml.get("permissions");
		plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(server, new PluginDescriptionFile(yml));
		plugin.onEnable();
	}

	public void line(String line) {
		String[] words = line.trim().split("\\s+");
		if (words[0].equals("op")) {
			// Grants every permission that plugin.yml declares, including those with default
			// false, which Bukkit withholds even from operators.
			player(words[1]).permissions.addAll(permissions.keySet());
			return;
		}
		CommandSender sender = words[0].equals("console") ? new CommandSender("console") : player(words[0]);
		if (words.length > 1) {
			plugin.onCommand(sender, new Command(words[1]), words[1], Arrays.copyOfRange(words, 2, words.length));
		}
	}

	private Player player(String name) {
		if (server.getPlayer(name) == null) {
			Set<String> granted = new HashSet<String>(permissions.keySet());
			// Keeps only permissions whose default is true, whereas Bukkit also gives players who
			// are not operators those whose default is not op.
			granted.removeIf(permission -> !Boolean.TRUE.equals(permissions.get(permission).get("default")));
			server.players.put(name, new Player(server, name, new Location(16 * server.players.size(), 64, 0), granted));
		}
		return server.getPlayer(name);
	}

	public static void main(String[] args) throws Exception {
		Start start = new Start();
		Timer ticks = new Timer(true);
		ticks.scheduleAtFixedRate(new TimerTask() {
			public void run() {
				synchronized (start) {
					start.server.getScheduler().tick();
				}
			}
		}, 50, 50);
		Scanner in = new Scanner(System.in);
		while (in.hasNextLine()) {
			String line = in.nextLine();
			synchronized (start) {
				start.line(line);
			}
		}
		ticks.cancel();
		start.plugin.onDisable();
	}
}
