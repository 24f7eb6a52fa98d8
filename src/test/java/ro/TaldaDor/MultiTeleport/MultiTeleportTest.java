/*
 * Drives the plugin's /mt, /mth and /mta commands, accept and deny, and its config file by feeding
 * command lines to a fresh Start. Each line names its sender, then the command and its arguments;
 * a name alone brings that player online 16 blocks further along x than the last one. Outcomes are
 * read from player locations and from counts of "name: message" lines in captured standard output.
 */
package ro.TaldaDor.MultiTeleport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Pattern;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import server.Start;

// Drives the plugin through the Bukkit stand-in as the start does, in target/
class MultiTeleportTest {

	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Start start;

	@BeforeEach
	void start() throws Exception {
		// Each Start is fresh, but this file stays on disk, so it is removed to begin from
		// defaults.
		Files.deleteIfExists(Path.of("plugins/MultiTeleport/config.yml"));
		System.setOut(new PrintStream(out, true));
		start = new Start();
	}

	private void type(String... lines) {
		for (String line : lines) {
			start.line(line);
		}
	}

	// how often who was sent the message, after its colour
	private int told(String who, String message) {
		// Limit -1 keeps trailing empty pieces, so pieces minus one counts the matches; ".." skips
		// the two-character colour code.
		return out.toString().split(Pattern.quote(who + ": ") + ".." + Pattern.quote(message), -1).length - 1;
	}

	private Location place(String name) {
		return start.server.getPlayer(name).getLocation();
	}

	@Test
	void mtTeleportsTheSenderToThePlayer() {
		// bob is placed at x 0 and alice at x 16, so equal places prove a move.
		type("bob", "alice mt bob");
		assertEquals(place("bob"), place("alice"));
		assertEquals(1, told("alice", "Teleporting to [bob]..."));
	}

	@Test
	void mthTeleportsThePlayerToTheSender() {
		type("bob", "alice mth bob");
		assertEquals(place("alice"), place("bob"));
		assertEquals(1, told("bob", "You've been teleported to [alice]"));
	}

	@Test
	void mtaAcceptTeleportsTheOneWhoAsked() {
		type("bob", "alice mta bob");
		assertEquals(1, told("bob", "[alice]" + ChatColor.RESET + " has sent a request to teleport to you. To accept"));
		type("bob mta-accept");
		assertEquals(place("bob"), place("alice"));
		assertEquals(1, told("bob", "Teleporting to [alice]..."));
		assertEquals(1, told("alice", "Teleportation Request Approved!"));
	}

	@Test
	void mtaDenyTellsTheOneWhoAsked() {
		type("alice", "bob");
		Location before = place("alice");
		type("alice mta bob", "bob mta-deny");
		assertEquals(before, place("alice"));
		assertEquals(1, told("alice", "[bob] rejected your teleport request! No tp for you!"));
	}

	@Test
	void errorsForNoNameANameNotOnlineAndNoRequest() {
		// Only alice is online; the counts below add up to ten, one error for each of these ten
		// commands.
		type("alice mt", "alice mt nobody", "alice mth", "alice mth a b c d e f", "alice mth nobody");
		type("alice mta", "alice mta nobody", "alice mta alice", "alice mta-accept", "alice mta-deny");
		assertEquals(1, told("alice", "Usage /mt [player(s)]"));
		assertEquals(2, told("alice", "Player not found!"));
		assertEquals(2, told("alice", "Usage /mth [player(s)] {Separated by space}"));
		assertEquals(1, told("alice", "Usage: /mta <player>"));
		assertEquals(1, told("alice", "Error: Target Player was not found!"));
		assertEquals(1, told("alice", "Error: You can't teleport to yourself!"));
		assertEquals(2, told("alice", "Error: No Requests Available! Maybe it timed out?"));
	}

	@Test
	void configDefaultsAreWrittenAndAnAdminsKeepAliveIsUsed() throws Exception {
		Path config = Path.of("plugins/MultiTeleport/config.yml");
		// The fresh Start in start() wrote these defaults, in block style.
		assertEquals("mta-cooldown: 5\nkeep-alive: 30\n", Files.readString(config));
		Files.writeString(config, "keep-alive: 2\n");
		start = new Start();
		type("bob", "alice mta bob");
		// The test expects keep-alive 2 to mean 40 ticks at 20 a second; the scheduler runs a task
		// on the tick it falls due, so ticks 1 to 39 leave the request alive and the 40th times it
		// out.
		for (int tick = 1; tick < 40; tick++) {
			start.server.getScheduler().tick();
		}
		assertEquals(0, told("alice", "Your teleport request timed out."));
		start.server.getScheduler().tick();
		assertEquals(1, told("alice", "Your teleport request timed out."));
		type("bob mta-accept");
		assertEquals(1, told("bob", "Error: No Requests Available! Maybe it timed out?"));
	}

	@Test
	void aSecondMtaWithinTheCooldownIsRefusedUnlessTheSenderHoldsMtaCooldown() {
		// No tick passes here, so the 5 second cooldown never elapses; op gives carol every
		// permission plugin.yml declares.
		type("bob", "alice mta bob", "alice mta bob", "op carol", "carol mta bob", "carol mta bob");
		assertEquals(1, told("alice", "Error: You must wait a 5 second cooldown in between teleport requests!"));
		assertEquals(2, told("carol", "Sending a teleport request to [bob]."));
	}

	@Test
	void theConsoleIsAnswered() {
		type("alice", "console mt alice");
		assertEquals(1, told("console", "Error: The console can't teleport to people, that would be strange!"));
	}

	@Test
	void mthTeleportsSeveralPlayersOnlyWhenAllAreOnline() {
		type("bob", "carol", "dave", "alice mth bob carol nobody");
		// Every stub teleport prints this, so its absence shows that nobody moved while one name
		// was offline.
		assertFalse(out.toString().contains(" is now at "));
		assertEquals(1, told("alice", "At least one of the players wasn't found!"));
		type("alice mth bob carol dave");
		for (String name : new String[] { "bob", "carol", "dave" }) {
			assertEquals(place("alice"), place(name));
			assertEquals(1, told(name, "You've been teleported to [alice]"));
		}
	}
}
