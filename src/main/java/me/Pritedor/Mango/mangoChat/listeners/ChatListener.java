/*
 * After the filters, each public chat line is rewritten (emoji, color, edits) and placed in the
 * sender's format. The result is forwarded to other servers, and recipients who ignore the sender
 * are dropped. When hover or the delete button is on, the event is cancelled and the line is
 * rebuilt as clickable components, which are sent on the main thread. Lines sent that way are kept
 * per recipient in recentLines, which deleteMessagesFrom uses to redraw a player's chat without
 * one sender's lines.
 */
package me.Pritedor.Mango.mangoChat.listeners;

import java.util.Deque;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.atomic.AtomicInteger;

import me.Pritedor.Mango.mangoChat.MangoChat;
import me.Pritedor.Mango.mangoChat.managers.AntiAdsManager;
import me.Pritedor.Mango.mangoChat.managers.AntiSpamManager;
import me.Pritedor.Mango.mangoChat.managers.AntiSwearManager;
import me.Pritedor.Mango.mangoChat.utils.ColorUtil;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.chat.hover.content.Content;
import net.md_5.bungee.api.chat.hover.content.Text;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

/**
 * A player in staff-chat mode talks in staff chat instead. Filters then run in a fixed order: mute,
 * chat games, anti-swear, anti-ads, anti-spam. Each may cancel and return early, and a CENSOR action
 * passes the rewritten text to every later step.
 */
public class ChatListener implements Listener {

    private final MangoChat plugin;
    private final ConcurrentHashMap<UUID, AtomicInteger> messageCounter = new ConcurrentHashMap<>();
    /**
     * The chat lines each player was last sent, by recipient, as many as a screen clear pushes away.
     */
    private final ConcurrentHashMap<UUID, Deque<SentLine>> recentLines = new ConcurrentHashMap<>();

    /**
     * One rendered line: who wrote it and the exact components that recipient got, delete button
     * included, so it can be resent unchanged.
     */
    private record SentLine(UUID sender, BaseComponent[] components) {}

    public ChatListener(MangoChat plugin) { this.plugin = plugin; }

