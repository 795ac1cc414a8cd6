package me.Pritedor.Mango.mangoChat.managers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.Pritedor.Mango.mangoChat.MangoChat;

import org.bukkit.configuration.ConfigurationSection;

/**
 * Parses emoji shortcodes in chat messages and replaces them
 * with their configured unicode or custom character equivalents.
 * Also supports deleting configured emojis.
 */
public class EmojiManager {

    private final MangoChat plugin;
    private final Map<String, String> emojis = new HashMap<>();
    private List<String> deletable;

    // Regex pattern for emoji shortcodes like :heart:
    private static final Pattern SHORTCODE_PATTERN = Pattern.compile(":([a-zA-Z0-9_]+):");

    public EmojiManager(MangoChat plugin) {
        this.plugin = plugin;
        reload();
    }

    public void reload() {
        emojis.clear();
        ConfigurationSection section = plugin.getConfig().getConfigurationSection("emojis.list");
        if (section != null) {
            for (String key : section.getKeys(false)) {
                // Keys are lowercased for case-insensitive lookup. Keys that differ only in case
                // overwrite each other, and the last one wins.
                emojis.put(key.toLowerCase(), section.getString(key));
            }
        }
        // deleteEmoji does not check this list.
        deletable = plugin.getConfig().getStringList("emojis.deletable");
    }

    public boolean isEnabled() {
        return plugin.getConfig().getBoolean("emojis.enabled", true);
    }

    /**
     * Returns true if ItemsAdder emoji support is enabled in config.
     */
    public boolean isItemsAdderSupportEnabled() {
        return plugin.getConfig().getBoolean("emojis.itemsadder-support", true);
    }

    /**
     * Parses all emoji shortcodes in the message and replaces them with their unicode equivalent.
     * If ItemsAdder support is enabled and the plugin is present, checks IA first,
     * then falls back to config emojis if no IA emoji is found.
     */
    public String parse(String message) {
        Matcher matcher = SHORTCODE_PATTERN.matcher(message);
        StringBuilder buffer = new StringBuilder();

        while (matcher.find()) {
            String code = matcher.group(1).toLowerCase();
            String replacement;

            // Checked for every shortcode, not once per message.
            if (isItemsAdderSupportEnabled() && plugin.getItemsAdderHook().isEnabled()) {
                // Check ItemsAdder first, then config emojis
                String iaEmoji = plugin.getItemsAdderHook().getEmoji(code);
                // ItemsAdder takes priority over config. An unknown code is left exactly as typed.
                replacement = iaEmoji != null ? iaEmoji : emojis.getOrDefault(code, matcher.group());
            } else {
                replacement = emojis.getOrDefault(code, matcher.group());
            }

            // Quoted so that "$" or "\" in an emoji value is inserted literally, not read as a
            // group reference.
            matcher.appendReplacement(buffer, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(buffer);

        return buffer.toString();
    }

    /**
     * Returns true if the given emoji shortcode exists in the config.
     */
    public boolean emojiExists(String key) {
        return emojis.containsKey(key.toLowerCase());
    }

    /**
     * Deletes an emoji from the config.
     */
    public boolean deleteEmoji(String key) {
        if (!emojis.containsKey(key.toLowerCase())) return false;
        emojis.remove(key.toLowerCase());
        // Setting null removes the key, in any case it was written in, and the file is saved at
        // once.
        for (String listed : plugin.getConfig().getConfigurationSection("emojis.list").getKeys(false)) {
            if (listed.equalsIgnoreCase(key)) plugin.getConfig().set("emojis.list." + listed, null);
        }
        plugin.saveConfig();
        return true;
    }

    public Map<String, String> getAllEmojis() {
        // This is the live map, so changes made by a caller affect parsing.
        return emojis;
    }

    public List<String> getDeletableEmojis() {
        return deletable;
    }

}
