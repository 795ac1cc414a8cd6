// Stand-in of Vault's chat service (see README): it answers, for each player, what the console host's
// "vault" line or a test set with set(...); for anyone else it has no group, prefix or suffix (null).
package net.milkbowl.vault.chat;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;

public class Chat {
    private final Map<String, String[]> players = new ConcurrentHashMap<>();

    public void set(String player, String group, String prefix, String suffix) {
        players.put(player.toLowerCase(), new String[]{group, prefix, suffix});
    }

    private String get(Player player, int index) {
        String[] values = players.get(player.getName().toLowerCase());
        return values == null ? null : values[index];
    }

    public String getPrimaryGroup(Player player) { return get(player, 0); }
    public String getPlayerPrefix(Player player) { return get(player, 1); }
    public String getPlayerSuffix(Player player) { return get(player, 2); }
}
