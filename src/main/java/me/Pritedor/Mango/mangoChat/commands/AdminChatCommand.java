/*
 * Routes /adminchat to StaffChatCommand with channel "adminchat", so mangochat.adminchat gates it
 * and nothing toggles.
 */
package me.Pritedor.Mango.mangoChat.commands;

import me.Pritedor.Mango.mangoChat.MangoChat;

/**
 * /adminchat &lt;message&gt;, served by StaffChatCommand.
 */
public class AdminChatCommand extends StaffChatCommand {

    public AdminChatCommand(MangoChat plugin) {
        super(plugin, "adminchat");
    }
}
