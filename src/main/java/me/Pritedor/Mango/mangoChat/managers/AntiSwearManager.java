/*
 * Detects and censors configured swear words using one case-insensitive regex per word, built at
 * reload, that allows up to two non-alphanumeric characters between letters. containsSwear and
 * censor scan the same patterns, with censor applying each in turn to the text already censored by
 * the ones before it. A per-player violation counter and config getters for the mute threshold and
 * duration supply punishment data, but this class mutes no one.
 */
package me.Pritedor.Mango.mangoChat.managers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import me.Pritedor.Mango.mangoChat.MangoChat;

import org.bukkit.entity.Player;

/**
 * Detects profanity in chat messages using regex patterns.
 * Supports 4 actions: WARN, CENSOR, CANCEL, KICK.
 * Includes a permission bypass.
 */
public class AntiSwearManager {

    public enum Action { WARN, CENSOR, CANCEL, KICK }

    private final MangoChat plugin;
    private List<Pattern> wordPatterns = new ArrayList<>();
    /**
     * Keyed by player UUID; reload clears only the patterns, so counts persist across reloads.
     */
    private final Map<UUID, Integer> violations = new ConcurrentHashMap<>();

    public AntiSwearManager(MangoChat plugin) {
        this.plugin = plugin;
        reload();
    }

    public void reload() {
        wordPatterns.clear();
        List<String> words = plugin.getConfig().getStringList("antiswear.words");
        for (String word : words) {
            // Build a flexible regex pattern that catches simple obfuscations
            StringBuilder regex = new StringBuilder("(?i)");
            // Each character is quoted so regex symbols in a word match literally; for "cat" the
            // trimmed pattern matches "cat", "c.a.t" and "C--A--T".
            for (char c : word.toCharArray()) {
                regex.append(Pattern.quote(String.valueOf(c))).append("[^a-zA-Z0-9]{0,2}");
            }
            // Remove the trailing [^a-zA-Z0-9]{0,2} from last char
            String finalRegex = word.isEmpty()
                    ? regex.toString()
                    : regex.substring(0, regex.length() - "[^a-zA-Z0-9]{0,2}".length());
            wordPatterns.add(Pattern.compile(finalRegex));
        }
    }

    public boolean isEnabled() {
        return plugin.getConfig().getBoolean("antiswear.enabled", true);
    }

    public boolean hasBypass(Player player) {
        return player.hasPermission(plugin.getConfig().getString("antiswear.bypass-permission", "mangochat.bypass.swear"));
    }

    /**
     * Returns true if the message contains a swear word.
     */
    public boolean containsSwear(String message) {
        for (Pattern pattern : wordPatterns) {
            // The first matching pattern ends the scan.
            if (pattern.matcher(message).find()) return true;
        }
        return false;
    }

    /**
     * Returns the message with swear words replaced by the censor symbol.
     */
    public String censor(String message) {
        String result = message;
        String symbol = plugin.getConfig().getString("antiswear.censor-symbol", "*");
        for (Pattern pattern : wordPatterns) {
            // Each match becomes one symbol per matched character, separators included, so "c.a.t"
            // turns into "*****".
            result = pattern.matcher(result).replaceAll(m -> symbol.repeat(Math.max(1, m.group().length())));
        }
        return result;
    }

    public Action getAction() {
        try {
            // Names that match no constant fall back to WARN.
            return Action.valueOf(plugin.getConfig().getString("antiswear.action", "WARN").toUpperCase());
        } catch (IllegalArgumentException e) {
            return Action.WARN;
        }
    }

    public int addViolation(Player player) {
        // merge stores 1 on a first violation and adds 1 after that, returning the new total.
        return violations.merge(player.getUniqueId(), 1, Integer::sum);
    }

    public int getViolations(Player player) {
        return violations.getOrDefault(player.getUniqueId(), 0);
    }

    public int getMaxViolationsBeforeMute() {
        return plugin.getConfig().getInt("antiswear.punishments.max-violations-before-mute", 5);
    }

    public int getMuteDurationSeconds() {
        return plugin.getConfig().getInt("antiswear.punishments.mute-duration-seconds", 300);
    }

}
