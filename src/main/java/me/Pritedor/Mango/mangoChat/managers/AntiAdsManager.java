package me.Pritedor.Mango.mangoChat.managers;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.Pritedor.Mango.mangoChat.MangoChat;

import org.bukkit.entity.Player;

/**
 * Detects and handles advertisement links in chat.
 * Supports a domain whitelist and multiple actions.
 */
public class AntiAdsManager {

    public enum Action { WARN, CENSOR, CANCEL, KICK }

    private final MangoChat plugin;
    private final List<Pattern> domainPatterns = new ArrayList<>();

    public AntiAdsManager(MangoChat plugin) {
        this.plugin = plugin;
        reload();
    }

    /**
     * A bad regex is logged and skipped, so the remaining patterns still load.
     */
    public void reload() {
        domainPatterns.clear();
        List<String> rawPatterns = plugin.getConfig().getStringList("antiads.patterns");
        for (String raw : rawPatterns) {
            try {
                domainPatterns.add(Pattern.compile(raw));
            } catch (Exception e) {
                plugin.getLogger().warning("Invalid antiads regex pattern: " + raw);
            }
        }
    }

    public boolean isEnabled() {
        return plugin.getConfig().getBoolean("antiads.enabled", true);
    }

    public boolean hasBypass(Player player) {
        return player.hasPermission(plugin.getConfig().getString("antiads.bypass-permission", "mangochat.bypass.ads"));
    }

    /**
     * Returns true if the message contains a blocked advertisement.
     */
    public boolean containsAd(String message) {
        // The whitelist is tested, lowercased, against each text a pattern matched, so a
        // whitelisted domain elsewhere in the message does not let an ad through.
        List<String> whitelist = plugin.getConfig().getStringList("antiads.whitelist-domains");

        for (Pattern pattern : domainPatterns) {
            Matcher matcher = pattern.matcher(message);
            while (matcher.find()) {
                // Check whitelist
                boolean whitelisted = false;
                for (String domain : whitelist) {
                    if (matcher.group().toLowerCase().contains(domain.toLowerCase())) {
                        whitelisted = true;
                        break;
                    }
                }
                // Returns on the first match with no whitelisted domain. With no patterns
                // loaded, nothing counts as an ad.
                if (!whitelisted) return true;
            }
        }
        return false;
    }

    /**
     * Returns message with detected ads replaced with [link removed].
     */
    public String censor(String message) {
        // The whitelist is not applied here. Patterns run in order, so each one sees the previous
        // replacements.
        String result = message;
        for (Pattern pattern : domainPatterns) {
            result = pattern.matcher(result).replaceAll("[link removed]");
        }
        return result;
    }

    public Action getAction() {
        try {
            // Case-insensitive. An unknown action name falls back to CANCEL.
            return Action.valueOf(plugin.getConfig().getString("antiads.action", "CANCEL").toUpperCase());
        } catch (IllegalArgumentException e) {
            return Action.CANCEL;
        }
    }

}
