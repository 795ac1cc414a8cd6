// Stand-in of the Bukkit API (see README): only the members that MangoChat calls.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);
    String getName();
    boolean hasPermission(String name);
}
