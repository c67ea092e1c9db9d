// Stand-in of the Bukkit/Spigot API, only the members WelcomerPlus calls; not the real API.
package org.bukkit;

public enum GameMode {
    CREATIVE, SURVIVAL, ADVENTURE, SPECTATOR
}
