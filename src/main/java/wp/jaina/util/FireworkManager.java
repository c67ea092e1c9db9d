/*
 * Reads the custom firework settings through the plugin's main config manager and, on a task
 * delayed by the configured number of ticks, spawns one firework at the player's position carrying
 * a single effect built from them. The manager is fetched when the task is scheduled, but its
 * getters are called inside the task, so the values used are the ones it returns when the task
 * runs.
 */
package wp.jaina.util;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.inventory.meta.FireworkMeta;

import wp.jaina.Main;
import wp.jaina.config.MainConfigManager;

public class FireworkManager {

    /**
     * After Firework_Options.Delay ticks, launches one firework at the player with the
     * Firework_Options.Custom effect. An unknown type or colour name falls back to BALL or WHITE.
     */
    public static void spawnCustomFirework(Player player, Main plugin) {
        MainConfigManager mainConfigManager = plugin.getMainConfigManager();
        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            FireworkEffect.Type type = FireworkEffect.Type.BALL;
            try {
                // The name is upper-cased first, so 'ball_large' matches BALL_LARGE; an unknown
                // name throws IllegalArgumentException and type keeps BALL.
                type = FireworkEffect.Type.valueOf(mainConfigManager.getCustomFireworkType().toUpperCase());
            } catch (IllegalArgumentException e) {
                Bukkit.getLogger().warning("[WelcomerPlus] Invalid firework type: " + mainConfigManager.getCustomFireworkType() + ". Using BALL.");
            }

            List<Color> colors = new ArrayList<>();
            for (String colorName : mainConfigManager.getCustomFireworkColors()) {
                try {
                    // Reflection looks up a public static field of Color with the upper-cased
                    // name, so 'red' gives Color.RED; a name with no such field throws and WHITE
                    // is added in its place, so the list keeps one entry per configured name.
                    colors.add((Color) Color.class.getField(colorName.toUpperCase()).get(null));
                } catch (ReflectiveOperationException e) {
                    Bukkit.getLogger().warning("[WelcomerPlus] Invalid firework color: " + colorName + ". Using WHITE.");
                    colors.add(Color.WHITE);
                }
            }

            Firework firework = player.getWorld().spawn(player.getLocation(), Firework.class);
            FireworkMeta fireworkMeta = firework.getFireworkMeta();
            fireworkMeta.addEffect(FireworkEffect.builder()
                    .with(type)
                    .withColor(colors)
                    .flicker(mainConfigManager.getCustomFireworkFlicker())
                    .trail(mainConfigManager.getCustomFireworkTrail())
                    .build());
            fireworkMeta.setPower(mainConfigManager.getCustomFireworkPower());
            // The meta returned by getFireworkMeta is a copy, so the effect and power apply only
            // once it is set back on the firework.
            firework.setFireworkMeta(fireworkMeta);
        }, mainConfigManager.getFireworkDelay().longValue());
    }
}
