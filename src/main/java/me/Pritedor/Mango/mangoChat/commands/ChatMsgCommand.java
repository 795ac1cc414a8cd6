/*
 * Handles /chatmsg, which lists and adds message overrides kept by the plugin's message edit
 * manager. The list sub-command prints every entry of the replacement map. The edit sub-command
 * parses a key plus a find|replace pair from the remaining arguments and stores it with addEntry.
 */
package me.Pritedor.Mango.mangoChat.commands;

import me.Pritedor.Mango.mangoChat.MangoChat;
import me.Pritedor.Mango.mangoChat.utils.ColorUtil;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * /chatmsg &lt;list|edit&gt; [key] [find|replace]
 */
public class ChatMsgCommand implements CommandExecutor {

    private final MangoChat plugin;

    public ChatMsgCommand(MangoChat plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!sender.hasPermission("mangochat.admin.msgedit")) {
            sender.sendMessage(plugin.getMessageManager().get("general.no-permission"));
            return true;
        }

        if (args.length == 0) {
            sender.sendMessage(ColorUtil.colorize("&7Usage: /chatmsg <list|edit> [key] [value]"));
            return true;
        }

        switch (args[0].toLowerCase()) {
            case "list" -> {
                sender.sendMessage(ColorUtil.colorize("&7--- Message Overrides ---"));
                // Each map entry is shown as a quoted key, an arrow and a quoted value, in the
                // map's own iteration order.
                plugin.getMessageEditManager().getReplacements().forEach((find, replace) ->
                        sender.sendMessage(ColorUtil.colorize(
                                "&7\"" + find + "\" &8-> &7\"" + replace + "\"")));
            }

            case "edit" -> {
                if (args.length < 3) {
                    sender.sendMessage(ColorUtil.colorize("&7Usage: /chatmsg edit <key> <find>|<replace>"));
                    sender.sendMessage(ColorUtil.colorize("&7Example: /chatmsg edit essentialsjoin You joined the server!|&aWelcome back!"));
                    return true;
                }

                String key = args[1];
                StringBuilder sb = new StringBuilder();
                // Arguments from index 2 on are rejoined with spaces so the find and replace text
                // may each span several words.
                for (int i = 2; i < args.length; i++) {
                    sb.append(args[i]).append(" ");
                }
                String combined = sb.toString().trim();
                // The split limit of 2 cuts only at the first bar, so the replacement may itself
                // contain |. The usage example gives find "You joined the server!" and replace
                // "&aWelcome back!". Text such as "abc|" yields an empty replace rather than an
                // error, and text with no bar fails the length check below.
                String[] findReplace = combined.split("\\|", 2);
                if (findReplace.length < 2) {
                    sender.sendMessage(ColorUtil.colorize("&cInvalid format. Use: <find>|<replace>"));
                    return true;
                }

                plugin.getMessageEditManager().addEntry(key, findReplace[0].trim(), findReplace[1].trim());
                sender.sendMessage(ColorUtil.colorize("&aMessage override '&f" + key + "&a' saved."));
            }

            default -> sender.sendMessage(ColorUtil.colorize("&7Usage: /chatmsg <list|edit> [key] [value]"));
        }

        return true;
    }
}
