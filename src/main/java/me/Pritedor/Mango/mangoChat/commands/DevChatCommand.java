/*
 * Routes /devchat to StaffChatCommand with channel "devchat", gated by mangochat.devchat, with no
 * toggle mode.
 */
package me.Pritedor.Mango.mangoChat.commands;

import me.Pritedor.Mango.mangoChat.MangoChat;

/**
 * /devchat &lt;message&gt;, served by StaffChatCommand.
 */
public class DevChatCommand extends StaffChatCommand {

    public DevChatCommand(MangoChat plugin) {
        super(plugin, "devchat");
    }
}
