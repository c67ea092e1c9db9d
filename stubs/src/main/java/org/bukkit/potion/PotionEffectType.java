// Stand-in of the Bukkit/Spigot API, only the members WelcomerPlus calls; not the real API.
package org.bukkit.potion;

import java.util.HashMap;
import java.util.Map;

public abstract class PotionEffectType {
    private static final Map<String, PotionEffectType> BY_NAME = new HashMap<>();

    public static final PotionEffectType SPEED = register("SPEED");
    public static final PotionEffectType JUMP = register("JUMP");
    public static final PotionEffectType REGENERATION = register("REGENERATION");
    public static final PotionEffectType BLINDNESS = register("BLINDNESS");
    public static final PotionEffectType NIGHT_VISION = register("NIGHT_VISION");

    private final String name;

    protected PotionEffectType(String name) {
        this.name = name;
    }

    private static PotionEffectType register(String name) {
        PotionEffectType type = new PotionEffectType(name) {
        };
        BY_NAME.put(name, type);
        return type;
    }

    public String getName() {
        return name;
    }

    /**
     * Only the five names above are known here, so any other name gives null; Bukkit knows every
     * effect type of the game.
     */
    public static PotionEffectType getByName(String name) {
        return BY_NAME.get(name.toUpperCase());
    }
}
