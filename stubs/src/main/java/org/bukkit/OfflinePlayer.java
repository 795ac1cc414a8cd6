// Stand-in of the Bukkit API (see README): only the members that MangoChat calls.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;

public interface OfflinePlayer {
    /** Null for a name this server has never seen. */
    String getName();
    UUID getUniqueId();
    boolean isOnline();
    Player getPlayer();
}
