// Stand-in of a player on the stand-in server (see README): keeps every line it is sent, runs its chat
// and commands through the server's events, and holds the inventory it has open.
package standin;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.hover.content.Content;
import net.md_5.bungee.api.chat.hover.content.Text;

import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.plugin.Plugin;

/**
 * Stands in for a Bukkit player: chat and commands run through the server's events on the calling
 * thread, and each message, move and inventory open or close is recorded in lines and printed.
 */
public class StandInPlayer implements Player {

    private final StandInServer server;
    private final String name;
    /** Every line this player was sent, component lines with their hover text and click action. */
    public final List<String> lines = new CopyOnWriteArrayList<>();
    public final Set<String> grants = ConcurrentHashMap.newKeySet();
    public volatile boolean op;
    volatile boolean online;
    private StandInServer.Window openInventory;

    StandInPlayer(StandInServer server, String name) {
        this.server = server;
        this.name = name;
    }

    @Override public String getName() { return name; }
    @Override public String getDisplayName() { return name; }
    @Override public UUID getUniqueId() { return StandInServer.uuidOf(name); }
    @Override public boolean isOnline() { return online; }
    @Override public Player getPlayer() { return online ? this : null; }
    /**
     * Always a world named world, unlike Bukkit, which gives the world the player is in.
     */
    @Override public World getWorld() { return () -> "world"; }
    @Override public boolean hasPermission(String node) { return server.hasPermission(this, node); }
    @Override public void sendMessage(String message) { server.show(name, lines, message); }

    @Override
    public Spigot spigot() {
        return new Spigot() {
            @Override
            public void sendMessage(BaseComponent... components) { server.show(name, lines, render(components)); }
        };
    }

    /** The line as legacy text, then each distinct hover text and click action of its components. */
    static String render(BaseComponent... components) {
        Set<String> extras = new LinkedHashSet<>();
        for (BaseComponent component : components) {
            if (component.getHoverEvent() != null) {
                for (Content content : component.getHoverEvent().getContents()) {
                    Object value = content instanceof Text text ? text.getValue() : content;
                    String hover = value instanceof BaseComponent[] parts ? BaseComponent.toLegacyText(parts) : String.valueOf(value);
                    extras.add("{hover: " + hover.replace("\n", " / ") + "}");
                }
            }
            ClickEvent click = component.getClickEvent();
            if (click != null) extras.add("{click: " + click.getAction() + " " + click.getValue() + "}");
        }
        return BaseComponent.toLegacyText(components) + (extras.isEmpty() ? "" : "  " + String.join(" ", extras));
    }

    /**
     * Bukkit fires PlayerKickEvent before disconnecting; this stub fires none and goes straight to
     * quit.
     */
    @Override
    public void kickPlayer(String message) {
        server.show(name, lines, "kicked: " + message);
        server.quit(name);
    }

    @Override
    public void chat(String message) {
        if (message.startsWith("/")) {
            PlayerCommandPreprocessEvent event = server.callEvent(new PlayerCommandPreprocessEvent(this, message));
            if (!event.isCancelled()) server.dispatchCommand(this, event.getMessage().substring(1));
            return;
        }
        AsyncPlayerChatEvent event = server.callEvent(new AsyncPlayerChatEvent(this, message, new LinkedHashSet<>(server.getOnlinePlayers())));
        if (event.isCancelled()) return;
        String line = String.format(event.getFormat(), getDisplayName(), event.getMessage());
        event.getRecipients().forEach(p -> p.sendMessage(line));
        server.console.sendMessage(line);
    }

    /** Tries to walk; true when the move went through. */
    public boolean move() {
        boolean moved = !server.callEvent(new PlayerMoveEvent(this)).isCancelled();
        server.show(name, lines, moved ? "[moved]" : "[move cancelled]");
        return moved;
    }

    /** Clicks a slot of the open inventory. */
    public void click(int slot) {
        if (openInventory == null) throw new IllegalStateException(name + " has no inventory open");
        server.callEvent(new InventoryClickEvent(openInventory, this, slot));
    }

    public StandInServer.Window getOpenInventory() { return openInventory; }

    @Override
    public InventoryView openInventory(Inventory inventory) {
        // Only a Window can be opened here and no InventoryOpenEvent is fired, unlike Bukkit,
        // which fires one.
        openInventory = (StandInServer.Window) inventory;
        server.show(name, lines, "[opened " + inventory + "]");
        return openInventory;
    }

    @Override
    public void closeInventory() {
        if (openInventory == null) return;
        openInventory = null;
        server.show(name, lines, "[inventory closed]");
    }

    @Override
    public void sendPluginMessage(Plugin source, String channel, byte[] message) { server.sendPluginMessage(this, channel, message); }
}
