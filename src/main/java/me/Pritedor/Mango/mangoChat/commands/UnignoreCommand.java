package me.Pritedor.Mango.mangoChat.commands;

import me.Pritedor.Mango.mangoChat.MangoChat;

/**
 * /unignore &lt;player&gt; shows that player's chat to the sender again.
 */
public class UnignoreCommand extends IgnoreCommand {

    public UnignoreCommand(MangoChat plugin) {
        super(plugin, false);
    }
}
