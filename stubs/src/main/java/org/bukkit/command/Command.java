// Stand-in of the Bukkit API (see README): only the members that MangoChat calls.
package org.bukkit.command;

public abstract class Command {
    private final String name;

    protected Command(String name) { this.name = name; }

    public String getName() { return name; }
}
