/*
 * Handles /report <player> <reason>, letting a player file a report through the plugin's report
 * manager and optionally alerting staff. Checks run in a fixed order: permission, player sender,
 * system enabled, argument count, cooldown and daily limit. Only after all of them pass is the
 * target resolved, first among online players and then by offline lookup.
 */
package me.Pritedor.Mango.mangoChat.commands;

import me.Pritedor.Mango.mangoChat.MangoChat;
import me.Pritedor.Mango.mangoChat.utils.ColorUtil;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ReportCommand implements CommandExecutor {

    private final MangoChat plugin;

    public ReportCommand(MangoChat plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!sender.hasPermission("mangochat.report")) {
            sender.sendMessage(plugin.getMessageManager().get("general.no-permission"));
            return true;
        }
        if (!(sender instanceof Player player)) {
            sender.sendMessage(plugin.getMessageManager().get("general.player-only"));
            return true;
        }
        if (!plugin.getReportManager().isEnabled()) {
            sender.sendMessage(ColorUtil.colorize("&cThe report system is currently disabled."));
            return true;
        }
        if (args.length < 2) {
            sender.sendMessage(ColorUtil.colorize("&7Usage: /report <player> <reason>"));
            return true;
        }

        if (plugin.getReportManager().isOnCooldown(player)) {
            player.sendMessage(plugin.getMessageManager().get("report.cooldown"));
            return true;
        }
        if (plugin.getReportManager().reachedDailyLimit(player)) {
            player.sendMessage(plugin.getMessageManager().get("report.daily-limit"));
            return true;
        }

        Player target = Bukkit.getPlayer(args[0]);
        String  targetUuid, targetName;

        if (target != null) {
            targetUuid = target.getUniqueId().toString();
            targetName = target.getName();
        } else {
            // getOfflinePlayer returns an object even for names the server has not seen, so a null
            // name is taken as no such player and the report stops there.
            OfflinePlayer off = Bukkit.getOfflinePlayer(args[0]);
            if (off.getName() == null) {
                sender.sendMessage(plugin.getMessageManager().get("general.player-not-found"));
                return true;
            }
            targetUuid = off.getUniqueId().toString();
            targetName = off.getName();
        }

        StringBuilder sb = new StringBuilder();
        // Everything after the target name forms the reason, so /report Steve spamming in chat
        // reports Steve for "spamming in chat".
        for (int i = 1; i < args.length; i++) sb.append(args[i]).append(" ");
        String reason = sb.toString().trim();

        // The report stores the resolved name and UUID string, not the argument as typed.
        plugin.getReportManager().submitReport(player, targetName, targetUuid, reason);
        player.sendMessage(plugin.getMessageManager().get("report.submitted", "{PLAYER}", targetName));

        // Notify all online staff with the reports.view permission
        if (plugin.getConfig().getBoolean("report.notify-staff", true)) {
            // Staff notification is on unless report.notify-staff is set to false. The reporter
            // also receives it if they hold mangochat.reports.view, since no sender is excluded.
            String notify = plugin.getMessageManager().get("report.staff-notify",
                    "{REPORTER}", player.getName(),
                    "{TARGET}",   targetName,
                    "{REASON}",   reason);
            for (Player staff : Bukkit.getOnlinePlayers()) {
                if (staff.hasPermission("mangochat.reports.view")) {
                    staff.sendMessage(notify);
                }
            }
        }

        return true;
    }
}
