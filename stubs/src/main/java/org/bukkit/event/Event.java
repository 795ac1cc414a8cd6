// Stand-in of the Bukkit API (see README): only the members that MangoChat calls.
package org.bukkit.event;

/** The cancelled flag lives here so that each cancellable event only needs to say so. */
public abstract class Event {
    private boolean cancelled;

    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
