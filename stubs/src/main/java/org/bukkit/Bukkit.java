// Stand-in of the Bukkit API (see README): only the members that MangoChat calls.
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scheduler.BukkitScheduler;

import standin.StandInServer;

/** Static access to the running server, which the stand-in server sets when it starts. */
public final class Bukkit {
    private static StandInServer server;

    private Bukkit() {}

    /**
     * Unlike Bukkit, which refuses to set the server a second time, this stub replaces it on every
     * call.
     */
    public static void setServer(StandInServer server) { Bukkit.server = server; }
    public static PluginManager getPluginManager() { return server; }
    public static BukkitScheduler getScheduler() { return server; }
    public static Messenger getMessenger() { return server; }
    public static ServicesManager getServicesManager() { return server; }
    public static Collection<? extends Player> getOnlinePlayers() { return server.getOnlinePlayers(); }
    public static Player getPlayer(String name) { return server.getPlayer(name); }
    public static OfflinePlayer getOfflinePlayer(String name) { return server.getOfflinePlayer(name); }
    public static ConsoleCommandSender getConsoleSender() { return server.console; }
    public static int broadcastMessage(String message) { return server.broadcastMessage(message); }
    public static boolean dispatchCommand(CommandSender sender, String commandLine) { return server.dispatchCommand(sender, commandLine); }
    public static PluginCommand getPluginCommand(String name) { return server.commands.get(name.toLowerCase()); }
    /**
     * The owner argument is ignored here, unlike Bukkit, where it becomes the inventory's holder.
     */
    public static Inventory createInventory(InventoryHolder owner, int size, String title) { return new StandInServer.Window(size, title); }
}
