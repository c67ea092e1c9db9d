// Stand-in of PlaceholderAPI, only the member WelcomerPlus calls; not the real plugin.
package me.clip.placeholderapi;

import org.bukkit.entity.Player;

// Stands in for PlaceholderAPI's expansions with one placeholder, %player_name%.
public final class PlaceholderAPI {

    private PlaceholderAPI() {
    }

    public static String setPlaceholders(Player player, String text) {
        return text == null ? null : text.replace("%player_name%", player.getName());
    }
}
