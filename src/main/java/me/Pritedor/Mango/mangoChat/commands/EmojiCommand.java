/*
 * Handles /emoji, which lists, deletes and reloads emojis held by the plugin's emoji manager.
 * Every sub-command needs mangochat.emoji. Delete and reload also need mangochat.emoji.manage,
 * which each of those cases checks before reading any further argument.
 */
package me.Pritedor.Mango.mangoChat.commands;

import me.Pritedor.Mango.mangoChat.MangoChat;
import me.Pritedor.Mango.mangoChat.utils.ColorUtil;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * /emoji list   — list all emojis
 * /emoji delete &lt;name&gt;
 * /emoji reload
 */
public class EmojiCommand implements CommandExecutor {

    private final MangoChat plugin;

    public EmojiCommand(MangoChat plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!sender.hasPermission("mangochat.emoji")) {
            sender.sendMessage(plugin.getMessageManager().get("general.no-permission"));
            return true;
        }

        if (args.length == 0) {
            sender.sendMessage(ColorUtil.colorize("&7Usage: /emoji <list|delete|reload>"));
            return true;
        }

        // Sub-command names are matched case-insensitively, and anything other than the three
        // listed falls through to the usage line.
        switch (args[0].toLowerCase()) {
            case "list" -> {
                sender.sendMessage(plugin.getMessageManager().get("emoji.list-header"));
                for (var entry : plugin.getEmojiManager().getAllEmojis().entrySet()) {
                    // Each entry prints as the key wrapped in colons, an arrow, then its value; an
                    // entry keyed smile starts with :smile:.
                    sender.sendMessage(ColorUtil.colorize("&7:" + entry.getKey() + ": &f-> " + entry.getValue()));
                }
            }

            case "delete" -> {
                if (!sender.hasPermission("mangochat.emoji.manage")) {
                    sender.sendMessage(plugin.getMessageManager().get("general.no-permission"));
                    return true;
                }
                if (args.length < 2) {
                    sender.sendMessage(ColorUtil.colorize("&7Usage: /emoji delete <name>"));
                    return true;
                }
                String name = args[1];
                // The name passes if the deletable set holds either its lowercase form or the form
                // as typed, so "Smile" is allowed when the set lists "smile". Any other name is
                // refused before deleteEmoji is called.
                if (!plugin.getEmojiManager().getDeletableEmojis().contains(name.toLowerCase())
                        && !plugin.getEmojiManager().getDeletableEmojis().contains(name)) {
                    sender.sendMessage(ColorUtil.colorize("&cThis emoji is not marked as deletable in the config."));
                    return true;
                }
                // deleteEmoji receives the name as typed, not lowercased; its boolean result picks
                // the deleted or unknown message, and both get {EMOJI} replaced by that name.
                boolean removed = plugin.getEmojiManager().deleteEmoji(name);
                sender.sendMessage(plugin.getMessageManager().get(
                        removed ? "emoji.deleted" : "emoji.unknown", "{EMOJI}", name));
            }

            case "reload" -> {
                if (!sender.hasPermission("mangochat.emoji.manage")) {
                    sender.sendMessage(plugin.getMessageManager().get("general.no-permission"));
                    return true;
                }
                plugin.getEmojiManager().reload();
                sender.sendMessage(ColorUtil.colorize("&aEmoji list reloaded."));
            }

            default -> sender.sendMessage(ColorUtil.colorize("&7Usage: /emoji <list|delete|reload>"));
        }

        return true;
    }
}
