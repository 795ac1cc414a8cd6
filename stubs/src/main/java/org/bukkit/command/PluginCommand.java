// Stand-in of the Bukkit API (see README): only the members that MangoChat calls.
package org.bukkit.command;

/** A command that plugin.yml declares; the stand-in server creates one for each. */
public final class PluginCommand extends Command {
    private CommandExecutor executor;

    public PluginCommand(String name) { super(name); }

    public void setExecutor(CommandExecutor executor) { this.executor = executor; }
    public CommandExecutor getExecutor() { return executor; }
}
