package me.Pritedor.Mango.mangoChat.managers;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import me.Pritedor.Mango.mangoChat.MangoChat;

import org.bukkit.entity.Player;

/**
 * Keeps track of who each player has ignored.
 * Uses in-memory storage only.
 */
public class IgnoreManager {

    private final MangoChat plugin;

    // Map<Player UUID, Set<Ignored Player UUIDs>>
    private final Map<UUID, Set<UUID>> ignoreList = new ConcurrentHashMap<>();

    public IgnoreManager(MangoChat plugin) {
        this.plugin = plugin;
    }

    /**
     * Adds a target to the player's ignore list.
     */
    public void ignore(Player player, Player target) {
        // Ignoring is one-way. Adding the same target twice changes nothing.
        ignoreList.computeIfAbsent(player.getUniqueId(), k -> ConcurrentHashMap.newKeySet())
                  .add(target.getUniqueId());
    }

    /**
     * Removes a target from the player's ignore list.
     */
    public void unignore(Player player, Player target) {
        Set<UUID> set = ignoreList.get(player.getUniqueId());
        // A player who never ignored anyone has no set, so nothing is removed.
        if (set != null) {
            set.remove(target.getUniqueId());
        }
    }

    /**
     * Returns true if the player is ignoring the target.
     */
    public boolean isIgnoring(Player player, Player target) {
        Set<UUID> set = ignoreList.get(player.getUniqueId());
        return set != null && set.contains(target.getUniqueId());
    }

}
