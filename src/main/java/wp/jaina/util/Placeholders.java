/*
 * Expands the plugin's own three placeholders in a message and, when PlaceholderAPI is enabled,
 * hands the result on to it.
 */
package wp.jaina.util;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import me.clip.placeholderapi.PlaceholderAPI;

public class Placeholders {

    /**
     * Fills %player%, %online% and %unique%, then PlaceholderAPI's own placeholders when that
     * plugin is enabled.
     */
    public static String replacePlaceholders(Player player, String text, int online, int uniqueJoin) {
        String replaced = text.replace("%player%", player.getName())
                .replace("%online%", String.valueOf(online))
                .replace("%unique%", String.valueOf(uniqueJoin));
        // Checked on every call, so without PlaceholderAPI a placeholder such as %player_name%
        // stays as typed.
        if (Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")) {
            replaced = PlaceholderAPI.setPlaceholders(player, replaced);
        }
        return replaced;
    }
}
