/*
 * Lets a player choose, drop or list chat tags through the tag manager, or open the tag selection
 * inventory. Non-player senders are turned away first. Every subcommand is then blocked while the
 * tag manager reports the system disabled. With no arguments the command behaves the same as the
 * gui subcommand.
 */
package me.Pritedor.Mango.mangoChat.commands;

import me.Pritedor.Mango.mangoChat.MangoChat;
import me.Pritedor.Mango.mangoChat.gui.TagGui;
import me.Pritedor.Mango.mangoChat.utils.ColorUtil;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class TagCommand implements CommandExecutor {

    private final MangoChat plugin;

    public TagCommand(MangoChat plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(plugin.getMessageManager().get("general.player-only"));
            return true;
        }
        if (!plugin.getTagManager().isEnabled()) {
            player.sendMessage(ColorUtil.colorize("&cThe tag system is currently disabled."));
            return true;
        }
        if (args.length == 0) {
            new TagGui(plugin).open(player);
            return true;
        }
        switch (args[0].toLowerCase()) {
            case "gui" -> new TagGui(plugin).open(player);
            case "set" -> {
                // The checks run in order: argument present, tag exists, player has permission.
                // setTag is reached only when all three pass.
                if (args.length < 2) {
                    player.sendMessage(ColorUtil.colorize("&7Usage: /tag set <tag>"));
                    return true;
                }
                String tag = args[1];
                if (!plugin.getTagManager().tagExists(tag)) {
                    player.sendMessage(plugin.getMessageManager().get("tags.unknown-tag"));
                    return true;
                }
                if (!plugin.getTagManager().hasPermissionForTag(player, tag)) {
                    player.sendMessage(plugin.getMessageManager().get("tags.no-permission-tag"));
                    return true;
                }
                plugin.getTagManager().setTag(player, tag);
                // The confirmation looks up the display string under the lowercased argument,
                // while the checks above receive the argument exactly as typed.
                player.sendMessage(plugin.getMessageManager().get("tags.set", "{TAG}",
                        plugin.getTagManager().getAllTags().get(tag.toLowerCase())));
            }
            case "remove" -> {
                // The removed message is sent unconditionally, whether or not the player had a
                // tag.
                plugin.getTagManager().removeTag(player);
                player.sendMessage(plugin.getMessageManager().get("tags.removed"));
            }
            case "list" -> {
                player.sendMessage(plugin.getMessageManager().get("tags.list-header"));
                // Only keys are listed, in the map's iteration order, with no display formatting
                // and no permission filtering.
                for (String tagKey : plugin.getTagManager().getAllTags().keySet()) {
                    player.sendMessage(ColorUtil.colorize("&7- &f" + tagKey));
                }
            }
            default -> player.sendMessage(ColorUtil.colorize("&7Usage: /tag <set|remove|list|gui>"));
        }
        return true;
    }
}
