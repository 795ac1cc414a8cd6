/*
 * Mutes or unmutes an online player, parsing an optional duration and reason for a mute. The mute
 * flag, set by the constructor UnmuteCommand uses, sends the unmute case down a short separate
 * path after the shared permission and target checks. The mute path records the mute in
 * MuteManager, then tells both the sender and the target the formatted time and reason.
 */
package me.Pritedor.Mango.mangoChat.commands;

import java.util.Arrays;

import me.Pritedor.Mango.mangoChat.MangoChat;
import me.Pritedor.Mango.mangoChat.utils.ColorUtil;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * /mute &lt;player&gt; [seconds] [reason]
 * Without a number of seconds the mute is permanent, and the reason starts at the second word.
 * UnmuteCommand runs this with mute set to false.
 */
public class MuteCommand implements CommandExecutor {

    private final MangoChat plugin;
    /**
     * False only when built through UnmuteCommand; it selects the usage text and the code path.
     */
    private final boolean mute;

    public MuteCommand(MangoChat plugin) {
        this(plugin, true);
    }

    /**
     * Protected so that only this class and its subclass can pick the unmute mode.
     */
    protected MuteCommand(MangoChat plugin, boolean mute) {
        this.plugin = plugin;
        this.mute = mute;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!sender.hasPermission("mangochat.mute")) {
            sender.sendMessage(plugin.getMessageManager().get("general.no-permission"));
            return true;
        }
        if (args.length == 0) {
            sender.sendMessage(ColorUtil.colorize(mute ? "&7Usage: /mute <player> [seconds] [reason]" : "&7Usage: /unmute <player>"));
            return true;
        }
        // Mutes are held for online players only.
        Player target = Bukkit.getPlayer(args[0]);
        if (target == null) {
            sender.sendMessage(plugin.getMessageManager().get("general.player-not-found"));
            return true;
        }
        // The unmute path ignores any extra arguments, so "/unmute Bob 30" behaves like "/unmute
        // Bob".
        if (!mute) {
            unmute(sender, target);
            return true;
        }

        // These defaults mean a permanent mute with the reason starting at the second word, unless
        // args[1] parses as a whole number.
        long seconds = 0;
        int reasonStart = 1;
        // Traces: "/mute Bob 30 spamming links" gives seconds 30 and the reason "spamming links";
        // "/mute Bob spamming" fails to parse, so seconds stay 0 and the reason is "spamming";
        // "/mute Bob -5" parses to -5, which counts as permanent.
        if (args.length > 1) {
            try {
                seconds = Long.parseLong(args[1]);
                reasonStart = 2;
            } catch (NumberFormatException ignored) {
                // No number: a permanent mute.
            }
        }
        // With only a duration, or only a name, nothing remains after reasonStart, so the fixed
        // reason text is used.
        String reason = args.length > reasonStart
                ? String.join(" ", Arrays.copyOfRange(args, reasonStart, args.length))
                : "No reason specified";

        // MuteManager treats 0 or less as permanent, and formatTime shows any negative value so.
        plugin.getMuteManager().mute(target, seconds, reason);
        // Any non-positive duration is passed as -1, so 0 and -5 produce the same permanent
        // wording.
        String time = plugin.getMuteManager().formatTime(seconds > 0 ? seconds : -1);
        sender.sendMessage(plugin.getMessageManager().get("mute.muted",
                "{PLAYER}", target.getName(), "{TIME}", time, "{REASON}", reason));
        target.sendMessage(plugin.getMessageManager().get("mute.you-were-muted", "{TIME}", time, "{REASON}", reason));
        return true;
    }

    /**
     * Unmuting someone who is not muted only tells the sender; the target gets no message.
     */
    private void unmute(CommandSender sender, Player target) {
        if (!plugin.getMuteManager().isMuted(target)) {
            sender.sendMessage(plugin.getMessageManager().get("mute.not-muted", "{PLAYER}", target.getName()));
            return;
        }
        plugin.getMuteManager().unmute(target);
        sender.sendMessage(plugin.getMessageManager().get("mute.unmuted", "{PLAYER}", target.getName()));
        target.sendMessage(plugin.getMessageManager().get("mute.you-were-unmuted"));
    }
}
