package me.Pritedor.Mango.mangoChat.managers;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import me.Pritedor.Mango.mangoChat.MangoChat;

import org.bukkit.entity.Player;

/**
 * Holds, in memory, the UUIDs of frozen players.
 */
public class FreezeManager {

    private final MangoChat plugin;
    private final Set<UUID> frozenPlayers = ConcurrentHashMap.newKeySet();

    public FreezeManager(MangoChat plugin) {
        this.plugin = plugin;
    }

    /**
     * Returns the new state: true when frozen, false when thawed.
     */
    public boolean toggle(Player player) {
        // add is false for a player already frozen, who is then removed.
        return frozenPlayers.add(player.getUniqueId()) || !frozenPlayers.remove(player.getUniqueId());
    }

    public boolean isFrozen(Player player) {
        return frozenPlayers.contains(player.getUniqueId());
    }
}
