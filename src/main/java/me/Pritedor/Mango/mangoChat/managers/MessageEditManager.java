/*
 * Holds find-and-replace pairs read from the message-editor entries and applies them in order to
 * chat text. Config entry keys only name the entries; the find text is the map key. Replacement
 * text is colorized each time apply runs, and addEntry writes both config and map so no reload is
 * needed.
 */
package me.Pritedor.Mango.mangoChat.managers;

import java.util.LinkedHashMap;
import java.util.Map;

import me.Pritedor.Mango.mangoChat.MangoChat;
import me.Pritedor.Mango.mangoChat.utils.ColorUtil;

import org.bukkit.configuration.ConfigurationSection;

/**
 * Allows global search-and-replace on all chat messages.
 */
public class MessageEditManager {

    private final MangoChat plugin;
    /**
     * Insertion order means later entries see earlier output: with "a" to "b" then "b" to "c", "a"
     * ends as "c". A repeated find text keeps its first position but its last replacement.
     */
    private final Map<String, String> replacements = new LinkedHashMap<>();

    public MessageEditManager(MangoChat plugin) {
        this.plugin = plugin;
        reload();
    }

    public void reload() {
        replacements.clear();
        ConfigurationSection section = plugin.getConfig().getConfigurationSection("message-editor.entries");
        if (section != null) {
            for (String key : section.getKeys(false)) {
                String find    = section.getString(key + ".find");
                String replace = section.getString(key + ".replace");
                if (find != null && replace != null) {
                    replacements.put(find, replace);
                }
            }
        }
    }

    public boolean isEnabled() {
        return plugin.getConfig().getBoolean("message-editor.enabled", true);
    }

    /**
     * Applies all configured replacements to the message.
     */
    public String apply(String message) {
        // When disabled, or for a null message, the input is returned unchanged.
        if (!isEnabled() || message == null) return message;
        String result = message;
        for (Map.Entry<String, String> entry : replacements.entrySet()) {
            // Skips the colorize call when the find text does not occur.
            if (result.contains(entry.getKey())) {
                result = result.replace(entry.getKey(), ColorUtil.colorize(entry.getValue()));
            }
        }
        return result;
    }

    public void addEntry(String key, String find, String replace) {
        plugin.getConfig().set("message-editor.entries." + key + ".find", find);
        plugin.getConfig().set("message-editor.entries." + key + ".replace", replace);
        plugin.saveConfig();
        // A new find text runs after all existing ones; an existing one keeps its place with the
        // new replacement.
        replacements.put(find, replace);
    }

    public Map<String, String> getReplacements() {
        return replacements;
    }

}
