/*
 * Handles /chatgame, letting holders of mangochat.chatgame.admin start, stop or skip a chat game
 * round through the plugin's chat game manager. Each sub-command first checks isRoundActive, so
 * start only runs with no round active and stop and skip only with one.
 */
package me.Pritedor.Mango.mangoChat.commands;

import me.Pritedor.Mango.mangoChat.MangoChat;
import me.Pritedor.Mango.mangoChat.utils.ColorUtil;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * /chatgame &lt;start|stop|skip&gt;
 * Allows admins to manually trigger or control the chat game engine.
 */
public class ChatGameCommand implements CommandExecutor {

    private final MangoChat plugin;

    public ChatGameCommand(MangoChat plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!sender.hasPermission("mangochat.chatgame.admin")) {
            sender.sendMessage(plugin.getMessageManager().get("general.no-permission"));
            return true;
        }

        if (args.length == 0) {
            sender.sendMessage(ColorUtil.colorize("&7Usage: /chatgame <start|stop|skip>"));
            return true;
        }

        switch (args[0].toLowerCase()) {
            case "start" -> {
                if (plugin.getChatGameManager().isRoundActive()) {
                    sender.sendMessage(plugin.getMessageManager().get("chatgames.already-running"));
                    return true;
                }
                // Unlike stop, start sends the sender no confirmation of its own.
                plugin.getChatGameManager().startRandomGame();
            }
            case "stop" -> {
                if (!plugin.getChatGameManager().isRoundActive()) {
                    sender.sendMessage(plugin.getMessageManager().get("chatgames.none-running"));
                    return true;
                }
                plugin.getChatGameManager().stopCurrentRound();
                sender.sendMessage(plugin.getMessageManager().get("chatgames.stopped"));
            }
            case "skip" -> {
                if (!plugin.getChatGameManager().isRoundActive()) {
                    sender.sendMessage(plugin.getMessageManager().get("chatgames.none-running"));
                    return true;
                }
                // Skip stops before starting, so startRandomGame is called with no round active,
                // the same state start requires; it sends the sender no message of its own.
                plugin.getChatGameManager().stopCurrentRound();
                plugin.getChatGameManager().startRandomGame();
            }
            default -> sender.sendMessage(ColorUtil.colorize("&7Usage: /chatgame <start|stop|skip>"));
        }

        // Returning true on every path keeps Bukkit from printing the plugin.yml usage.
        return true;
    }
}
