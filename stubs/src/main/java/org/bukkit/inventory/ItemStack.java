// Stand-in of the Bukkit API (see README): only the members that MangoChat calls.
package org.bukkit.inventory;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private Meta meta;

    public ItemStack(Material type) { this.type = type; }

    public Material getType() { return type; }
    public boolean hasItemMeta() { return meta != null; }
    /** A copy, as on a server: changes count once they are set back with setItemMeta. */
    public ItemMeta getItemMeta() { return new Meta(meta); }
    public boolean setItemMeta(ItemMeta itemMeta) {
        meta = itemMeta == null ? null : new Meta(itemMeta);
        return true;
    }

    private static final class Meta implements ItemMeta {
        private String displayName;
        private List<String> lore;

        Meta(ItemMeta from) {
            if (from != null) {
                displayName = from.getDisplayName();
                lore = from.getLore();
            }
        }

        @Override public String getDisplayName() { return displayName; }
        @Override public void setDisplayName(String name) { displayName = name; }
        @Override public List<String> getLore() { return lore == null ? null : List.copyOf(lore); }
        @Override public void setLore(List<String> lore) { this.lore = lore == null ? null : List.copyOf(lore); }
    }
}
