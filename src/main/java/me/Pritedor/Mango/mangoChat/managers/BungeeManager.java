package me.Pritedor.Mango.mangoChat.managers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import me.Pritedor.Mango.mangoChat.MangoChat;
import me.Pritedor.Mango.mangoChat.utils.ColorUtil;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.messaging.PluginMessageListener;

/**
 * Cross-server chat broadcasting via BungeeCord plugin messaging.
 * Sends chat messages to other server instances.
 */
public class BungeeManager implements PluginMessageListener {

    private final MangoChat plugin;
    /**
     * Plugin channel names use the "namespace:name" form.
     */
    private static final String CHANNEL = "mangochat:main";

    public BungeeManager(MangoChat plugin) {
        this.plugin = plugin;
    }

    public boolean isEnabled() {
        return plugin.getConfig().getBoolean("bungee.enabled", false);
    }

    public void register() {
        // Both directions are registered on the same channel.
        Bukkit.getMessenger().registerOutgoingPluginChannel(plugin, CHANNEL);
        Bukkit.getMessenger().registerIncomingPluginChannel(plugin, CHANNEL, this);
        plugin.getLogger().info("Bungee cross-server chat channel registered.");
    }

    /**
     * Sends a cross-server chat message.
     * @param type Message type
     * @param sender The sender name
     * @param message The formatted message to display
     */
    public void sendCrossServer(String type, String sender, String message) {
        if (!isEnabled()) return;

        // We need at least one online player to send plugin messages
        Player anyPlayer = Bukkit.getOnlinePlayers().stream().findFirst().orElse(null);
        if (anyPlayer == null) return;

        try {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(byteStream);
            // Field order is type, sender, message, server name, and a reader must use readUTF in
            // the same order. writeUTF throws an IOException for a string over 65535 encoded
            // bytes; that lands in the catch below.
            out.writeUTF(type);
            out.writeUTF(sender);
            out.writeUTF(message);   // formatted message
            out.writeUTF(plugin.getConfig().getString("bungee.server-name", "lobby")); // sender server

            anyPlayer.sendPluginMessage(plugin, CHANNEL, byteStream.toByteArray());
        } catch (IOException e) {
            plugin.getLogger().warning("Failed to send cross-server chat message: " + e.getMessage());
        }
    }

    @Override
    public void onPluginMessageReceived(String channel, Player player, byte[] message) {
        if (!channel.equals(CHANNEL)) return;

        // Read in the order sendCrossServer writes: type, sender, message, server name.
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(message))) {
            String type = in.readUTF();
            in.readUTF();
            String text = in.readUTF();
            String server = in.readUTF();
            String line = ColorUtil.colorize(plugin.getConfig().getString("bungee.format", "&8[&b{SERVER}&8] &r{MESSAGE}")
                    .replace("{SERVER}", server).replace("{MESSAGE}", text));
            // Chat goes to everyone; a staff channel only to its permission holders.
            if (type.equals("chat")) {
                Bukkit.broadcastMessage(line);
            } else {
                plugin.getStaffChatManager().deliver(type, line);
            }
        } catch (IOException e) {
            plugin.getLogger().warning("Failed to read cross-server chat message: " + e.getMessage());
        }
    }

}
