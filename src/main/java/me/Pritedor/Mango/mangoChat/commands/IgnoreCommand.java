/*
 * Adds or removes an entry in IgnoreManager for the sending player against an online target. The
 * ignore flag, fixed at construction, chooses the operation and the reply key. The checks run in
 * this order: a player sender, permission, an argument, the target found, and not oneself.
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
 * /ignore &lt;player&gt; hides that player's chat from the sender; UnignoreCommand runs this with
 * ignore set to false.
 */
public class IgnoreCommand implements CommandExecutor {

    private final MangoChat plugin;
    /**
     * True for /ignore and false when the subclass builds it for /unignore; the same checks apply
     * to both.
     */
    private final boolean ignore;

    public IgnoreCommand(MangoChat plugin) {
        this(plugin, true);
    }

    protected IgnoreCommand(MangoChat plugin, boolean ignore) {
        this.plugin = plugin;
        this.ignore = ignore;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Console and command blocks are refused, because an ignore list belongs to a player; the
        // pattern also binds the sender as a Player for the rest of the method.
        if (!(sender instanceof Player player)) {
            sender.sendMessage(plugin.getMessageManager().get("general.player-only"));
            return true;
        }
        // Both /ignore and /unignore need mangochat.ignore, so losing the permission also blocks
        // removing old entries.
        if (!player.hasPermission("mangochat.ignore")) {
            player.sendMessage(plugin.getMessageManager().get("general.no-permission"));
            return true;
        }
        if (args.length == 0) {
            // The usage line uses the alias actually typed, so /unignore shows its own name.
            player.sendMessage(ColorUtil.colorize("&7Usage: /" + label + " <player>"));
            return true;
        }
        Player target = Bukkit.getPlayer(args[0]);
        if (target == null) {
            player.sendMessage(plugin.getMessageManager().get("general.player-not-found"));
            return true;
        }
        // Players are compared by UUID, so a player cannot ignore themselves even under a
        // different name match.
        if (target.getUniqueId().equals(player.getUniqueId())) {
            player.sendMessage(plugin.getMessageManager().get("ignore.self"));
            return true;
        }

        // Whether an ignore that already exists, or an unignore of someone never ignored, is
        // handled differently is left to IgnoreManager; this command sends the same confirmation
        // either way.
        if (ignore) {
            plugin.getIgnoreManager().ignore(player, target);
        } else {
            plugin.getIgnoreManager().unignore(player, target);
        }
        player.sendMessage(plugin.getMessageManager().get(ignore ? "ignore.added" : "ignore.removed",
                "{PLAYER}", target.getName()));
        return true;
    }
}
