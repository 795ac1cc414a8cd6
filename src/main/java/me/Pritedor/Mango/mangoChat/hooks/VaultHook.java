package me.Pritedor.Mango.mangoChat.hooks;

import java.util.Objects;

import me.Pritedor.Mango.mangoChat.MangoChat;
import net.milkbowl.vault.chat.Chat;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;

/**
 * Prefix, suffix and group come from Vault's chat service when Vault is present. Without it, or for a
 * player Vault knows nothing of, the prefix and suffix are empty and the group is "default"; never null.
 */
public class VaultHook {

    private final MangoChat plugin;
    private Chat chat;

    public VaultHook(MangoChat plugin) { this.plugin = plugin; }

    public void setup() {
        if (!Bukkit.getPluginManager().isPluginEnabled("Vault")) return;
        RegisteredServiceProvider<Chat> provider = Bukkit.getServicesManager().getRegistration(Chat.class);
        if (provider != null) {
            chat = provider.getProvider();
            plugin.getLogger().info("Hooked into Vault.");
        }
    }

    public boolean isEnabled() { return chat != null; }

    public String getPrefix(Player player) {
        return chat == null ? "" : Objects.requireNonNullElse(chat.getPlayerPrefix(player), "");
    }

    public String getSuffix(Player player) {
        return chat == null ? "" : Objects.requireNonNullElse(chat.getPlayerSuffix(player), "");
    }

    public String getPrimaryGroup(Player player) {
        return chat == null ? "default" : Objects.requireNonNullElse(chat.getPrimaryGroup(player), "default");
    }
}
