// Stand-in of the Bukkit/Spigot API, only the members WelcomerPlus calls; not the real API.
package org.bukkit.scheduler;

public interface BukkitTask {
    void cancel();
}
