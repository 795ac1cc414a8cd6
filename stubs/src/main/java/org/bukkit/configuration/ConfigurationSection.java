// Stand-in of the Bukkit API (see README): only the members that MangoChat calls.
package org.bukkit.configuration;

import java.util.List;
import java.util.Set;

/** Paths join keys with dots, e.g. "chat.hover.enabled". */
public interface ConfigurationSection {
    /** The keys of this section in file order; the stand-in reads no deeper keys. */
    Set<String> getKeys(boolean deep);
    Object get(String path);
    Object get(String path, Object def);
    /** A null value removes the path. */
    void set(String path, Object value);
    String getString(String path);
    String getString(String path, String def);
    boolean getBoolean(String path);
    boolean getBoolean(String path, boolean def);
    int getInt(String path, int def);
    long getLong(String path, long def);
    List<String> getStringList(String path);
    ConfigurationSection getConfigurationSection(String path);
}
