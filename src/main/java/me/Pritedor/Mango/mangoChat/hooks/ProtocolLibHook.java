/*
 * Obtains ProtocolLib's protocol manager when setup() is called and records whether that worked.
 * Until setup() succeeds, isEnabled() is false and getProtocolManager() returns null.
 */
package me.Pritedor.Mango.mangoChat.hooks;

import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.ProtocolManager;

import me.Pritedor.Mango.mangoChat.MangoChat;

public class ProtocolLibHook {

    private final MangoChat plugin;
    private ProtocolManager protocolManager;
    private boolean enabled = false;

    public ProtocolLibHook(MangoChat plugin) { this.plugin = plugin; }

    public void setup() {
        try {
            protocolManager = ProtocolLibrary.getProtocolManager();
            enabled = true;
            plugin.getLogger().info("Hooked into ProtocolLib for advanced packet features.");
        } catch (Exception e) {
            plugin.getLogger().warning("Failed to hook into ProtocolLib: " + e.getMessage());
        }
    }

    public boolean isEnabled()              { return enabled; }
    public ProtocolManager getProtocolManager() { return protocolManager; }
}
