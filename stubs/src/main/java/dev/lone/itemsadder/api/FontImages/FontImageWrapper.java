// Stand-in of ItemsAdder's font images (see README): the glyphs come from plugins/ItemsAdder/font_images.yml
// in the stand-in server's folder, one "id: glyph" a line.
package dev.lone.itemsadder.api.FontImages;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;

import standin.StandInServer;

public class FontImageWrapper {
    private final String placeholder;

    public FontImageWrapper(String id) {
        File file = new File(((StandInServer) Bukkit.getPluginManager()).folder, "plugins/ItemsAdder/font_images.yml");
        placeholder = YamlConfiguration.loadConfiguration(file).getString(id);
    }

    /** Null for an id the file does not hold. */
    public String getPlaceholder() { return placeholder; }
}
