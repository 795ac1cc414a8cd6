// Stand-in of the Bukkit API (see README): only the members that MangoChat calls.
package org.bukkit.plugin.messaging;

import org.bukkit.plugin.Plugin;

public interface Messenger {
    void registerOutgoingPluginChannel(Plugin source, String channel);
    void registerIncomingPluginChannel(Plugin source, String channel, PluginMessageListener listener);
}
