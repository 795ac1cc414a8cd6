/*
 * Stores nicknames per player UUID in memory. It reads the on/off switch, length limits, blacklist
 * and display format from the plugin config on every call, so a config reload takes effect at
 * once. setNickname stores whatever it is given, so any length or blacklist check must happen
 * before it is called. getNickname returns the raw stored text, and getDisplayNickname wraps it in
 * the configured format.
 */
package me.Pritedor.Mango.mangoChat.managers;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import me.Pritedor.Mango.mangoChat.MangoChat;
import me.Pritedor.Mango.mangoChat.utils.ColorUtil;

import org.bukkit.entity.Player;

public class NicknameManager {

    private final MangoChat plugin;
    private final Map<UUID, String> nicknames = new ConcurrentHashMap<>();

    public NicknameManager(MangoChat plugin) {
        this.plugin = plugin;
    }

    public boolean isEnabled() {
        return plugin.getConfig().getBoolean("nickname.enabled", true);
    }

    public int getMaxLength() {
        return plugin.getConfig().getInt("nickname.max-length", 16);
    }

    public int getMinLength() {
        return plugin.getConfig().getInt("nickname.min-length", 3);
    }

    /**
     * Each blacklist entry is a case-insensitive substring test on the stripped nickname, so the
     * entry "admin" also rejects "xAdminx". An empty or missing list rejects nothing.
     */
    public boolean isBlacklisted(String nickname) {
        List<String> blacklist = this.plugin.getConfig().getStringList("nickname.blacklist");
        String stripped = ColorUtil.stripColor(nickname).toLowerCase();

        for (String word : blacklist) {
            if (stripped.contains(word.toLowerCase())) return true;
        }

        return false;
    }

    public void setNickname(Player player, String nickname) {
        this.nicknames.put(player.getUniqueId(), nickname);
    }

    public void removeNickname(Player player) {
        this.nicknames.remove(player.getUniqueId());
    }

    public boolean hasNickname(Player player) {
        return this.nicknames.containsKey(player.getUniqueId());
    }

    public String getNickname(Player player) {
        // Falls back to the account name, so callers always get a usable name without checking
        // hasNickname first.
        return this.nicknames.getOrDefault(player.getUniqueId(), player.getName());
    }

    public String getDisplayNickname(Player player) {
        // A player without a nickname gets the bare account name, with no format applied.
        // {NICKNAME} is replaced before colorize runs, so the nickname text goes through colorize
        // too.
        if (!hasNickname(player)) return player.getName();

        String format = this.plugin.getConfig().getString("nickname.format", "&7~ {NICKNAME}");
        return ColorUtil.colorize(format.replace("{NICKNAME}", this.nicknames.get(player.getUniqueId())));
    }

}
