/*
 * Turns an emoji code into ItemsAdder's font-image placeholder text, or null when ItemsAdder is
 * off or the lookup fails. Whether ItemsAdder is enabled is read once, when the hook is built.
 */
package me.Pritedor.Mango.mangoChat.hooks;

import me.Pritedor.Mango.mangoChat.MangoChat;

import org.bukkit.Bukkit;

public class ItemsAdderHook {

    private final MangoChat plugin;
    private final boolean enabled;

    public ItemsAdderHook(MangoChat plugin) {
        this.plugin = plugin;
        this.enabled = Bukkit.getPluginManager().isPluginEnabled("ItemsAdder");
        if (enabled) plugin.getLogger().info("Hooked into ItemsAdder for emoji support.");
    }

    public boolean isEnabled() { return enabled; }

    public String getEmoji(String code) {
        if (!enabled) return null;
        try {
            // The class is looked up by name on each call, so no ItemsAdder type is referenced
            // directly. Any failure in the lookup, the construction or the call lands in the catch
            // and yields null.
            Class<?> fontImagesClass = Class.forName("dev.lone.itemsadder.api.FontImages.FontImageWrapper");
            Object wrapper = fontImagesClass.getConstructor(String.class).newInstance(code);
            Object result = fontImagesClass.getMethod("getPlaceholder").invoke(wrapper);
            return result != null ? result.toString() : null;
        } catch (Exception e) { return null; }
    }
}
