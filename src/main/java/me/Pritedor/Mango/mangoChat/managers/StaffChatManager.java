package me.Pritedor.Mango.mangoChat.managers;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import me.Pritedor.Mango.mangoChat.MangoChat;

import org.bukkit.entity.Player;

/**
 * Holds, in memory, the UUIDs of players whose staff chat is switched on.
 */
public class StaffChatManager {

    private final MangoChat plugin;
    private final Set<UUID> toggledPlayers =ConcurrentHashMap.newKeySet();

    public StaffChatManager(MangoChat plugin) {
        this.plugin = plugin;
    }

    /**
     * Returns the new state: true when switched on, false when switched off.
     */
    public boolean toggle(Player player) {
        if (this.toggledPlayers.contains(player.getUniqueId())) {
            this.toggledPlayers.remove(player.getUniqueId());
            return false;
        }

        this.toggledPlayers.add(player.getUniqueId());
        return true;
    }

    public boolean isToggled(Player player) {
        return this.toggledPlayers.contains(player.getUniqueId());
    }

}
