/*
 * Records player reports and limits how often each reporter may file them. isOnCooldown and
 * reachedDailyLimit only read state. submitReport is where the cooldown time and the daily count
 * are recorded, so the checks are meant to come before it. The insert runs on an async scheduler
 * task. getReports, countReports and clearReportsFor run their SQL on the calling thread through
 * the DatabaseManager connection. SQL errors are logged and give an empty list, 0 or no change.
 */
package me.Pritedor.Mango.mangoChat.managers;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;

import me.Pritedor.Mango.mangoChat.MangoChat;
import me.Pritedor.Mango.mangoChat.data.Report;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Reports are stored in the mango_reports table. Cooldowns and per-day counts are held in memory
 * by reporter UUID; the counts start again on each new day.
 */
public class ReportManager {

    private final MangoChat plugin;
    /**
     * Time of each reporter's last submitReport, in epoch milliseconds.
     */
    private final Map<UUID, Long> cooldowns = new ConcurrentHashMap<>();
    private final Map<UUID, Integer> dailyCounts = new ConcurrentHashMap<>();
    /**
     * The server-local date the dailyCounts belong to. It is moved forward only in
     * reachedDailyLimit.
     */
    private LocalDate countsDay = LocalDate.now();

    public ReportManager(MangoChat plugin) {
        this.plugin = plugin;
    }

    public boolean isEnabled() {
        return plugin.getConfig().getBoolean("report.enabled", true);
    }

    public boolean isOnCooldown(Player reporter) {
        // The config value is in seconds. The default of 30 becomes 30000 ms.
        long cooldownMs = plugin.getConfig().getLong("report.cooldown-seconds", 30L) * 1000L;
        Long last = cooldowns.get(reporter.getUniqueId());
        // A reporter with no entry is never on cooldown. With a 30000 ms cooldown, a report 10000
        // ms ago still blocks.
        return last != null && (System.currentTimeMillis() - last) < cooldownMs;
    }

    public boolean reachedDailyLimit(Player reporter) {
        int maxReports = plugin.getConfig().getInt("report.max-reports-per-player-per-day", 10);
        // The reset happens lazily on the first limit check of a new date, after which every count
        // starts again from 0.
        if (!LocalDate.now().equals(countsDay)) {
            dailyCounts.clear();
            countsDay = LocalDate.now();
        }
        // The test is >=, so with a maximum of 10 a reporter may file 10 reports, and the check
        // fails once the count reaches 10.
        return dailyCounts.getOrDefault(reporter.getUniqueId(), 0) >= maxReports;
    }

    public void submitReport(Player reporter, String targetName, String targetUuid, String reason) {
        // Counters are updated before the async insert, so the cooldown and daily count apply even
        // if the insert later fails.
        this.cooldowns.put(reporter.getUniqueId(), System.currentTimeMillis());
        this.dailyCounts.merge(reporter.getUniqueId(), 1, Integer::sum);

        // The database write runs off the main thread, so the caller returns before the row
        // exists.
        Bukkit.getScheduler().runTaskAsynchronously(this.plugin, () -> {
            String sql = "INSERT INTO mango_reports (reporter, reporter_name, target, target_name, reason, timestamp, resolved) VALUES (?,?,?,?,?,?,0)";

            try (Connection conn = this.plugin.getDatabaseManager().getConnection();
                 PreparedStatement ps = conn.prepareStatement(sql)) {
                ps.setString(1, reporter.getUniqueId().toString());
                ps.setString(2, reporter.getName());
                ps.setString(3, targetUuid);
                ps.setString(4, targetName);
                ps.setString(5, reason);
                // The timestamp is epoch milliseconds, the same column getReports sorts on.
                // resolved is inserted as the literal 0.
                ps.setLong(6, System.currentTimeMillis());
                ps.executeUpdate();
            } catch (SQLException exception) {
                this.plugin.getLogger().log(Level.SEVERE, "Failed to save report!", exception);
            }
        });
    }

    public List<Report> getReports(int page, int perPage) {
        List<Report> reports = new ArrayList<>();
        String sql = "SELECT * FROM mango_reports ORDER BY timestamp DESC LIMIT ? OFFSET ?";

        try (Connection conn = this.plugin.getDatabaseManager().getConnection();
             PreparedStatement ps = conn.prepareStatement(sql)) {
            ps.setInt(1, perPage);
            // Pages are 1-based. Page 2 with perPage 10 gives LIMIT 10 OFFSET 10, which is rows 11
            // to 20, newest first.
            ps.setInt(2, (page - 1) * perPage);

            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) reports.add(mapRow(rs));
            }
        } catch (SQLException exception) {
            // An error while reading returns whatever rows were collected so far, which may be
            // none.
            this.plugin.getLogger().log(Level.SEVERE, "Failed to fetch reports!", exception);
        }

        return reports;
    }

    public int countReports() {
        String sql = "SELECT COUNT(*) as total FROM mango_reports";

        try (Connection conn = this.plugin.getDatabaseManager().getConnection();
             PreparedStatement ps = conn.prepareStatement(sql);
             ResultSet rs = ps.executeQuery()) {
            if (rs.next()) return rs.getInt("total");
        } catch (SQLException exception) {
            this.plugin.getLogger().log(Level.SEVERE, "Failed to count reports!", exception);
        }

        // Both an empty table and a failed query give 0.
        return 0;
    }

    public void clearReportsFor(String targetUuid) {
        // Deletes every report whose target equals the given UUID string, whether resolved or not.
        String sql = "DELETE FROM mango_reports WHERE target = ?";

        try (Connection conn = this.plugin.getDatabaseManager().getConnection();
             PreparedStatement ps = conn.prepareStatement(sql)) {
            ps.setString(1, targetUuid);
            ps.executeUpdate();
        } catch (SQLException exception) {
            this.plugin.getLogger().log(Level.SEVERE, "Failed to clear reports!", exception);
        }
    }

    private Report mapRow(ResultSet rs) throws SQLException {
        return new Report(
                rs.getInt("id"),
                rs.getString("reporter"),
                rs.getString("reporter_name"),
                rs.getString("target"),
                rs.getString("target_name"),
                rs.getString("reason"),
                rs.getLong("timestamp"),
                rs.getInt("resolved") == 1
        );
    }

}
