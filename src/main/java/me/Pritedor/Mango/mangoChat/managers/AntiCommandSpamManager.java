/*
 * Limits how often each player may run commands by keeping a per-player queue of command times
 * inside a sliding window, and checks command names against a configured block list. isSpamming
 * both records the current command and reports whether the count in the window is over the limit;
 * getAction names the configured response.
 */
package me.Pritedor.Mango.mangoChat.managers;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import me.Pritedor.Mango.mangoChat.MangoChat;

import org.bukkit.entity.Player;

/**
 * Prevents players from spamming commands rapidly.
 * Tracks command frequency per player within a configurable time window.
 */
public class AntiCommandSpamManager {

    public enum Action { WARN, BLOCK, KICK }

    private final MangoChat plugin;
    /**
     * Each deque holds the oldest timestamp at the head, so trimming only looks at the front.
     */
    private final Map<UUID, Deque<Long>> commandTimestamps = new ConcurrentHashMap<>();

    public AntiCommandSpamManager(MangoChat plugin) {
        this.plugin = plugin;
    }

    public void reload() {}

    public boolean isEnabled() {
        return plugin.getConfig().getBoolean("anticommandspam.enabled", true);
    }

    public boolean hasBypass(Player player) {
        return player.hasPermission(plugin.getConfig().getString("anticommandspam.bypass-permission", "mangochat.bypass.commandspam"));
    }

    public boolean isBlockedCommand(String command) {
        List<String> blocked = plugin.getConfig().getStringList("anticommandspam.blocked-commands");
        // Strips one leading slash and any arguments, then lowercases: "/Spawn home" becomes
        // "spawn".
        String base = command.replaceFirst("^/", "").split(" ")[0].toLowerCase();
        return blocked.stream().anyMatch(b -> b.equalsIgnoreCase(base));
    }

    /**
     * Returns true if the player is spamming commands (too many, too fast).
     */
    public boolean isSpamming(Player player) {
        UUID uuid = player.getUniqueId();
        long now = System.currentTimeMillis();
        int maxCommands = plugin.getConfig().getInt("anticommandspam.max-commands", 5);
        long windowMs = plugin.getConfig().getLong("anticommandspam.time-window-seconds", 8) * 1000L;

        Deque<Long> timestamps = commandTimestamps.computeIfAbsent(uuid, k -> new ArrayDeque<>());
        // Recorded before trimming, so the current command counts toward the limit.
        timestamps.addLast(now);

        // Remove timestamps outside the window
        while (!timestamps.isEmpty() && now - timestamps.peekFirst() > windowMs) {
            timestamps.pollFirst();
        }

        // With the defaults of 5 commands in 8 seconds, the sixth command within 8000 ms returns
        // true.
        return timestamps.size() > maxCommands;
    }

    public Action getAction() {
        try {
            // Names that match no constant make valueOf throw, which falls back to WARN.
            return Action.valueOf(plugin.getConfig().getString("anticommandspam.punishment.action", "WARN").toUpperCase());
        } catch (IllegalArgumentException e) {
            return Action.WARN;
        }
    }

}
