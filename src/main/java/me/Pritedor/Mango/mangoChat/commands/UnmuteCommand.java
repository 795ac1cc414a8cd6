/*
 * Serves /unmute through MuteCommand, whose mute flag set to false sends the command down its
 * unmute path.
 */
package me.Pritedor.Mango.mangoChat.commands;

import me.Pritedor.Mango.mangoChat.MangoChat;

/**
 * /unmute &lt;player&gt;, served by MuteCommand.
 */
public class UnmuteCommand extends MuteCommand {

    public UnmuteCommand(MangoChat plugin) {
        super(plugin, false);
    }
}
