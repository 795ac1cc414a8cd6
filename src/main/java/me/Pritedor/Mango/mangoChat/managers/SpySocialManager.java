package me.Pritedor.Mango.mangoChat.managers;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import me.Pritedor.Mango.mangoChat.MangoChat;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Social spy: spies are shown the private-message commands (spy.commands) that other players run.
 * Spies are held in memory by UUID.
 */
public class SpySocialManager {

    private final MangoChat plugin;
    private final Set<UUID> spies = ConcurrentHashMap.newKeySet();

    public SpySocialManager(MangoChat plugin) {
        this.plugin = plugin;
    }

    /**
     * Returns the new state: true when spying, false when stopped.
     */
    public boolean toggle(Player player) {
        return spies.add(player.getUniqueId()) || !spies.remove(player.getUniqueId());
    }

    public boolean isSpying(Player player) {
        return spies.contains(player.getUniqueId());
    }

    /**
     * Shows a command line, slash included, to every spy but its sender when its first word is one of
     * spy.commands.
     */
    public void showCommand(Player sender, String commandLine) {
        String base = commandLine.replaceFirst("^/", "").split(" ")[0];
        if (plugin.getConfig().getStringList("spy.commands").stream().noneMatch(base::equalsIgnoreCase)) return;

        String line = plugin.getMessageManager().getNoPrefix("spy.format",
                "{PLAYER}", sender.getName(), "{COMMAND}", commandLine);
        for (Player spy : Bukkit.getOnlinePlayers()) {
            if (isSpying(spy) && !spy.getUniqueId().equals(sender.getUniqueId())) {
                spy.sendMessage(line);
            }
        }
    }
}
