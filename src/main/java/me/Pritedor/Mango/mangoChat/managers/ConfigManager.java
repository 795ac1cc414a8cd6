package me.Pritedor.Mango.mangoChat.managers;

import me.Pritedor.Mango.mangoChat.MangoChat;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * Holds config.yml. MangoChat.reloadAll calls reloadConfig first, so reload takes the fresh copy.
 */
public class ConfigManager {

    private final MangoChat plugin;
    private FileConfiguration config;

    public ConfigManager(MangoChat plugin) {
        this.plugin = plugin;
        reload();
    }

    public void reload() {
        config = plugin.getConfig();
    }

    public FileConfiguration getConfig() {
        return config;
    }
}
