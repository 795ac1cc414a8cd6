/*
 * Registers a PlaceholderAPI expansion under the identifier "mangochat" that gives a player's
 * nickname, tag, rank and mute status, read from the plugin's managers on each request. hook()
 * must be called before any placeholder resolves. persist() returning true keeps the expansion
 * registered when PlaceholderAPI reloads.
 */
package me.Pritedor.Mango.mangoChat.hooks;

import me.Pritedor.Mango.mangoChat.MangoChat;
import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PlaceholderHook extends PlaceholderExpansion {

    private final MangoChat plugin;

    public PlaceholderHook(MangoChat plugin) { this.plugin = plugin; }

    public void hook() {
        this.register();
        plugin.getLogger().info("Hooked into PlaceholderAPI.");
    }

    @Override public @NotNull String getIdentifier() { return "mangochat"; }
    @Override public @NotNull String getAuthor()     { return "ExampleAuthor"; }
    @Override public @NotNull String getVersion()    { return plugin.getDescription().getVersion(); }
    @Override public boolean persist()               { return true; }

    @Override
    public @Nullable String onPlaceholder(@NotNull OfflinePlayer player, @NotNull String params) {
        // Offline players, and players whose online handle is missing, get an empty string for
        // every parameter, unknown ones included.
        if (!player.isOnline() || player.getPlayer() == null) return "";
        Player online = player.getPlayer();
        // Parameters match case-insensitively, so "%mangochat_Rank%" resolves like "rank"; any
        // other parameter returns null.
        return switch (params.toLowerCase()) {
            case "nickname" -> plugin.getNicknameManager().getDisplayNickname(online);
            case "tag"      -> plugin.getTagManager().getTagDisplay(online);
            case "rank"     -> plugin.getVaultHook().getPrimaryGroup(online);
            case "muted"    -> plugin.getMuteManager().isMuted(online) ? "Yes" : "No";
            default         -> null;
        };
    }
}
