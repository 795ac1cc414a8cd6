// Stand-in of the Bukkit API (see README): only the members that MangoChat calls.
package org.bukkit.entity;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;

public interface Player extends HumanEntity, OfflinePlayer, CommandSender {
    String getDisplayName();
    World getWorld();
    void kickPlayer(String message);
    /** Says the text in chat, or runs it as a command when it starts with a slash. */
    void chat(String message);
    void sendPluginMessage(Plugin source, String channel, byte[] message);
    Spigot spigot();

    class Spigot {
        public void sendMessage(BaseComponent... components) {
            throw new UnsupportedOperationException();
        }
    }
}
