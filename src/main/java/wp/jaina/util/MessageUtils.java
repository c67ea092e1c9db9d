/*
 * Turns '&' colour codes into Minecraft colour codes.
 */
package wp.jaina.util;

import org.bukkit.ChatColor;

public class MessageUtils {

    public static String getColoredMessage(String message) {
        return ChatColor.translateAlternateColorCodes('&', message);
    }
}
