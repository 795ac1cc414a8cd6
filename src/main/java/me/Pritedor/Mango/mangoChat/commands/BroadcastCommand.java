/*
 * Sends one server-wide line built from the command arguments and the broadcast.format template.
 * The permission check and the empty-argument check run first, and each ends the command with a
 * message to the sender.
 */
package me.Pritedor.Mango.mangoChat.commands;

import me.Pritedor.Mango.mangoChat.MangoChat;
import me.Pritedor.Mango.mangoChat.utils.ColorUtil;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * /broadcast &lt;message&gt; sends the message to everyone in broadcast.format.
 */
public class BroadcastCommand implements CommandExecutor {

    private final MangoChat plugin;

    public BroadcastCommand(MangoChat plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!sender.hasPermission("mangochat.broadcast")) {
            sender.sendMessage(plugin.getMessageManager().get("general.no-permission"));
            return true;
        }
        if (args.length == 0) {
            sender.sendMessage(ColorUtil.colorize("&7Usage: /broadcast <message>"));
            return true;
        }

        // The {MESSAGE} placeholder is the only substitution, so a template without it broadcasts
        // the same text whatever is typed.
        String format = plugin.getConfig().getString("broadcast.format", "&8[&6Broadcast&8] &f{MESSAGE}");
        // The arguments are placed into the template before colouring, so colour codes typed in
        // the message take effect. For example, "/broadcast &aHi all" becomes "&8[&6Broadcast&8]
        // &f&aHi all", and the text after the tag is green.
        Bukkit.broadcastMessage(ColorUtil.colorize(format.replace("{MESSAGE}", String.join(" ", args))));
        return true;
    }
}
