// Stand-in of the Bukkit API (see README): only the members that MangoChat calls.
package org.bukkit.inventory;

public interface InventoryView {
    String getTitle();
    /** Null for an empty slot or one outside the inventory. */
    ItemStack getItem(int slot);
}
