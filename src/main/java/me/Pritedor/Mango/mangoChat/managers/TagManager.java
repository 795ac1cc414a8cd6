/*
 * Loads tag definitions from the "tags.list" config section into two maps keyed by lower-cased tag
 * name: display text and required permission. It also keeps each player's chosen tag by UUID. The
 * constructor calls reload, and reload clears and rebuilds both definition maps. Every lookup
 * lower-cases its input, so tag names match regardless of case.
 */
package me.Pritedor.Mango.mangoChat.managers;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import me.Pritedor.Mango.mangoChat.MangoChat;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

public class TagManager {

    private final MangoChat plugin;
    private final Map<String, String> tagDisplays = new HashMap<>();
    private final Map<String, String> tagPermissions = new HashMap<>();
    /**
     * Selections survive reload. A selected tag that is no longer defined just shows as "".
     */
    private final Map<UUID, String> selectedTags = new ConcurrentHashMap<>();

    public TagManager(MangoChat plugin) {
        this.plugin = plugin;
        this.reload();
    }

    public void reload() {
        this.tagDisplays.clear();
        this.tagPermissions.clear();

        ConfigurationSection section = this.plugin.getConfig().getConfigurationSection("tags.list");
        if (section == null) return;

        // getKeys(false) gives only the direct children. A missing display becomes "" and a
        // missing permission becomes "mangochat.tag". Names that differ only in case share one
        // entry, and the last one iterated wins.
        for (String tag : section.getKeys(false)) {
            this.tagDisplays.put(tag.toLowerCase(), section.getString(tag + ".display", ""));
            this.tagPermissions.put(tag.toLowerCase(), section.getString(tag + ".permission", "mangochat.tag"));
        }
    }

    public boolean isEnabled() {
        return this.plugin.getConfig().getBoolean("tags.enabled", true);
    }

    public boolean tagExists(String tag) {
        return this.tagDisplays.containsKey(tag.toLowerCase());
    }

    public boolean hasPermissionForTag(Player player, String tag) {
        String permission = this.tagPermissions.get(tag.toLowerCase());
        // Every loaded tag has a permission, so null means the name is not defined. Such a name
        // passes.
        return permission == null || player.hasPermission(permission);
    }

    public void setTag(Player player, String tag) {
        // The tag's existence and permission are not checked here. The name is stored lower-cased
        // to match the definition keys.
        this.selectedTags.put(player.getUniqueId(), tag.toLowerCase());
    }

    public void removeTag(Player player) {
        this.selectedTags.remove(player.getUniqueId());
    }

    public String getTagDisplay(Player player) {
        String tag = this.selectedTags.get(player.getUniqueId());
        if (tag == null) return "";

        // Returns "" both when the player has no tag and when the selected tag is no longer
        // defined.
        return this.tagDisplays.getOrDefault(tag, "");
    }

    public Map<String, String> getAllTags() {
        return this.tagDisplays;
    }

}
