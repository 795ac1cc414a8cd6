// Stand-in of the Bukkit API (see README): only the members that MangoChat calls.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A section over nested maps. As on a server, a getter with a default of its own returns that
 * default for a missing path, and one without falls back to the defaults set on the root.
 */
public class MemorySection implements ConfigurationSection {
    protected final Map<String, Object> map;
    private ConfigurationSection defaults;

    protected MemorySection(Map<String, Object> map) { this.map = map; }

    public void setDefaults(ConfigurationSection defaults) { this.defaults = defaults; }

    @Override
    public Set<String> getKeys(boolean deep) { return new LinkedHashSet<>(map.keySet()); }

    @Override
    public Object get(String path) {
        Object value = get(path, null);
        return value == null && defaults != null ? defaults.get(path) : value;
    }

    @Override
    public Object get(String path, Object def) {
        Object value = map;
        for (String key : path.split("\\.")) {
            value = value instanceof Map<?, ?> node ? node.get(key) : null;
        }
        return value == null ? def : value;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> node = map;
        for (int i = 0; i < keys.length - 1; i++) {
            Object child = node.get(keys[i]);
            if (!(child instanceof Map)) {
                if (value == null) return;
                child = new LinkedHashMap<String, Object>();
                node.put(keys[i], child);
            }
            node = (Map<String, Object>) child;
        }
        if (value == null) node.remove(keys[keys.length - 1]);
        else node.put(keys[keys.length - 1], value);
    }

    @Override
    public String getString(String path) { return scalar(get(path), null); }

    @Override
    public String getString(String path, String def) { return scalar(get(path, def), def); }

    private static String scalar(Object value, String def) {
        return value == null || value instanceof Map ? def : value.toString();
    }

    @Override
    public boolean getBoolean(String path) { return get(path) instanceof Boolean b && b; }

    @Override
    public boolean getBoolean(String path, boolean def) { return get(path, def) instanceof Boolean b ? b : def; }

    @Override
    public int getInt(String path, int def) { return get(path, def) instanceof Number n ? n.intValue() : def; }

    @Override
    public long getLong(String path, long def) { return get(path, def) instanceof Number n ? n.longValue() : def; }

    @Override
    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if (get(path) instanceof List<?> values) {
            for (Object value : values) {
                // Any non-null element is added through toString here, a nested map included,
                // while a server keeps only strings and primitive wrappers.
                if (value != null) list.add(value.toString());
            }
        }
        return list;
    }

    @Override
    @SuppressWarnings("unchecked")
    public ConfigurationSection getConfigurationSection(String path) {
        // The section made here has no defaults, so a key that only the defaults hold reads as
        // null through it; on a server a child section falls back to the root's defaults at the
        // full path.
        return get(path) instanceof Map<?, ?> node ? new MemorySection((Map<String, Object>) node) : null;
    }
}
