/*
 * Watches each command before it runs and passes it to social spy first. Then, if the command-spam
 * module is on and the player has no bypass, blocked commands are rejected and the configured
 * action is applied to players sending commands too fast.
 */
package me.Pritedor.Mango.mangoChat.listeners;

import me.Pritedor.Mango.mangoChat.MangoChat;
import me.Pritedor.Mango.mangoChat.managers.AntiCommandSpamManager;
import me.Pritedor.Mango.mangoChat.utils.ColorUtil;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

/**
 * Spies are shown the command first. Blocked commands are rejected before the rate check; bypass
 * holders skip both.
 */
public class CommandListener implements Listener {

    private final MangoChat plugin;

    public CommandListener(MangoChat plugin) { this.plugin = plugin; }

    @EventHandler(priority = EventPriority.HIGH)
    public void onCommand(PlayerCommandPreprocessEvent event) {
        // Before the early returns below, so spies see commands whatever the command-spam module does.
        plugin.getSpySocialManager().showCommand(event.getPlayer(), event.getMessage());
        if (!plugin.getAntiCommandSpamManager().isEnabled()) return;

        Player player = event.getPlayer();
        if (plugin.getAntiCommandSpamManager().hasBypass(player)) return;

        String command = event.getMessage();

        // Check blocked commands
        if (plugin.getAntiCommandSpamManager().isBlockedCommand(command)) {
            // A blocked command returns here, before isSpamming is called.
            event.setCancelled(true);
            player.sendMessage(plugin.getMessageManager().get("anticommandspam.blocked"));
            return;
        }

        if (plugin.getAntiCommandSpamManager().isSpamming(player)) {
            AntiCommandSpamManager.Action action = plugin.getAntiCommandSpamManager().getAction();
            switch (action) {
                // BLOCK cancels only this command and tells the player.
                case BLOCK -> {
                    event.setCancelled(true);
                    player.sendMessage(plugin.getMessageManager().get("anticommandspam.blocked"));
                }
                case KICK -> {
                    event.setCancelled(true);
                    // The command is cancelled now and the kick happens on the next tick through
                    // the scheduler.
                    Bukkit.getScheduler().runTask(plugin, () ->
                        player.kickPlayer(ColorUtil.colorize("&cYou were kicked for command spamming.")));
                }
                // Any other action only warns; the command is not cancelled and still runs.
                default -> player.sendMessage(plugin.getMessageManager().get("anticommandspam.warning"));
            }
        }
    }
}
