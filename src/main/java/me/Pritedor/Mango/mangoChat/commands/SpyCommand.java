/*
 * Lets a player switch social spy on or off through SpySocialManager, and replies with the new
 * state.
 */
package me.Pritedor.Mango.mangoChat.commands;

import me.Pritedor.Mango.mangoChat.MangoChat;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * /spy toggles social spy.
 */
public class SpyCommand implements CommandExecutor {

    private final MangoChat plugin;

    public SpyCommand(MangoChat plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // The permission check comes before the player check, so a sender without permission gets
        // the no-permission message even from the console.
        if (!sender.hasPermission("mangochat.spy")) {
            sender.sendMessage(plugin.getMessageManager().get("general.no-permission"));
            return true;
        }
        if (!(sender instanceof Player player)) {
            sender.sendMessage(plugin.getMessageManager().get("general.player-only"));
            return true;
        }

        // toggle returns the state after the change, which picks between the enabled and disabled
        // messages.
        boolean spying = plugin.getSpySocialManager().toggle(player);
        player.sendMessage(plugin.getMessageManager().get(spying ? "spy.enabled" : "spy.disabled"));
        return true;
    }
}
