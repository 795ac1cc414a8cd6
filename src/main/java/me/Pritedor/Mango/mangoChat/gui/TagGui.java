/*
 * Shows the player one item per configured tag, in the tag map's iteration order starting at slot
 * 0. Tags the player may use get a name tag, and the rest get a barrier. The title and size come
 * from config, and GuiListener relies on getTitle and on the display names built here to recognise
 * the menu and the clicked tag.
 */
package me.Pritedor.Mango.mangoChat.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.Pritedor.Mango.mangoChat.MangoChat;
import me.Pritedor.Mango.mangoChat.utils.ColorUtil;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class TagGui {

    private final MangoChat plugin;

    public TagGui(MangoChat plugin) {
        this.plugin = plugin;
    }

    public String getTitle() {
        // Read from config on every call, with no caching, so a changed title applies both to open
        // and to GuiListener's title check.
        return ColorUtil.colorize(plugin.getConfig().getString("tags.gui-title", "&8Select a Tag"));
    }

    public void open(Player player) {
        // Bukkit expects a chest size that is a multiple of nine. The default of 45 gives five
        // rows.
        int size = plugin.getConfig().getInt("tags.gui-size", 45);
        Inventory inventory = Bukkit.createInventory(null, size, getTitle());

        int slot = 0;
        for (Map.Entry<String, String> entry : plugin.getTagManager().getAllTags().entrySet()) {
            // Tags beyond the inventory size are left out rather than paged.
            if (slot >= size) break;
            String tagKey = entry.getKey();
            String tagDisplay = entry.getValue();
            boolean hasPermission = plugin.getTagManager().hasPermissionForTag(player, tagKey);

            ItemStack item = new ItemStack(hasPermission ? Material.NAME_TAG : Material.BARRIER);
            ItemMeta meta = item.getItemMeta();
            // An empty display string falls back to the key in gray. GuiListener rebuilds this
            // same string to match clicks.
            meta.setDisplayName(ColorUtil.colorize(tagDisplay.isEmpty() ? "&7" + tagKey : tagDisplay));
            List<String> lore = new ArrayList<>();
            lore.add(ColorUtil.colorize(hasPermission ? "&aClick to select" : "&cYou do not have permission"));
            meta.setLore(lore);
            item.setItemMeta(meta);
            inventory.setItem(slot, item);
            slot++;
        }
        player.openInventory(inventory);
    }
}
