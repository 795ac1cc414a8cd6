// Stand-in of the Bukkit API (see README): only the members that MangoChat calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.bukkit.configuration.MemorySection;

public abstract class FileConfiguration extends MemorySection {
    protected FileConfiguration(Map<String, Object> map) { super(map); }

    public abstract void save(File file) throws IOException;
}
