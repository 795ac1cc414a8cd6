// Stand-in of the Bukkit API (see README): only the members that MangoChat calls.
package org.bukkit.plugin;

import java.util.Map;

/** What plugin.yml says of the plug-in. */
public final class PluginDescriptionFile {
    private final Map<String, Object> yaml;

    public PluginDescriptionFile(Map<String, Object> yaml) { this.yaml = yaml; }

    public String getName() { return String.valueOf(yaml.get("name")); }
    public String getVersion() { return String.valueOf(yaml.get("version")); }
    public String getMain() { return String.valueOf(yaml.get("main")); }
}
