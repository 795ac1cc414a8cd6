package me.Pritedor.Mango.mangoChat.commands;

import me.Pritedor.Mango.mangoChat.MangoChat;
import me.Pritedor.Mango.mangoChat.utils.ColorUtil;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * /helpop &lt;message&gt;
 *
 * Sends a help request to all online staff (players with mangochat.staffchat
 * permission) and echoes a confirmation back to the sender.
 */
public class HelpOpCommand implements CommandExecutor {

    private final MangoChat plugin;

    public HelpOpCommand(MangoChat plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!sender.hasPermission("mangochat.helpop")) {
            sender.sendMessage(plugin.getMessageManager().get("general.no-permission"));
            return true;
        }
        if (args.length == 0) {
            sender.sendMessage(ColorUtil.colorize("&7Usage: /helpop <message>"));
            return true;
        }

        // All arguments form the message, joined with single spaces.
        String message = String.join(" ", args);

        // Confirmation message (sent to the sender)
        String senderFormat = plugin.getConfig().getString("helpop.format",
                "&8[&6HelpOp&8] &7{PLAYER}&8: &f{MESSAGE}");
        // The sender sees their own request in helpop.format, not in the staff format.
        sender.sendMessage(ColorUtil.colorize(senderFormat
                .replace("{PLAYER}", sender.getName())
                .replace("{MESSAGE}", message)));

        // Staff notification format (sent to all staff with mangochat.staffchat)
        String staffFormat = plugin.getConfig().getString("helpop.staff-format",
                "&8[&6HelpOp&8] &e{PLAYER} &7needs help: &f{MESSAGE}");
        // The staff text is colorized once here and reused for every staff member and for the
        // console.
        String staffMsg = ColorUtil.colorize(staffFormat
                .replace("{PLAYER}", sender.getName())
                .replace("{MESSAGE}", message));

        // Staff are matched by name, so a sender who is also staff gets only the confirmation and
        // not the staff copy.
        for (Player staff : Bukkit.getOnlinePlayers()) {
            if (staff.hasPermission("mangochat.staffchat") && !staff.getName().equals(sender.getName())) {
                staff.sendMessage(staffMsg);
            }
        }

        // Also send to console
        Bukkit.getConsoleSender().sendMessage(staffMsg);

        return true;
    }
}
