// Stand-in of the Bukkit API (see README): only the members that MangoChat calls.
package org.bukkit.event;

public interface Cancellable {
    boolean isCancelled();
    void setCancelled(boolean cancel);
}
