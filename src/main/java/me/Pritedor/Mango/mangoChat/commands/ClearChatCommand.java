/*
 * Clears chat by sending each online player a configured number of empty lines, skipping holders
 * of a configurable bypass permission. It then broadcasts who did it. The count and the bypass
 * node are read from config on every run, so a reload takes effect at once.
 */
package me.Pritedor.Mango.mangoChat.commands;

import me.Pritedor.Mango.mangoChat.MangoChat;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * /clearchat pushes everyone's chat off screen with blank lines, except for holders of the bypass
 * permission, then says who cleared it.
 */
public class ClearChatCommand implements CommandExecutor {

    private final MangoChat plugin;

    public ClearChatCommand(MangoChat plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!sender.hasPermission("mangochat.clearchat")) {
            sender.sendMessage(plugin.getMessageManager().get("general.no-permission"));
            return true;
        }

        // With the default of 100, each non-bypassing player gets 100 empty messages; a value of 0
        // or less sends none but still announces the clear.
        int lines = plugin.getConfig().getInt("clearchat.lines", 100);
        String bypass = plugin.getConfig().getString("clearchat.bypass-permission", "mangochat.bypass.clearchat");
        for (Player player : Bukkit.getOnlinePlayers()) {
            // The bypass node is a config value, not fixed, so an admin can point it at any
            // permission.
            if (player.hasPermission(bypass)) continue;
            for (int i = 0; i < lines; i++) {
                player.sendMessage("");
            }
        }
        // broadcastMessage reaches every online player, including those who bypassed the clear, so
        // they also see who cleared it.
        Bukkit.broadcastMessage(plugin.getMessageManager().get("clearchat.cleared", "{PLAYER}", sender.getName()));
        return true;
    }
}
