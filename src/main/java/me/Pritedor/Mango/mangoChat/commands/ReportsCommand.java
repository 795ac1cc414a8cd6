/*
 * Handles the /reports command for senders with the view permission, dispatching on the first
 * argument to a paged report list, a hint pointing at that list, or clearing one player's reports.
 * Report storage calls run in an asynchronous scheduler task, and each result is sent back through
 * a follow-up task on the main thread, so the command returns before any data is read. Message
 * text comes from the message manager, with placeholder and value pairs substituted.
 */
package me.Pritedor.Mango.mangoChat.commands;

import java.util.List;

import me.Pritedor.Mango.mangoChat.MangoChat;
import me.Pritedor.Mango.mangoChat.data.Report;
import me.Pritedor.Mango.mangoChat.utils.ColorUtil;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class ReportsCommand implements CommandExecutor {

    private final MangoChat plugin;
    /**
     * Number of reports shown on one page of the list subcommand, and also the divisor used for
     * the page count.
     */
    private static final int PER_PAGE = 8;

    public ReportsCommand(MangoChat plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!sender.hasPermission("mangochat.reports.view")) {
            sender.sendMessage(plugin.getMessageManager().get("general.no-permission"));
            return true;
        }
        if (args.length == 0) {
            sender.sendMessage(ColorUtil.colorize("&7Usage: /reports <list|view|clear> [id]"));
            return true;
        }
        switch (args[0].toLowerCase()) {
            case "list" -> {
                int page = 1;
                if (args.length > 1) {
                    // A non-numeric page argument is ignored, leaving the page at 1.
                    try { page = Integer.parseInt(args[1]); } catch (NumberFormatException ignored) {}
                }
                // Zero or negative pages are raised to 1. The separate effectively final copy is
                // needed because the lambdas below capture it.
                int finalPage = Math.max(1, page);
                Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
                    int total = plugin.getReportManager().countReports();
                    // Example: 17 reports give ceil(17 / 8.0) = 3 pages. Zero reports still count
                    // as 1 page, so the header never shows 0.
                    int maxPages = Math.max(1, (int) Math.ceil(total / (double) PER_PAGE));
                    List<Report> reports = plugin.getReportManager().getReports(finalPage, PER_PAGE);
                    // The messages go out from a main-thread task that is scheduled only after
                    // both async reads have finished.
                    Bukkit.getScheduler().runTask(plugin, () -> {
                        sender.sendMessage(plugin.getMessageManager().get("report.list-header",
                                "{PAGE}", String.valueOf(finalPage), "{MAX}", String.valueOf(maxPages)));
                        for (Report report : reports) {
                            sender.sendMessage(plugin.getMessageManager().get("report.list-entry",
                                    "{ID}", String.valueOf(report.getId()), "{TARGET}", report.getTargetName(),
                                    "{REPORTER}", report.getReporterName(), "{REASON}", report.getReason()));
                        }
                    });
                });
            }
            case "view" -> {
                sender.sendMessage(ColorUtil.colorize("&7Use &f/reports list &7to browse all submitted reports."));
            }
            case "clear" -> {
                if (args.length < 2) {
                    sender.sendMessage(ColorUtil.colorize("&7Usage: /reports clear <player>"));
                    return true;
                }
                String targetName = args[1];
                // The name is resolved on the calling thread before the async task starts. Its
                // UUID string is what clearReportsFor receives.
                OfflinePlayer offlineTarget = Bukkit.getOfflinePlayer(targetName);
                Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
                    plugin.getReportManager().clearReportsFor(offlineTarget.getUniqueId().toString());
                    // The confirmation repeats the name as the sender typed it.
                    Bukkit.getScheduler().runTask(plugin, () ->
                            sender.sendMessage(plugin.getMessageManager().get("report.cleared", "{PLAYER}", targetName)));
                });
            }
            default -> sender.sendMessage(ColorUtil.colorize("&7Usage: /reports <list|view|clear> [id]"));
        }
        return true;
    }
}
