/*
 * Builds the 27-slot management inventory. It holds one toggle button per chat module showing that
 * module's enabled state from the plugin config, plus an info book and a reload button. Clicks are
 * handled by GuiListener, which recognises the menu by TITLE and the buttons by the names set
 * here.
 */
package me.Pritedor.Mango.mangoChat.gui;

import java.util.ArrayList;
import java.util.List;

import me.Pritedor.Mango.mangoChat.MangoChat;
import me.Pritedor.Mango.mangoChat.utils.ColorUtil;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class MainGui {

    /**
     * Colorized once, when the class loads. GuiListener compares the open view's title against
     * this exact string.
     */
    public static final String TITLE = ColorUtil.colorize("&8MangoChat Management");

    private final MangoChat plugin;

    public MainGui(MangoChat plugin) {
        this.plugin = plugin;
    }

    public void open(Player player) {
        // A null holder ties the inventory to no block or entity. 27 slots make three rows of
        // nine.
        Inventory inventory = Bukkit.createInventory(null, 27, TITLE);
        // Slots 10 to 16 and 19 to 21 hold the toggles. Each one reads the same config key that
        // GuiListener flips for its label.
        inventory.setItem(10, toggleItem("AntiSwear", Material.PAPER, plugin.getConfig().getBoolean("antiswear.enabled")));
        inventory.setItem(11, toggleItem("AntiSpam", Material.BOOK, plugin.getConfig().getBoolean("antispam.enabled")));
        inventory.setItem(12, toggleItem("AntiCommandSpam", Material.COMMAND_BLOCK, plugin.getConfig().getBoolean("anticommandspam.enabled")));
        inventory.setItem(13, toggleItem("AntiADS", Material.REDSTONE, plugin.getConfig().getBoolean("antiads.enabled")));
        inventory.setItem(14, toggleItem("ChatGames", Material.EMERALD, plugin.getConfig().getBoolean("chatgames.enabled")));
        inventory.setItem(15, toggleItem("Reports", Material.WRITABLE_BOOK, plugin.getConfig().getBoolean("report.enabled")));
        inventory.setItem(16, toggleItem("Tags", Material.NAME_TAG, plugin.getConfig().getBoolean("tags.enabled")));
        inventory.setItem(19, toggleItem("Nicknames", Material.OAK_SIGN, plugin.getConfig().getBoolean("nickname.enabled")));
        inventory.setItem(20, toggleItem("Emojis", Material.YELLOW_DYE, plugin.getConfig().getBoolean("emojis.enabled")));
        inventory.setItem(21, toggleItem("Announcements", Material.BELL, plugin.getConfig().getBoolean("announcement.enabled")));
        inventory.setItem(22, infoItem());
        inventory.setItem(25, reloadItem());
        player.openInventory(inventory);
    }

    /**
     * The module name becomes the yellow display name. GuiListener strips its color and matches it
     * against its labels, so a label renamed here must be renamed there as well.
     */
    private ItemStack toggleItem(String moduleName, Material material, boolean enabled) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(ColorUtil.colorize("&e" + moduleName));
        List<String> lore = new ArrayList<>();
        lore.add(ColorUtil.colorize("&7Status: " + (enabled ? "&aEnabled" : "&cDisabled")));
        lore.add(ColorUtil.colorize("&7Click to toggle"));
        meta.setLore(lore);
        item.setItemMeta(meta);
        return item;
    }

    /**
     * Informational only. Its name matches no case in GuiListener, so a click on it is simply
     * cancelled. The version comes from the plugin description.
     */
    private ItemStack infoItem() {
        ItemStack item = new ItemStack(Material.BOOK);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(ColorUtil.colorize("&bMangoChat Info"));
        List<String> lore = new ArrayList<>();
        lore.add(ColorUtil.colorize("&7Version: &f" + plugin.getDescription().getVersion()));
        lore.add(ColorUtil.colorize("&7Author: &fJaneSample"));
        meta.setLore(lore);
        item.setItemMeta(meta);
        return item;
    }

    /**
     * Its stripped name, 'Reload Configuration', is the label GuiListener treats as the reload
     * action.
     */
    private ItemStack reloadItem() {
        ItemStack item = new ItemStack(Material.LIME_DYE);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(ColorUtil.colorize("&aReload Configuration"));
        item.setItemMeta(meta);
        return item;
    }
}
