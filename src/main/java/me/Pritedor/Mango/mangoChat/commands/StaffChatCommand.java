/*
 * Handles the staff, admin and dev channels through one executor, with the channel fixed at
 * construction by each subclass. The permission node is built from the channel, and a non-empty
 * message goes to StaffChatManager.send with the sender's name. Only the staffchat channel, used
 * by a player with no arguments, switches a persistent mode instead.
 */
package me.Pritedor.Mango.mangoChat.commands;

import me.Pritedor.Mango.mangoChat.MangoChat;
import me.Pritedor.Mango.mangoChat.utils.ColorUtil;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * /staffchat, /adminchat and /devchat &lt;message&gt;: the channel is the command's name and its
 * permission is mangochat.&lt;channel&gt;. /staffchat with no message toggles staff-chat mode.
 */
public class StaffChatCommand implements CommandExecutor {

    private final MangoChat plugin;
    /**
     * The channel name doubles as the permission suffix and the usage command name, so it has to
     * match the registered command.
     */
    private final String channel;

    public StaffChatCommand(MangoChat plugin) {
        this(plugin, "staffchat");
    }

    protected StaffChatCommand(MangoChat plugin, String channel) {
        this.plugin = plugin;
        this.channel = channel;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // For example, channel "devchat" requires mangochat.devchat; holding mangochat.staffchat
        // does not grant the other channels.
        if (!sender.hasPermission("mangochat." + channel)) {
            sender.sendMessage(plugin.getMessageManager().get("general.no-permission"));
            return true;
        }
        if (args.length == 0) {
            // The console, or any sender on adminchat or devchat, gets the usage line instead,
            // because only staffchat has a toggle.
            if (channel.equals("staffchat") && sender instanceof Player player) {
                boolean on = plugin.getStaffChatManager().toggle(player);
                player.sendMessage(plugin.getMessageManager().get(on ? "staffchat.toggled-on" : "staffchat.toggled-off"));
            } else {
                sender.sendMessage(ColorUtil.colorize("&7Usage: /" + channel + " <message>"));
            }
            return true;
        }

        // Console senders can post too, and their name is passed as given by getName.
        plugin.getStaffChatManager().send(channel, sender.getName(), String.join(" ", args));
        return true;
    }
}
