// Stand-in of the Bukkit API (see README): only the members that MangoChat calls.
package org.bukkit.inventory;

public interface Inventory {
    void setItem(int index, ItemStack item);
}