    @EventHandler(priority = EventPriority.HIGH)
    public void onChat(AsyncPlayerChatEvent event) {
        // With chat.enabled false the listener does nothing, and the server's own chat handling
        // applies.
        if (!plugin.getConfig().getBoolean("chat.enabled", true)) return;

        Player player = event.getPlayer();
        String message = event.getMessage();

        // --- Staff-chat mode: the line goes to staff chat instead ---
        if (plugin.getStaffChatManager().isToggled(player)) {
            // None of the filters or formatting below run for a staff-chat line.
            event.setCancelled(true);
            plugin.getStaffChatManager().send("staffchat", player.getName(), message);
            return;
        }

        // --- Mute check ---
        if (plugin.getMuteManager().isMuted(player) && !plugin.getMuteManager().hasBypass(player)) {
            event.setCancelled(true);
            long remaining = plugin.getMuteManager().getRemainingSeconds(player);
            // A negative remaining time gets the plain muted message without a time; otherwise the
            // seconds are formatted into {TIME}.
            if (remaining < 0) {
                player.sendMessage(plugin.getMessageManager().get("chat.muted"));
            } else {
                player.sendMessage(plugin.getMessageManager().get("chat.muted-time-left",
                    "{TIME}", plugin.getMuteManager().formatTime(remaining)));
            }
            return;
        }

        // --- Chat Games ---
        if (plugin.getChatGameManager().isEnabled()) {
            // A true result means the message was taken as a game answer, so it is not shown as
            // chat.
            if (plugin.getChatGameManager().handleChatMessage(player, message)) {
                event.setCancelled(true);
                return;
            }
        }

        // --- Anti-Swear ---
        if (plugin.getAntiSwearManager().isEnabled() && !plugin.getAntiSwearManager().hasBypass(player)) {
            if (plugin.getAntiSwearManager().containsSwear(message)) {
                AntiSwearManager.Action action = plugin.getAntiSwearManager().getAction();
                switch (action) {
                    case CENSOR -> message = plugin.getAntiSwearManager().censor(message);
                    case CANCEL -> {
                        event.setCancelled(true);
                        player.sendMessage(plugin.getMessageManager().get("antiswear.warning"));
                        return;
                    }
                    case KICK -> {
                        event.setCancelled(true);
                        // AsyncPlayerChatEvent runs off the main thread, so the kick is scheduled
                        // onto it; the event is already cancelled, so the line is never shown.
                        Bukkit.getScheduler().runTask(plugin, () ->
                            player.kickPlayer(ColorUtil.colorize("&cYou were kicked for inappropriate language.")));
                        return;
                    }
                    // Any other action warns but lets the message through unchanged. Each hit adds
                    // a violation, and once the count reaches the configured maximum (with a
                    // maximum of 3, on the third hit) the player is also muted for the configured
                    // seconds.
                    default -> {
                        player.sendMessage(plugin.getMessageManager().get("antiswear.warning"));
                        int violations = plugin.getAntiSwearManager().addViolation(player);
                        if (violations >= plugin.getAntiSwearManager().getMaxViolationsBeforeMute()) {
                            plugin.getMuteManager().mute(player, plugin.getAntiSwearManager().getMuteDurationSeconds(), "Repeated swearing");
                            player.sendMessage(plugin.getMessageManager().get("antiswear.auto-muted"));
                        }
                    }
                }
            }
        }

        // --- Anti-Ads ---
        if (plugin.getAntiAdsManager().isEnabled() && !plugin.getAntiAdsManager().hasBypass(player)) {
            if (plugin.getAntiAdsManager().containsAd(message)) {
                AntiAdsManager.Action action = plugin.getAntiAdsManager().getAction();
                switch (action) {
                    case CENSOR -> message = plugin.getAntiAdsManager().censor(message);
                    case CANCEL -> {
                        event.setCancelled(true);
                        player.sendMessage(plugin.getMessageManager().get("antiads.blocked"));
                        return;
                    }
                    case KICK -> {
                        event.setCancelled(true);
                        player.sendMessage(plugin.getMessageManager().get("antiads.blocked"));
                        Bukkit.getScheduler().runTask(plugin, () ->
                            player.kickPlayer(ColorUtil.colorize("&cYou were kicked for advertising.")));
                        return;
                    }
                    // Any other action only tells the player; the uncensored message goes on
                    // through the rest of the checks and is sent.
                    default -> {
                        player.sendMessage(plugin.getMessageManager().get("antiads.blocked"));
                    }
                }
            }
        }

        // --- Anti-Spam ---
        if (plugin.getAntiSpamManager().isEnabled() && !plugin.getAntiSpamManager().hasBypass(player)) {
            if (plugin.getAntiSpamManager().isSpam(player, message)) {
                AntiSpamManager.Action action = plugin.getAntiSpamManager().getAction();
                // Spam is cancelled before the action is looked at, so even the default warning
                // drops the message.
                event.setCancelled(true);
                switch (action) {
                    case MUTE -> {
                        plugin.getMuteManager().mute(player, plugin.getAntiSpamManager().getMuteDurationSeconds(), "Spamming chat");
                        player.sendMessage(plugin.getMessageManager().get("antispam.muted"));
                    }
                    case KICK -> {
                        Bukkit.getScheduler().runTask(plugin, () ->
                            player.kickPlayer(ColorUtil.colorize("&cYou were kicked for spamming chat.")));
                    }
                    default -> player.sendMessage(plugin.getMessageManager().get("antispam.warning"));
                }
                return;
            }
        }

        // --- Emoji Parsing ---
        if (plugin.getEmojiManager().isEnabled()) {
            // Emoji codes are replaced before the color step, so any color codes in the emoji
            // output are handled the same way as the player's own text.
            message = plugin.getEmojiManager().parse(message);
        }

        // --- Color check ---
        boolean canColor = player.hasPermission(
            plugin.getConfig().getString("chat.allow-color-permission-node", "mangochat.color")
        );
        // Only holders of the configured permission node keep their color codes, which are
        // colorized together with settings.default-h-color; for everyone else stripColor is
        // applied.
        if (canColor) {
            String defaultColor = plugin.getConfig().getString("settings.default-h-color", "&f");
            message = ColorUtil.colorize(message, defaultColor);
        } else {
            message = ColorUtil.stripColor(message);
        }

        // --- Message edits ---
        // After the color step, so colors in a replacement survive for every player.
        message = plugin.getMessageEditManager().apply(message);

        // --- Build format ---
        String format = plugin.getFormatManager().getFormatForPlayer(player);
        // With tags disabled {TAG} becomes empty, and with nicknames disabled {NICKNAME} falls
        // back to the account name.
        String tag = plugin.getTagManager().isEnabled() ? 
                     plugin.getTagManager().getTagDisplay(player) : "";
        String nickname = plugin.getNicknameManager().isEnabled() ?
                          plugin.getNicknameManager().getDisplayNickname(player) : player.getName();
        String prefix = plugin.getVaultHook().getPrefix(player);
        String suffix = plugin.getVaultHook().getSuffix(player);
        String world = player.getWorld().getName();

        // Apply default color to placeholders
        String defaultColor = plugin.getConfig().getString("settings.default-h-color", "&f");
        tag = ColorUtil.colorize(tag, defaultColor);
        prefix = ColorUtil.colorize(prefix, defaultColor);
        suffix = ColorUtil.colorize(suffix, defaultColor);

        // Replace placeholders
        format = format
            .replace("{PLAYER}", player.getName())
            .replace("{DISPLAYNAME}", player.getDisplayName())
            .replace("{NICKNAME}", nickname)
            .replace("{TAG}", tag)
            .replace("{PREFIX}", prefix)
            .replace("{SUFFIX}", suffix)
            .replace("{WORLD}", world)
            .replace("{MESSAGE}", message);  // Replace message last

        // Apply color codes to the full format
        format = ColorUtil.colorize(format);
        // The colored line is sent to other servers before the % escaping below, so the
        // cross-server copy carries single % signs.
        plugin.getBungeeManager().sendCrossServer("chat", player.getName(), format);

        // Escape % so the text is not read as format specifiers
        event.setFormat(format.replace("%", "%%"));
        // Later listeners read the filtered and colored text rather than what the player typed.
        event.setMessage(message);

        // --- Ignore system ---
        event.getRecipients().removeIf(recipient ->
            plugin.getIgnoreManager().isIgnoring(recipient, player));

        // --- Hover + Delete (requires scheduled sync send) ---
        if (plugin.getConfig().getBoolean("chat.hover.enabled", true) ||
            plugin.getConfig().getBoolean("chat.delete-button.enabled", true)) {

            // Copies for the lambda, since message and format are reassigned above and cannot be
            // captured directly.
            String finalMessage = message;
            String finalFormat = format;

            // Cancel original event
            event.setCancelled(true);

            // Schedule synchronous broadcast for chat components
            Bukkit.getScheduler().runTask(plugin, () -> {
                // Runs on the main thread at the next tick. It reads event.getRecipients() then,
                // by which time players ignoring the sender have already been removed.
                broadcastRich(player, finalFormat, finalMessage, event.getRecipients());
            });
        }
    }

