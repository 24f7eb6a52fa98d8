/*
 * Bukkit plugin that handles teleport commands: /mt moves the caller to a named player, /mth pulls
 * one to five named players to the caller, and /mta sends a request that the named player answers
 * with /mta-accept or /mta-deny. Pending requests live in currentRequest, keyed by the recipient's
 * name with the requester's name as the value, so each recipient holds at most one request.
 * onCommand reads mta-cooldown and keep-alive from the config that loadConfig fills on enable. It
 * stamps mtaCooldown per requester and schedules a delayed task that calls killRequest to drop
 * requests nobody answered.
 */
package ro.TaldaDor.MultiTeleport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class MultiTeleport extends JavaPlugin

{

	/**
	 * Logs through the shared "Minecraft" logger, so each message carries the [MultiTeleport]
	 * prefix by hand.
	 */
	public final Logger logger = Logger.getLogger("Minecraft");

	//mta cooldown
	Map<String, Long> mtaCooldown = new HashMap<String, Long>();

	//current request
	Map<String, String> currentRequest = new HashMap<String, String>();
	public static MultiTeleport plugin;

	public void onEnable() {

		PluginDescriptionFile pdfFile = this.getDescription();
		// Runs before any command can arrive, so the getInt and getLong calls in onCommand find
		// the mta-cooldown and keep-alive keys.
		loadConfig();

		this.logger.info("[MultiTeleport] "+pdfFile.getVersion()+ " has been enabled and it's ready to teleport some players!");
	}

	public void onReload() {

		this.logger.info("[MultiTeleport] has been succesfully reloaded!");
	}

	public void onDisable() {


		this.logger.info("[MultiTeleport] has been disabled!");

	}

	/**
	 * The mt and mth branches compare commandLabel, the alias typed, while mta, mta-accept and
	 * mta-deny compare cmd.getName(). Every path returns true, so Bukkit never prints the
	 * command's usage text.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {

	    // Non-players are rejected here, so every later branch runs with a Player sender.
	    if(!(sender instanceof Player)) {

			sender.sendMessage(ChatColor.RED+"Error: The console can't teleport to people, that would be strange!");
	    	return true;
	    }

		Player player = (Player) sender;

		if (commandLabel.equalsIgnoreCase("mt")){

			if ((args.length ==0)) {

                player.sendMessage(ChatColor.DARK_RED+"Usage /mt [player(s)]");
    		}

			if (args.length==1) {

			    Player targetPlayer = player.getServer().getPlayer(args[0]);

			    if (targetPlayer!=null){

			        Location targetPlayerLocation = targetPlayer.getLocation();
                    player.teleport(targetPlayerLocation);
                    player.sendMessage(ChatColor.GREEN+"Teleporting to ["+targetPlayer.getName()+"]..." );

                } else {

			        player.sendMessage(ChatColor.BLUE+"Player not found!");
                }
            }
		}

		if (commandLabel.equalsIgnoreCase("mth")) {

			// Shows usage for no names or more than five, and those counts teleport nobody.
			if ((args.length==0) || args.length>5){

				player.sendMessage(ChatColor.DARK_RED + "Usage /mth [player(s)] {Separated by space}");
			}

			if (args.length==1){

			    Player targetPlayer = player.getServer().getPlayer(args[0]);

			    if (targetPlayer!=null){

			        Location targetPlayerLocation = player.getLocation();
			        targetPlayer.teleport(targetPlayerLocation);
                    targetPlayer.sendMessage(ChatColor.GREEN+"You've been teleported to ["+player.getName()+"]" );

                } else {

			        player.sendMessage(ChatColor.BLUE+"Player not found!");
                }
            }

			// Works all-or-nothing: every name is resolved first. For /mth Ann Bob Cy with Cy
			// offline, Cy resolves to null, the list contains null and no one is moved.
			if (args.length>=2 && args.length<=5){

			    List<Player> targets = new ArrayList<Player>();

			    for (String name : args) {

			        targets.add(player.getServer().getPlayer(name));
			    }

			    if (!targets.contains(null)){

			        for (Player targetPlayer : targets) {

			            Location targetPlayerLocation = player.getLocation();
			            targetPlayer.teleport(targetPlayerLocation);
			            targetPlayer.sendMessage(ChatColor.GREEN+"You've been teleported to ["+player.getName()+"]" );
			        }

                } else {

			        player.sendMessage(ChatColor.BLUE+"At least one of the players wasn't found!");
                }
            }
		}

	    Player senderPlayer = null;

		if(sender instanceof Player) {

		    senderPlayer = (Player) sender;

	    }

	    //mta command
	    if (cmd.getName().equalsIgnoreCase("mta") && senderPlayer != null) {


	        // Players with the mta.cooldown permission skip the wait entirely.
	        if (!senderPlayer.hasPermission("mta.cooldown")) {

	            int cooldown = getConfig().getInt("mta-cooldown");

	            if(mtaCooldown.containsKey(senderPlayer.getName())) {
	          	  
	          	  // Counts the elapsed whole seconds, truncated. With cooldown 5, a stamp 4900 ms
	          	  // old gives diff 4 and the request is refused. At 5000 ms it passes.
	          	  long diff = ((System.currentTimeMillis() - mtaCooldown.get(sender.getName())) / 1000);
	          	  
	          	  if(diff < cooldown) {

	          	    	senderPlayer.sendMessage(ChatColor.RED+"Error: You must wait a "+cooldown+" second cooldown in between teleport requests!");
	          	    	return true;
	          	  }
	            }
		
	    	}

		if(args.length > 0) {

	    	Player target = getServer().getPlayer(args[0]);
	    	// keep-alive is configured in seconds, the scheduler counts ticks
	    	long keepAlive = getConfig().getLong("keep-alive") * 20;
		
	    	if(target == null) {

			sender.sendMessage(ChatColor.RED+"Error: Target Player was not found!");
		    	return true;
	    	}
	    	if(target == senderPlayer) {

	    		sender.sendMessage(ChatColor.RED+"Error: You can't teleport to yourself! (...well... technically you can but why?)");
	    		return true;
	    	}

		    sendRequest(senderPlayer, target);

	        // After keepAlive ticks (default 30 × 20 = 600, about 30 seconds), the task drops the
	        // request only if the target's pending entry still names this sender. A newer request
	        // from another player that replaced it is left alone.
	        getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable()
	        {
	        	public void run() {

	        		if (sender.getName().equals(currentRequest.get(target.getName()))) {

	        			killRequest(target.getName());
	        		}
	        	}			          
	        }, keepAlive);	    
	    	// The stamp is set only after a request is actually sent, so refused attempts (unknown
	    	// target, self, still cooling down) don't restart the wait.
	    	mtaCooldown.put(senderPlayer.getName(), System.currentTimeMillis());
	    
	    } else {

	    	// This else pairs with args.length > 0: /mta with no name prints usage and records no
	    	// cooldown.
	    	senderPlayer.sendMessage(ChatColor.RED+"Send a teleport request to a player."); 
	    	senderPlayer.sendMessage(ChatColor.RED+"Usage: /mta <player>"); 
	    }
	}
	//end of mta

	    if (cmd.getName().equalsIgnoreCase("mta-accept")) {

			if(senderPlayer != null) {

	    		if (currentRequest.containsKey(senderPlayer.getName())) {

	    			// The stored value is the requester's name. The entry is removed before the
	    			// teleport, so a second /mta-accept finds nothing and the timeout task no
	    			// longer matches.
	    			Player targetPlayer = getServer().getPlayer(currentRequest.get(senderPlayer.getName()));
	          	  	currentRequest.remove(senderPlayer.getName());

	          	  	if(targetPlayer != null) {

	          	  		// The requester is moved to the accepting player, not the other way round.
	          	  		targetPlayer.teleport(senderPlayer);
	          	  		senderPlayer.sendMessage(ChatColor.GREEN+"Teleporting to ["+targetPlayer.getName()+"]...");
						targetPlayer.sendMessage(ChatColor.AQUA+"Teleportation Request Approved!");

	          	  		return true;
	          	  	
					} else {

	          	  		sender.sendMessage(ChatColor.GOLD+"Error: It appears that the person trying to teleport to you doesn't exist anymore. WHOA!");
	          	  		return true;
	          	  	}
	            
	            } else {
	          	  
	          	  	sender.sendMessage(ChatColor.GOLD+"Error: No Requests Available! Maybe it timed out?");
	          	  	return true;
	            }

	        } else {
	          
	          	sender.sendMessage(ChatColor.RED+"Error: The console can't accept teleport requests, silly!");
	          	return true;
	        }
	    }

	    if (cmd.getName().equalsIgnoreCase("mta-deny")) {

	        if (senderPlayer != null) {

		    	if (currentRequest.containsKey(senderPlayer.getName())) {
		     	  
					Player denied = getServer().getPlayer(currentRequest.get(senderPlayer.getName()));
		     	  	currentRequest.remove(senderPlayer.getName());

		     	  	// If the requester has gone offline, the entry is still cleared but nobody is
		     	  	// told.
		     	  	if(denied != null) {

		     	  		denied.sendMessage(ChatColor.GOLD+"["+senderPlayer.getName()+"] rejected your teleport request! No tp for you!");
		     	  		senderPlayer.sendMessage(ChatColor.AQUA+"["+denied.getName()+"] was rejected!");
		     	  		return true;
		     	  	}

					return true;

		    	} else {
				
			  		sender.sendMessage(ChatColor.GOLD+"Error: No Requests Available! Maybe it timed out?");
			  		return true;
		    	}

	        } else {
			
		  		sender.sendMessage(ChatColor.RED+"Error: The console can't deny teleport requests, silly!");
		  		return true;
	        }
	    }

	    return true;
	}

	//end of onCommand   
	  
	public boolean killRequest(String key) {

		// The key is the recipient's name, and the timeout message goes to the requester stored as
		// its value. Returns true whether or not a request was pending.
		if (currentRequest.containsKey(key)) {
	      
	      	Player loser = getServer().getPlayer(currentRequest.get(key));

	      	if (loser != null) {
	      		
	      		loser.sendMessage(ChatColor.RED+"Your teleport request timed out.");
	      	}
	      
	    	currentRequest.remove(key);
			return true;
	      
	    } else {
	
		  	return true;
	    }    
	    
	}

	public void sendRequest(Player sender, Player recipient){

		sender.sendMessage(ChatColor.GREEN+"Sending a teleport request to ["+recipient.getName()+"].");
		String sendtpaccept = "";	
		String sendtpdeny = "";

	    // The accept and deny hints appear only if the recipient holds the matching permission.
	    // The request is recorded either way.
	    if (recipient.hasPermission("mta.accept")) {
	    	
	    	sendtpaccept = " To accept the teleport request, type "+ChatColor.RED+"/mta-accept"+ChatColor.RESET+".";
	    
	    } else {
	    
	    	sendtpaccept = "";
	    }

	    if (recipient.hasPermission("mta.deny")) {
	    	    	
	    	sendtpdeny = " To deny the teleport request, type "+ChatColor.RED+"/mta-deny"+ChatColor.RESET+".";
	    
	    } else {
	    
	    	sendtpdeny = "";
	    }

		recipient.sendMessage(ChatColor.RED+"["+sender.getName()+"]"+ChatColor.RESET+" has sent a request to teleport to you."+sendtpaccept+sendtpdeny);
		// put overwrites any earlier pending request for this recipient, so only the latest
		// requester can be accepted or denied.
		currentRequest.put(recipient.getName(), sender.getName());
	}
	
	public void loadConfig()
	{
		// addDefault with copyDefaults(true) adds only the keys the config lacks, and saveConfig
		// writes them to disk, so values already in the file are kept.
		getConfig().addDefault("mta-cooldown", 5);
		getConfig().addDefault("keep-alive", 30);
		getConfig().options().copyDefaults(true);
		saveConfig();
	}
}
