/*
 * Handles /mangochat, the plugin's main admin command, gated as a whole by mangochat.admin. With
 * no arguments it prints the version from the plugin description and a usage line. Otherwise the
 * first argument selects reload, save, opening the main GUI, a status dump of the database and
 * integration hooks, or deleting the chat messages of a player given by UUID.
 */
package me.Pritedor.Mango.mangoChat.commands;

import java.util.UUID;

import me.Pritedor.Mango.mangoChat.MangoChat;
import me.Pritedor.Mango.mangoChat.gui.MainGui;
import me.Pritedor.Mango.mangoChat.utils.ColorUtil;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class MangoChatCommand implements CommandExecutor {

    private final MangoChat plugin;

    public MangoChatCommand(MangoChat plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!sender.hasPermission("mangochat.admin")) {
            sender.sendMessage(plugin.getMessageManager().get("general.no-permission"));
            return true;
        }

        if (args.length == 0) {
            sender.sendMessage(ColorUtil.colorize("&8[&6MangoChat&8] &7Version "
                    + plugin.getDescription().getVersion() + " by ExampleAuthor"));
            sender.sendMessage(ColorUtil.colorize("&7Usage: /mangochat <reload|save|gui|debug>"));
            return true;
        }

        switch (args[0].toLowerCase()) {

            case "reload" -> {
                // reloadAll runs first, and the success message is fetched from the message
                // manager only after it returns.
                plugin.reloadAll();
                sender.sendMessage(plugin.getMessageManager().get("general.reload-success"));
            }

            case "save" -> {
                // saveConfig writes the plugin's in-memory configuration to its config file, so
                // changes made at runtime persist.
                plugin.saveConfig();
                sender.sendMessage(ColorUtil.colorize("&aConfiguration saved to disk."));
            }

            case "gui" -> {
                // The GUI is opened for a player, so the console and other non-player senders are
                // refused.
                if (!(sender instanceof Player player)) {
                    sender.sendMessage(plugin.getMessageManager().get("general.player-only"));
                    return true;
                }
                new MainGui(plugin).open(player);
            }

            case "debug" -> {
                // The database line reports SQLite, labelled as the fallback, when isUsingSqlite
                // is true and MySQL otherwise; the remaining lines print each hook's enabled flag.
                sender.sendMessage(ColorUtil.colorize("&7Database: &f"
                        + (plugin.getDatabaseManager().isUsingSqlite() ? "SQLite (fallback)" : "MySQL")));
                sender.sendMessage(ColorUtil.colorize("&7Vault hooked: &f"
                        + plugin.getVaultHook().isEnabled()));
                sender.sendMessage(ColorUtil.colorize("&7ProtocolLib hooked: &f"
                        + plugin.getProtocolLibHook().isEnabled()));
                sender.sendMessage(ColorUtil.colorize("&7ItemsAdder hooked: &f"
                        + plugin.getItemsAdderHook().isEnabled()));
                sender.sendMessage(ColorUtil.colorize("&7Bungee enabled: &f"
                        + plugin.getBungeeManager().isEnabled()));
            }

            case "deletemsg" -> {
                // The delete button sends the chat sender's UUID.
                UUID senderId;
                try {
                    // A missing argument makes args[1] throw ArrayIndexOutOfBoundsException, a
                    // subclass of IndexOutOfBoundsException, and text that is not a UUID makes
                    // fromString throw IllegalArgumentException. Both cases print the usage line.
                    senderId = UUID.fromString(args[1]);
                } catch (IndexOutOfBoundsException | IllegalArgumentException e) {
                    sender.sendMessage(ColorUtil.colorize("&7Usage: /mangochat deletemsg <player-uuid>"));
                    return true;
                }
                plugin.getChatListener().deleteMessagesFrom(senderId);
                sender.sendMessage(plugin.getMessageManager().get("chat.message-deleted"));
            }

            default -> sender.sendMessage(ColorUtil.colorize(
                    "&cUnknown sub-command. Usage: /mangochat <reload|save|gui|debug>"));
        }

        return true;
    }
}