    /**
     * Converts the already colored legacy line into components, puts hover and click on every
     * piece, then sends it to each recipient with an optional delete button and records what was
     * sent.
     */
    private void broadcastRich(Player sender, String format, String message, Set<Player> recipients) {
        BaseComponent[] baseComponents = TextComponent.fromLegacyText(format);

        // Hover
        if (plugin.getConfig().getBoolean("chat.hover.enabled", true)) {
            // Each configured hover line gets {RANK} and {NICKNAME} filled in, and the lines are
            // joined with newlines; an empty list gives an empty hover text.
            List<String> hoverLines = plugin.getConfig().getStringList("chat.hover.format");
            StringBuilder hoverText = new StringBuilder();
            for (String line : hoverLines) {
                if (hoverText.length() > 0) hoverText.append("\n");
                hoverText.append(ColorUtil.colorize(line
                    .replace("{RANK}",     plugin.getVaultHook().getPrimaryGroup(sender))
                    .replace("{NICKNAME}", plugin.getNicknameManager().getDisplayNickname(sender))));
            }
            HoverEvent hoverEvent = new HoverEvent(HoverEvent.Action.SHOW_TEXT, new Content[]{new Text(hoverText.toString())});

            // With click-to-message on, clicking the line puts "/msg <sender> " in the chat box
            // without sending it.
            ClickEvent clickEvent = plugin.getConfig().getBoolean("chat.click-to-message", true) ?
                new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/msg " + sender.getName() + " ") : null;

            // The same hover and click objects go on every component, so they work anywhere on the
            // line.
            for (BaseComponent component : baseComponents) {
                component.setHoverEvent(hoverEvent);
                if (clickEvent != null) component.setClickEvent(clickEvent);
            }
        }

        // Delete button + Send to recipients
        for (Player recipient : recipients) {
            BaseComponent[] toSend;

            // Checked per recipient, so only players with the delete permission see the button.
            boolean showDelete = plugin.getConfig().getBoolean("chat.delete-button.enabled", true) &&
                recipient.hasPermission(plugin.getConfig().getString("chat.delete-button.permission", "mangochat.delete.messages"));

            if (showDelete) {
                String symbol = plugin.getConfig().getString("chat.delete-button.symbol", "&c[X]");
                String hoverDel = plugin.getConfig().getString("chat.delete-button.hover-text", "&cClick to delete this message");

                TextComponent deleteButton = new TextComponent(ColorUtil.colorize(symbol + " "));
                deleteButton.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new Content[]{new Text(ColorUtil.colorize(hoverDel))}));
                // The command carries the sender's UUID, so a click removes all of that sender's
                // recent lines, not only this one.
                deleteButton.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/mangochat deletemsg " + sender.getUniqueId()));

                // Put delete button FIRST
                toSend = new BaseComponent[baseComponents.length + 1];
                toSend[0] = deleteButton;
                // The shared components follow the button; for example, 3 components become a
                // 4-element array with the button at index 0.
                System.arraycopy(baseComponents, 0, toSend, 1, baseComponents.length);
            } else {
                // Recipients without the button all share the one array built above.
                toSend = baseComponents;
            }

