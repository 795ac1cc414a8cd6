package me.Pritedor.Mango.mangoChat.commands;

import me.Pritedor.Mango.mangoChat.MangoChat;
import me.Pritedor.Mango.mangoChat.utils.ColorUtil;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * /unmute &lt;player&gt;
 */
public class UnmuteCommand implements CommandExecutor {

    private final MangoChat plugin;

    public UnmuteCommand(MangoChat plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!sender.hasPermission("mangochat.mute")) {
            sender.sendMessage(plugin.getMessageManager().get("general.no-permission"));
            return true;
        }
        if (args.length == 0) {
            sender.sendMessage(ColorUtil.colorize("&7Usage: /unmute <player>"));
            return true;
        }
        Player target = Bukkit.getPlayer(args[0]);
        if (target == null) {
            sender.sendMessage(plugin.getMessageManager().get("general.player-not-found"));
            return true;
        }
        if (!plugin.getMuteManager().isMuted(target)) {
            sender.sendMessage(plugin.getMessageManager().get("mute.not-muted", "{PLAYER}", target.getName()));
            return true;
        }

        plugin.getMuteManager().unmute(target);
        sender.sendMessage(plugin.getMessageManager().get("mute.unmuted", "{PLAYER}", target.getName()));
        target.sendMessage(plugin.getMessageManager().get("mute.you-were-unmuted"));
        return true;
    }
}
