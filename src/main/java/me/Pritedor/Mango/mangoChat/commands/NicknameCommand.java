/*
 * Handles /nickname for players, letting them set or remove their own nickname through the
 * plugin's nickname manager. The command stops early for non-player senders and when the nickname
 * system is disabled. The set sub-command runs a fixed chain of checks before storing the name.
 */
package me.Pritedor.Mango.mangoChat.commands;

import me.Pritedor.Mango.mangoChat.MangoChat;
import me.Pritedor.Mango.mangoChat.utils.ColorUtil;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class NicknameCommand implements CommandExecutor {

    private final MangoChat plugin;

    public NicknameCommand(MangoChat plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(plugin.getMessageManager().get("general.player-only"));
            return true;
        }
        if (!plugin.getNicknameManager().isEnabled()) {
            player.sendMessage(ColorUtil.colorize("&cThe nickname system is currently disabled."));
            return true;
        }

        if (args.length == 0) {
            player.sendMessage(ColorUtil.colorize("&7Usage: /nickname <set|remove> [name]"));
            return true;
        }

        switch (args[0].toLowerCase()) {
            case "set" -> {
                if (args.length < 2) {
                    player.sendMessage(ColorUtil.colorize("&7Usage: /nickname set <name>"));
                    return true;
                }
                // Only the first word after set is used; any further arguments are ignored.
                String nick = args[1];
                // A nickname counts as colored when ColorUtil.stripColor changes it, and without
                // mangochat.color such a name is refused.
                if (!player.hasPermission("mangochat.color")
                        && !ColorUtil.stripColor(nick).equals(nick)) {
                    player.sendMessage(plugin.getMessageManager().get("nickname.no-color-permission"));
                    return true;
                }
                // Length is measured on the raw string, code characters included, so "&aBob"
                // counts as 5 characters against both the maximum and the minimum.
                if (nick.length() > plugin.getNicknameManager().getMaxLength()) {
                    player.sendMessage(plugin.getMessageManager().get("nickname.too-long",
                            "{MAX}", String.valueOf(plugin.getNicknameManager().getMaxLength())));
                    return true;
                }
                if (nick.length() < plugin.getNicknameManager().getMinLength()) {
                    player.sendMessage(plugin.getMessageManager().get("nickname.too-short",
                            "{MIN}", String.valueOf(plugin.getNicknameManager().getMinLength())));
                    return true;
                }
                // The blacklist check runs last, after the color and both length checks, so each
                // rejection names the first rule the name breaks.
                if (plugin.getNicknameManager().isBlacklisted(nick)) {
                    player.sendMessage(plugin.getMessageManager().get("nickname.blacklisted"));
                    return true;
                }
                plugin.getNicknameManager().setNickname(player, nick);
                player.sendMessage(plugin.getMessageManager().get("nickname.set",
                        "{NICKNAME}", ColorUtil.colorize(nick)));
            }

            case "remove" -> {
                // Remove runs without checking whether a nickname is set and always sends the
                // removed message.
                plugin.getNicknameManager().removeNickname(player);
                player.sendMessage(plugin.getMessageManager().get("nickname.removed"));
            }

            default -> player.sendMessage(ColorUtil.colorize("&7Usage: /nickname <set|remove> [name]"));
        }

        return true;
    }
}