            recipient.spigot().sendMessage(toSend);

            // History is recorded only for lines sent through this method, so lines delivered by a
            // non-cancelled event are never stored or redrawn.
            Deque<SentLine> lines = recentLines.computeIfAbsent(recipient.getUniqueId(), k -> new ConcurrentLinkedDeque<>());
            lines.addLast(new SentLine(sender.getUniqueId(), toSend));
            // One line is dropped per add, and the limit is read again each time; with
            // clearchat.lines at 100, the 101st line evicts the oldest.
            if (lines.size() > plugin.getConfig().getInt("clearchat.lines", 100)) lines.pollFirst();
        }

        // Log to console (full format with colors)
        Bukkit.getConsoleSender().sendMessage(format);
    }

    /**
     * The delete button: each player who was sent one of the sender's recent lines gets a cleared screen
     * and their other recent lines again.
     */
    public void deleteMessagesFrom(UUID sender) {
        for (Player player : Bukkit.getOnlinePlayers()) {
            // Players with no recorded lines, or none from this sender, are skipped and get no
            // screen clear.
            Deque<SentLine> lines = recentLines.get(player.getUniqueId());
            if (lines == null || !lines.removeIf(line -> line.sender().equals(sender))) continue;
            // Blank messages equal in number to clearchat.lines push old chat off screen; with
            // 100, that is 100 empty messages before the replay.
            for (int i = 0; i < plugin.getConfig().getInt("clearchat.lines", 100); i++) {
                player.sendMessage("");
            }
            // The remaining lines are replayed oldest first, with the same components as
            // originally sent, delete buttons included.
            lines.forEach(line -> player.spigot().sendMessage(line.components()));
        }
    }
}
