/*
 * Broadcasts configured announcement messages on a repeating scheduler timer. reload cancels any
 * running timer and restarts it only when announcements are enabled, and start also cancels first,
 * so task holds at most one timer. Each tick rereads the message list from config, picks a random
 * or the next in-order entry, and prepends the message prefix before colorizing.
 */
package me.Pritedor.Mango.mangoChat.managers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.Pritedor.Mango.mangoChat.MangoChat;
import me.Pritedor.Mango.mangoChat.utils.ColorUtil;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitTask;

public class AnnouncementManager {

    private final MangoChat plugin;
    private BukkitTask task;
    private int index = 0;

    public AnnouncementManager(MangoChat plugin) {
        this.plugin = plugin;
    }

    public void reload() {
        stop();
        if (isEnabled()) {
            start();
        }
    }

    public boolean isEnabled() {
        return plugin.getConfig().getBoolean("announcement.enabled", true);
    }

    public void start() {
        // Without this cancel, calling start twice would leave two timers broadcasting.
        stop();
        // Converts minutes to ticks at 20 per second, so the default 10 becomes 12000 ticks, used
        // as both first delay and period.
        long intervalTicks = plugin.getConfig().getLong("announcement.interval-minutes", 10L) * 60L * 20L;
        task = Bukkit.getScheduler().runTaskTimer(plugin, this::broadcastNext, intervalTicks, intervalTicks);
    }

    public void stop() {
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    private void broadcastNext() {
        // Copied because the shuffle below reorders the list in place.
        List<String> messages = new ArrayList<>(plugin.getConfig().getStringList("announcement.messages"));
        if (messages.isEmpty()) return;

        boolean random = plugin.getConfig().getBoolean("announcement.random-order", true);
        String message;

        if (random) {
            // Leaves index untouched, so ordered mode resumes where it stopped.
            Collections.shuffle(messages);
            message = messages.get(0);
        } else {
            // Wraps the cursor at the end or after the list shrank: with 3 messages, index goes 0,
            // 1, 2, then back to 0.
            if (index >= messages.size()) {
                index = 0;
            }
            message = messages.get(index);
            index++;
        }

        Bukkit.broadcastMessage(ColorUtil.colorize(plugin.getMessageManager().getPrefix() + message));
    }

}
