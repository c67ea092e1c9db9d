// Stand-in of the Bukkit/Spigot API, only the members WelcomerPlus calls; not the real API.
package org.bukkit.plugin;

public interface Plugin {
    String getName();

    boolean isEnabled();

    void onEnable();

    void onDisable();
}
