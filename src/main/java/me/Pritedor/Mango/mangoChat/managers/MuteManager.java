/*
 * Keeps per-player mutes in memory by UUID, with an expiry in epoch milliseconds and a reason.
 * mute writes both maps and unmute clears both. isMuted reads the expiry and drops expired entries
 * from both maps. getRemainingSeconds and formatTime turn what is left into text such as "1h 2m
 * 5s".
 */
package me.Pritedor.Mango.mangoChat.managers;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import me.Pritedor.Mango.mangoChat.MangoChat;

import org.bukkit.entity.Player;

public class MuteManager {

    private final MangoChat plugin;
    /**
     * Expiry per player in epoch milliseconds. mute, unmute and isMuted add or remove entries here
     * and in muteReasons together.
     */
    private final Map<UUID, Long> mutes = new ConcurrentHashMap<>();
    private final Map<UUID, String> muteReasons = new ConcurrentHashMap<>();

    public MuteManager(MangoChat plugin) {
        this.plugin = plugin;
    }

    public boolean hasBypass(Player player) {
        return player.hasPermission(
                plugin.getConfig().getString("mute.bypass-permission", "mangochat.bypass.mute")
        );
    }

    /**
     * Muting again replaces the earlier expiry and reason. For example, 90 seconds at time T
     * stores T + 90000.
     */
    public void mute(Player player, long durationSeconds, String reason) {
        // An expiry of 0 marks a permanent mute
        long expiry = durationSeconds <= 0 ? 0 : System.currentTimeMillis() + (durationSeconds * 1000L);

        mutes.put(player.getUniqueId(), expiry);
        muteReasons.put(player.getUniqueId(), reason);
    }

    public void unmute(Player player) {
        mutes.remove(player.getUniqueId());
        muteReasons.remove(player.getUniqueId());
    }

    public boolean isMuted(Player player) {
        Long expiry = mutes.get(player.getUniqueId());
        if (expiry == null) return false;

        // The permanent case is tested before the clock comparison, because an expiry of 0 is
        // always in the past and would otherwise be dropped at once.
        if (expiry == 0L) return true;

        // Expiry is lazy: an expired entry stays until this check runs. Removing the reason as
        // well makes getReason fall back to its default.
        if (System.currentTimeMillis() > expiry) {
            mutes.remove(player.getUniqueId());
            muteReasons.remove(player.getUniqueId());
            return false;
        }

        return true;
    }

    public long getRemainingSeconds(Player player) {
        Long expiry = mutes.get(player.getUniqueId());
        // Returns -1 both for a player who is not muted and for a permanent mute, and formatTime
        // shows either as "permanent".
        if (expiry == null || expiry == 0L) return -1L;

        // Rounds down, so 1999 ms left gives 1. The 0 floor covers an expired entry that isMuted
        // has not yet removed.
        return Math.max(0L, (expiry - System.currentTimeMillis()) / 1000L);
    }

    public String getReason(Player player) {
        return muteReasons.getOrDefault(player.getUniqueId(), "No reason specified");
    }

    /**
     * For example, 3725 gives h=1, m=2, s=5, so "1h 2m 5s". 45 gives "45s". 3600 gives "1h 0s",
     * because seconds are always appended.
     */
    public String formatTime(long seconds) {
        if (seconds < 0L) return "permanent";

        long h = seconds / 3600L;
        long m = (seconds % 3600L) / 60L;
        long s = seconds % 60L;

        StringBuilder sb = new StringBuilder();
        if (h > 0) sb.append(h).append("h ");
        if (m > 0) sb.append(m).append("m ");
        sb.append(s).append("s");

        return sb.toString();
    }
}
