// Stand-in of the Bukkit/Spigot API, only the members WelcomerPlus calls; not the real API.
package org.bukkit;

public enum Sound {
    BLOCK_NOTE_BLOCK_BASS, BLOCK_NOTE_BLOCK_PLING, ENTITY_PLAYER_LEVELUP
}
