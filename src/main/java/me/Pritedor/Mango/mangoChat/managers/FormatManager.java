package me.Pritedor.Mango.mangoChat.managers;

import java.util.HashMap;
import java.util.Map;

import me.Pritedor.Mango.mangoChat.MangoChat;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

/**
 * Manages per-rank chat formats.
 * Formats are read from the formats.ranks section of the config.
 */
public class FormatManager {

    private final MangoChat plugin;
    private final Map<String, String> rankFormats = new HashMap<>();
    private String defaultFormat;

    public FormatManager(MangoChat plugin) {
        this.plugin = plugin;
        reload();
    }

    public void reload() {
        rankFormats.clear();
        // Used for any player whose group has no entry under formats.ranks.
        defaultFormat = plugin.getConfig().getString("chat.default-format", "&8[&7Member&8] &f{PLAYER}&8: &f{MESSAGE}");

        ConfigurationSection section = plugin.getConfig().getConfigurationSection("formats.ranks");
        if (section != null) {
            for (String rank : section.getKeys(false)) {
                // Each rank is a subsection. A rank with no "format" key is skipped.
                String format = section.getString(rank + ".format");
                if (format != null) {
                    rankFormats.put(rank.toLowerCase(), format);
                }
            }
        }
    }

    /**
     * Gets the chat format for a player based on their rank from Vault.
     * Falls back to the default format if no rank-specific format is found.
     */
    public String getFormatForPlayer(Player player) {
        String group = plugin.getVaultHook().getPrimaryGroup(player);
        // Lowercased to match the stored keys. The group returned must not be null.
        return rankFormats.getOrDefault(group.toLowerCase(), defaultFormat);
    }

    /**
     * Sets a format for a specific rank.
     */
    public void setFormatForRank(String rank, String format) {
        rankFormats.put(rank.toLowerCase(), format);
        // The config path is lowercased too, so a reload rebuilds the same key.
        plugin.getConfig().set("formats.ranks." + rank.toLowerCase() + ".format", format);
        plugin.saveConfig();
    }

    /**
     * Removes a custom format for a rank (reverts to default).
     */
    public boolean removeFormatForRank(String rank) {
        if (!rankFormats.containsKey(rank.toLowerCase())) return false;
        rankFormats.remove(rank.toLowerCase());
        // Removes the whole rank subsection, not only its format, in any case it was written in.
        for (String key : plugin.getConfig().getConfigurationSection("formats.ranks").getKeys(false)) {
            if (key.equalsIgnoreCase(rank)) plugin.getConfig().set("formats.ranks." + key, null);
        }
        plugin.saveConfig();
        return true;
    }

    public Map<String, String> getAllFormats() {
        return rankFormats;
    }

    public String getDefaultFormat() {
        return defaultFormat;
    }

}
