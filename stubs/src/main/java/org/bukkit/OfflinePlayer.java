// Stand-in of the Bukkit/Spigot API, only the members WelcomerPlus calls; not the real API.
package org.bukkit;

public interface OfflinePlayer {
    String getName();

    boolean hasPlayedBefore();
}
