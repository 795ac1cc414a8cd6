package me.Pritedor.Mango.mangoChat.managers;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import me.Pritedor.Mango.mangoChat.MangoChat;

import org.bukkit.entity.Player;

/**
 * Detects chat spam: too many messages within a time window, or the same text as the player's
 * previous message. Every setting is read from config on each call.
 */
public class AntiSpamManager {

    public enum Action { WARN, MUTE, KICK }

    private final MangoChat plugin;
    private final Map<UUID, Deque<Long>> messageTimestamps = new ConcurrentHashMap<>();
    private final Map<UUID, String> lastMessages = new ConcurrentHashMap<>();

    public AntiSpamManager(MangoChat plugin) {
        this.plugin = plugin;
    }

    /**
     * Nothing is cached.
     */
    public void reload() {}

    public boolean isEnabled() {
        return plugin.getConfig().getBoolean("antispam.enabled", true);
    }

    public boolean hasBypass(Player player) {
        return player.hasPermission(plugin.getConfig().getString("antispam.bypass-permission", "mangochat.bypass.spam"));
    }

    /**
     * Every message is recorded, flagged or not. With defaults, the 6th message within 5 seconds is spam.
     */
    public boolean isSpam(Player player, String message) {
        UUID uuid = player.getUniqueId();
        long now = System.currentTimeMillis();
        int maxMessages = plugin.getConfig().getInt("antispam.max-messages", 5);
        long windowMs = plugin.getConfig().getLong("antispam.time-window-seconds", 5) * 1000L;

        Deque<Long> timestamps = messageTimestamps.computeIfAbsent(uuid, k -> new ArrayDeque<>());
        timestamps.addLast(now);
        while (now - timestamps.peekFirst() > windowMs) {
            timestamps.pollFirst();
        }

        // Repeats are compared ignoring case and surrounding spaces.
        String previous = lastMessages.put(uuid, message.trim());
        return timestamps.size() > maxMessages || message.trim().equalsIgnoreCase(previous);
    }

    public Action getAction() {
        try {
            return Action.valueOf(plugin.getConfig().getString("antispam.punishment.action", "WARN").toUpperCase());
        } catch (IllegalArgumentException e) {
            return Action.WARN;
        }
    }

    public int getMuteDurationSeconds() {
        return plugin.getConfig().getInt("antispam.punishment.mute-duration-seconds", 60);
    }
}
