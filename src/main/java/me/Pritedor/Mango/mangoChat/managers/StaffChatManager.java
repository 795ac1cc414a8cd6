package me.Pritedor.Mango.mangoChat.managers;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import me.Pritedor.Mango.mangoChat.MangoChat;
import me.Pritedor.Mango.mangoChat.utils.ColorUtil;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Holds, in memory, the UUIDs of players whose staff chat is switched on.
 */
public class StaffChatManager {

    private final MangoChat plugin;
    private final Set<UUID> toggledPlayers = ConcurrentHashMap.newKeySet();

    public StaffChatManager(MangoChat plugin) {
        this.plugin = plugin;
    }

    /**
     * Returns the new state: true when switched on, false when switched off.
     */
    public boolean toggle(Player player) {
        if (this.toggledPlayers.contains(player.getUniqueId())) {
            this.toggledPlayers.remove(player.getUniqueId());
            return false;
        }

        this.toggledPlayers.add(player.getUniqueId());
        return true;
    }

    public boolean isToggled(Player player) {
        return this.toggledPlayers.contains(player.getUniqueId());
    }

    /**
     * Sends a line to a staff channel (staffchat, adminchat or devchat) in its "<channel>.format", here
     * and, with cross-server chat on, to the other servers.
     */
    public void send(String channel, String senderName, String message) {
        String format = this.plugin.getConfig().getString(channel + ".format", "&8[&6" + channel + "&8] &7{PLAYER}&8: &f{MESSAGE}");
        String line = ColorUtil.colorize(format.replace("{PLAYER}", senderName).replace("{MESSAGE}", message));
        deliver(channel, line);
        this.plugin.getBungeeManager().sendCrossServer(channel, senderName, line);
    }

    /**
     * Shows a finished line to every holder of mangochat.<channel> and to the console.
     */
    public void deliver(String channel, String line) {
        for (Player staff : Bukkit.getOnlinePlayers()) {
            if (staff.hasPermission("mangochat." + channel)) {
                staff.sendMessage(line);
            }
        }
        Bukkit.getConsoleSender().sendMessage(line);
    }

}
