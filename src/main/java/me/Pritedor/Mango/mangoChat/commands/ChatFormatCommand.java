/*
 * Handles the /chatformat admin command, which edits and previews per-rank chat formats held by
 * the plugin's format manager. After one permission gate, the first argument picks a sub-command:
 * set and remove change a rank's entry, list prints the default and every stored format, and test
 * renders a sample line with placeholder values filled in. Every path returns true, so Bukkit
 * never prints the plugin.yml usage; usage hints are sent explicitly instead.
 */
package me.Pritedor.Mango.mangoChat.commands;

import me.Pritedor.Mango.mangoChat.MangoChat;
import me.Pritedor.Mango.mangoChat.utils.ColorUtil;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * /chatformat <set|remove|list|test> [rank] [format]
 * Manages per-rank chat formats at runtime.
 */
public class ChatFormatCommand implements CommandExecutor {

    private final MangoChat plugin;

    public ChatFormatCommand(MangoChat plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!sender.hasPermission("mangochat.admin.format")) {
            sender.sendMessage(plugin.getMessageManager().get("general.no-permission"));
            return true;
        }

        if (args.length < 1) {
            sender.sendMessage(ColorUtil.colorize("&7Usage: /chatformat <set|remove|list|test> <rank> [format]"));
            return true;
        }

        // Sub-command names are matched case-insensitively; rank names keep the case the sender
        // typed, except in test.
        switch (args[0].toLowerCase()) {
            case "set" -> {
                if (args.length < 3) {
                    sender.sendMessage(ColorUtil.colorize("&7Usage: /chatformat set <rank> <format>"));
                    return true;
                }
                String rank = args[1];
                StringBuilder fmt = new StringBuilder();
                // Arguments from index 2 on are rejoined with single spaces so a format may
                // contain spaces: /chatformat set vip &6[VIP] {PLAYER}: {MESSAGE} stores "&6[VIP]
                // {PLAYER}: {MESSAGE}" for rank vip.
                for (int i = 2; i < args.length; i++) fmt.append(args[i]).append(" ");
                String format = fmt.toString().trim();
                plugin.getFormatManager().setFormatForRank(rank, format);
                // The format is colorized on its own before being embedded, so the confirmation
                // shows the format as it will look.
                sender.sendMessage(ColorUtil.colorize(
                        "&aChat format for rank &f" + rank + "&a set to: &f" + ColorUtil.colorize(format)));
            }

            case "remove" -> {
                if (args.length < 2) {
                    sender.sendMessage(ColorUtil.colorize("&7Usage: /chatformat remove <rank>"));
                    return true;
                }
                String rank = args[1];
                boolean removed = plugin.getFormatManager().removeFormatForRank(rank);
                sender.sendMessage(ColorUtil.colorize(removed
                        ? "&aRemoved custom chat format for rank &f" + rank
                        : "&cNo custom format found for that rank."));
            }

            case "list" -> {
                sender.sendMessage(ColorUtil.colorize("&7--- Chat Formats ---"));
                sender.sendMessage(ColorUtil.colorize("&7default: &f"
                        + plugin.getFormatManager().getDefaultFormat()));
                // Format values go through the line's colorize call, so they appear with their
                // colors rather than as raw codes.
                for (var entry : plugin.getFormatManager().getAllFormats().entrySet()) {
                    sender.sendMessage(ColorUtil.colorize("&7" + entry.getKey() + ": &f" + entry.getValue()));
                }
            }

            case "test" -> {
                if (args.length < 2) {
                    sender.sendMessage(ColorUtil.colorize("&7Usage: /chatformat test <rank>"));
                    return true;
                }
                String rank   = args[1].toLowerCase();
                // The rank is lowercased before the lookup, and if the map has no entry under that
                // lowercase key the default format is previewed instead.
                String format = plugin.getFormatManager().getAllFormats().getOrDefault(
                        rank, plugin.getFormatManager().getDefaultFormat());
                // Placeholders are swapped for sample values before colorizing: the sender's name
                // for player and nickname, a fixed message, the literal world, and empty strings
                // for tag, prefix and suffix.
                String preview = format
                        .replace("{PLAYER}",   sender.getName())
                        .replace("{MESSAGE}",  "This is a test message")
                        .replace("{TAG}",      "")
                        .replace("{NICKNAME}", sender.getName())
                        .replace("{PREFIX}",   "")
                        .replace("{SUFFIX}",   "")
                        .replace("{WORLD}",    "world");
                sender.sendMessage(ColorUtil.colorize(preview));
            }

            default -> sender.sendMessage(ColorUtil.colorize(
                    "&7Usage: /chatformat <set|remove|list|test> <rank> [format]"));
        }

        return true;
    }
}
