package me.Pritedor.Mango.mangoChat.managers;

import java.io.File;

import me.Pritedor.Mango.mangoChat.MangoChat;
import me.Pritedor.Mango.mangoChat.utils.ColorUtil;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Player messages from messages.yml in the data folder. Placeholders come in pairs after the key, e.g.
 * get("report.submitted", "{PLAYER}", name), and are replaced before colouring, so their values may
 * carry colour codes too.
 */
public class MessageManager {

    private final MangoChat plugin;
    private FileConfiguration messages;

    public MessageManager(MangoChat plugin) {
        this.plugin = plugin;
        reload();
    }

    public void reload() {
        messages = YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), "messages.yml"));
    }

    public String getPrefix() {
        return ColorUtil.colorize(messages.getString("prefix", ""));
    }

    public String get(String key, String... replacements) {
        return getPrefix() + getNoPrefix(key, replacements);
    }

    /**
     * A key missing from the file shows as the key itself, so the admin sees which one to add.
     */
    public String getNoPrefix(String key, String... replacements) {
        String message = messages.getString(key, key);
        for (int i = 0; i + 1 < replacements.length; i += 2) {
            message = message.replace(replacements[i], String.valueOf(replacements[i + 1]));
        }
        return ColorUtil.colorize(message);
    }
}
