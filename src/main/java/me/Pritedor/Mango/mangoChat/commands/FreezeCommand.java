/*
 * Freezes or thaws an online player named in the first argument, with FreezeManager holding the
 * state that FreezeListener enforces. Both the sender and the target are told the new state, and
 * the message keys are chosen from the boolean that toggle returns.
 */
package me.Pritedor.Mango.mangoChat.commands;

import me.Pritedor.Mango.mangoChat.MangoChat;
import me.Pritedor.Mango.mangoChat.utils.ColorUtil;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * /freeze &lt;player&gt; freezes the player, or thaws one already frozen.
 */
public class FreezeCommand implements CommandExecutor {

    private final MangoChat plugin;

    public FreezeCommand(MangoChat plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!sender.hasPermission("mangochat.freeze")) {
            sender.sendMessage(plugin.getMessageManager().get("general.no-permission"));
            return true;
        }
        if (args.length == 0) {
            sender.sendMessage(ColorUtil.colorize("&7Usage: /freeze <player>"));
            return true;
        }
        // Only online players can be frozen, because a name that no online player matches gives
        // null here.
        Player target = Bukkit.getPlayer(args[0]);
        if (target == null) {
            sender.sendMessage(plugin.getMessageManager().get("general.player-not-found"));
            return true;
        }

        // toggle returns the state after the change, so the same command freezes an unfrozen
        // player and thaws a frozen one.
        boolean frozen = plugin.getFreezeManager().toggle(target);
        sender.sendMessage(plugin.getMessageManager().get(frozen ? "freeze.frozen" : "freeze.unfrozen",
                "{PLAYER}", target.getName()));
        // The target's message is sent even when the sender froze themselves, so that player gets
        // both lines.
        target.sendMessage(plugin.getMessageManager().get(frozen ? "freeze.you-are-frozen" : "freeze.you-are-unfrozen"));
        return true;
    }
}
