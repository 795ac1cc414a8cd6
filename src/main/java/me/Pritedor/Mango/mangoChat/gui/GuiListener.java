/*
 * Intercepts inventory clicks and routes them by the title of the open view. In the management
 * menu a click toggles a config switch or reloads; in the tag menu it applies the clicked tag.
 * Clicks in either menu are cancelled, so items cannot be taken out. Buttons are identified by
 * their display names, so the names built in MainGui and TagGui must match the strings compared
 * here exactly.
 */
package me.Pritedor.Mango.mangoChat.gui;

import java.util.Map;

import me.Pritedor.Mango.mangoChat.MangoChat;
import me.Pritedor.Mango.mangoChat.utils.ColorUtil;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class GuiListener implements Listener {

    private final MangoChat plugin;

    public GuiListener(MangoChat plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        if (event.getView().getTitle() == null) return;

        String title = event.getView().getTitle();
        if (title.equals(MainGui.TITLE)) {
            event.setCancelled(true);
            handleMainGuiClick(event);
            return;
        }

        // A new TagGui is built only to read the currently configured title, so a title changed in
        // config still matches menus opened after the change.
        if (title.equals(new TagGui(plugin).getTitle())) {
            event.setCancelled(true);
            handleTagGuiClick(event);
        }
    }

    private void handleMainGuiClick(InventoryClickEvent event) {
        ItemStack clicked = event.getCurrentItem();
        if (clicked == null || !clicked.hasItemMeta()) return;

        Player player = (Player) event.getWhoClicked();
        ItemMeta meta = clicked.getItemMeta();
        // Color codes are stripped so the yellow prefix that MainGui adds does not affect the
        // label match.
        String displayName = ColorUtil.stripColor(meta.getDisplayName());

        // Maps each button label to its config key. Labels not listed, including the info book,
        // leave path null, so the click is only cancelled.
        String path = null;
        switch (displayName) {
            case "AntiSwear" -> path = "antiswear.enabled";
            case "AntiSpam" -> path = "antispam.enabled";
            case "AntiCommandSpam" -> path = "anticommandspam.enabled";
            case "AntiADS" -> path = "antiads.enabled";
            case "ChatGames" -> path = "chatgames.enabled";
            case "Reports" -> path = "report.enabled";
            case "Tags" -> path = "tags.enabled";
            case "Nicknames" -> path = "nickname.enabled";
            case "Emojis" -> path = "emojis.enabled";
            case "Announcements" -> path = "announcement.enabled";
            // Reload returns before the toggle logic and closes the menu instead of reopening it.
            case "Reload Configuration" -> {
                plugin.reloadAll();
                player.closeInventory();
                player.sendMessage(plugin.getMessageManager().get("general.reload-success"));
                return;
            }
            default -> { }
        }
        if (path != null) {
            // A missing key is read as true, so the first click on an absent switch writes false.
            boolean current = plugin.getConfig().getBoolean(path, true);
            plugin.getConfig().set(path, !current);
            plugin.saveConfig();
            // The announcement timer only reads the switch when it starts, so it is restarted here.
            if (path.equals("announcement.enabled")) plugin.getAnnouncementManager().reload();
            // Reopening rebuilds the menu so the status lore shows the new value.
            new MainGui(plugin).open(player);
        }
    }

    private void handleTagGuiClick(InventoryClickEvent event) {
        ItemStack clicked = event.getCurrentItem();
        if (clicked == null || !clicked.hasItemMeta()) return;

        Player player = (Player) event.getWhoClicked();
        ItemMeta meta = clicked.getItemMeta();
        // The name keeps its color codes here, unlike in the main menu, because it is compared
        // against colorized strings.
        String displayName = meta.getDisplayName();

        for (Map.Entry<String, String> entry : plugin.getTagManager().getAllTags().entrySet()) {
            String tagKey = entry.getKey();
            String tagDisplay = entry.getValue();
            // Rebuilds the name TagGui gives each item: an empty display becomes '&7' plus the
            // key, so key 'vip' with an empty display matches a gray 'vip'.
            String comparableDisplay = ColorUtil.colorize(tagDisplay.isEmpty() ? "&7" + tagKey : tagDisplay);
            if (comparableDisplay.equals(displayName)) {
                // Barrier items for tags the player lacks match as well, so permission is checked
                // again before the tag is set.
                if (!plugin.getTagManager().hasPermissionForTag(player, tagKey)) {
                    player.sendMessage(plugin.getMessageManager().get("tags.no-permission-tag"));
                    return;
                }
                plugin.getTagManager().setTag(player, tagKey);
                // {TAG} is filled with the raw display string, which is empty for tags that are
                // shown by key.
                player.sendMessage(plugin.getMessageManager().get("tags.set", "{TAG}", tagDisplay));
                player.closeInventory();
                return;
            }
        }
    }
}
