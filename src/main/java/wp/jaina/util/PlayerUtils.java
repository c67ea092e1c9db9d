package wp.jaina.util;

import org.bukkit.Bukkit;

public class PlayerUtils {

    /**
     * The number of distinct players that have ever joined the server.
     */
    public static int getUniquePlayers() {
        // A player who rejoins counts once: Steve, Alex, Steve gives 2.
        return Bukkit.getOfflinePlayers().length;
    }
}
