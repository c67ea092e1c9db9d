// Stand-in of the Bukkit/Spigot API, only the members WelcomerPlus calls; not the real API.
package org.bukkit;

import org.bukkit.entity.Entity;

public interface World {
    String getName();

    <T extends Entity> T spawn(Location location, Class<T> clazz) throws IllegalArgumentException;
}
