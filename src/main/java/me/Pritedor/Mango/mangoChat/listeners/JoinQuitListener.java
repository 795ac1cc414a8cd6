/*
 * Replaces the server's join and quit lines with templates whose {PLAYER} is the player's name.
 * The text comes from MessageManager without the chat prefix.
 */
package me.Pritedor.Mango.mangoChat.listeners;

import me.Pritedor.Mango.mangoChat.MangoChat;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Join and quit messages come from messages.yml; an empty one shows nothing.
 */
public class JoinQuitListener implements Listener {

    private final MangoChat plugin;

    public JoinQuitListener(MangoChat plugin) { this.plugin = plugin; }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        // getNoPrefix returns the key itself when messages.yml lacks it, so a missing
        // join-quit.join entry shows the key text.
        event.setJoinMessage(plugin.getMessageManager().getNoPrefix("join-quit.join", "{PLAYER}", event.getPlayer().getName()));
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        // The quit line uses the name of the player leaving, read while the event is still being
        // handled.
        event.setQuitMessage(plugin.getMessageManager().getNoPrefix("join-quit.quit", "{PLAYER}", event.getPlayer().getName()));
    }
}
