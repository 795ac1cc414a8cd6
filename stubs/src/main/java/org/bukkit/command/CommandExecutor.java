// Stand-in of the Bukkit API (see README): only the members that MangoChat calls.
package org.bukkit.command;

public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
