// Stand-in of the Bukkit API (see README): only the members that MangoChat calls.
package org.bukkit.plugin;

public interface ServicesManager {
    /** Null when no plug-in provides the service. */
    <T> RegisteredServiceProvider<T> getRegistration(Class<T> service);
}
