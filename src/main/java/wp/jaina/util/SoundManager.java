/*
 * Plays the configured join or quit sound, heard by that player alone. Each public method needs
 * its sound enabled in the main config, and when its permission flag is set the player must also
 * hold the matching permission. The text "NAME;volume;pitch" is parsed with fallbacks, and the
 * shared playSound then places the sound at the player or at fixed coordinates. Bad sound text is
 * logged and replaced by defaults, but a bad location is logged and plays nothing.
 */
package wp.jaina.util;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;

import wp.jaina.Main;
import wp.jaina.config.MainConfigManager;

public class SoundManager {
    public static void playJoinSound(Player player, Main plugin) {
        MainConfigManager mainConfigManager = plugin.getMainConfigManager();
        if (mainConfigManager.getSoundJoinEnabled()) {
            // With the permission flag off, the sound plays whatever the player's permissions are.
            if (!mainConfigManager.getSoundJoinPermission() || player.hasPermission("welcomerplus.sound.join")) {
                String soundString = mainConfigManager.getSoundJoinPlay_Sound();
                String[] soundData = soundString.split(";");

                // Default sound parameters
                Sound sound = Sound.BLOCK_NOTE_BLOCK_PLING;
                float volume = 10.0f; // Default volume
                float pitch = 0.1f; // Default pitch

                // Check if the sound data contains exactly 3 elements
                if (soundData.length == 3) {
                    // Sound.valueOf needs the exact constant name, e.g.
                    // "ENTITY_PLAYER_LEVELUP;1;1". The catch also covers bad numbers, since
                    // NumberFormatException is an IllegalArgumentException. Values set before the
                    // failing part are kept, so a good name with a bad volume plays that sound at
                    // the default volume and pitch.
                    try {
                        sound = Sound.valueOf(soundData[0]);
                        // For example, "NAME;15;3" ends at volume 10 and pitch 2, and a volume of
                        // -1 becomes 0.
                        volume = Math.min(Math.max(Float.parseFloat(soundData[1]), 0.0f), 10.0f); // Clamp volume between 0 and 10
                        pitch = Math.min(Math.max(Float.parseFloat(soundData[2]), 0.0f), 2.0f); // Clamp pitch between 0 and 2
                    } catch (IllegalArgumentException e) {
                        // If there's an error in the sound data, use default values
                        Bukkit.getLogger().warning("[WelcomerPlus] Invalid sound configuration for join event. Using default sound.");
                    }
                } else {
                    // If the sound data format is incorrect, use default values
                    Bukkit.getLogger().warning("[WelcomerPlus] Invalid sound configuration for join event. Using default sound.");
                }

                String locationString = mainConfigManager.getSoundJoinLocation();
                playSound(player, sound, volume, pitch, locationString);
            }
        }
    }

    /**
     * Same steps as playJoinSound, using the quit keys and the welcomerplus.sound.leave
     * permission.
     */
    public static void playQuitSound(Player player, Main plugin) {
        MainConfigManager mainConfigManager = plugin.getMainConfigManager();
        if (mainConfigManager.getSoundQuitEnabled()) {
            if (!mainConfigManager.getSoundQuitPermission() || player.hasPermission("welcomerplus.sound.leave")) {
                String soundString = mainConfigManager.getSoundQuitPlay_Sound();
                String[] soundData = soundString.split(";");

                // Default sound parameters
                Sound sound = Sound.BLOCK_NOTE_BLOCK_PLING;
                float volume = 10.0f; // Default volume
                float pitch = 0.1f; // Default pitch

                // Check if the sound data contains exactly 3 elements
                if (soundData.length == 3) {
                    try {
                        sound = Sound.valueOf(soundData[0]);
                        volume = Math.min(Math.max(Float.parseFloat(soundData[1]), 0.0f), 10.0f); // Clamp volume between 0 and 10
                        pitch = Math.min(Math.max(Float.parseFloat(soundData[2]), 0.0f), 2.0f); // Clamp pitch between 0 and 2
                    } catch (IllegalArgumentException e) {
                        // If there's an error in the sound data, use default values
                        Bukkit.getLogger().warning("[WelcomerPlus] Invalid sound configuration for quit event. Using default sound.");
                    }
                } else {
                    // If the sound data format is incorrect, use default values
                    Bukkit.getLogger().warning("[WelcomerPlus] Invalid sound configuration for quit event. Using default sound.");
                }

                String locationString = mainConfigManager.getSoundQuitLocation();
                playSound(player, sound, volume, pitch, locationString);
            }
        }
    }

    /**
     * "Player" in any case plays at the player's current position. Anything else must be
     * "x,y,z,world", e.g. "0,64,0,world", and only the world name is trimmed.
     */
    private static void playSound(Player player, Sound sound, float volume, float pitch, String locationString) {
        if (locationString.equalsIgnoreCase("Player")) {
            player.playSound(player.getLocation(), sound, volume, pitch);
        } else {
            String[] locationData = locationString.split(",");
            if (locationData.length == 4) {
                try {
                    double x = Double.parseDouble(locationData[0]);
                    double y = Double.parseDouble(locationData[1]);
                    double z = Double.parseDouble(locationData[2]);
                    String worldName = locationData[3].trim();
                    Location soundLocation = new Location(Bukkit.getWorld(worldName), x, y, z);
                    player.playSound(soundLocation, sound, volume, pitch);
                } catch (NumberFormatException e) {
                    // A bad number plays nothing; there is no fallback to the player's position.
                    Bukkit.getLogger().warning("[WelcomerPlus] Invalid coordinates in sound location configuration.");
                }
            } else {
                Bukkit.getLogger().warning("[WelcomerPlus] Invalid sound location configuration.");
            }
        }
    }


}
