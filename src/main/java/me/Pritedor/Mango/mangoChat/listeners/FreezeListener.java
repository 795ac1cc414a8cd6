/*
 * Cancels every movement event of a player whom FreezeManager lists as frozen, so the server keeps
 * that player in place.
 */
package me.Pritedor.Mango.mangoChat.listeners;

import me.Pritedor.Mango.mangoChat.MangoChat;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

/**
 * A frozen player's moves are cancelled.
 */
public class FreezeListener implements Listener {

    private final MangoChat plugin;

    public FreezeListener(MangoChat plugin) { this.plugin = plugin; }

    /**
     * Moves that another handler has already cancelled skip the lookup, because there is nothing
     * left to stop.
     */
    @EventHandler(ignoreCancelled = true)
    public void onMove(PlayerMoveEvent event) {
        if (plugin.getFreezeManager().isFrozen(event.getPlayer())) {
            event.setCancelled(true);
        }
    }
}
