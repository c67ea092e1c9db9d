/*
 * Shows the join or first-join title when a player arrives. sendTitle picks the header and footer
 * for the case, fills in placeholders and colour codes, and then checks the joining player's title
 * permission; without it, nothing is shown. The case's broadcast flag decides whether the title
 * goes to that player alone or to everyone online. Both paths wait 20 ticks and take their
 * fade-in, stay and fade-out times from the same config case.
 */
package wp.jaina.util;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

import wp.jaina.Main;
import wp.jaina.config.MainConfigManager;

public class TitleManager {

    public static void sendTitle(Player player, MainConfigManager configManager, boolean isFirstJoin) {
        // Counts are read now, before the delay, so the text reflects the moment of the call.
        int online = Bukkit.getServer().getOnlinePlayers().size();
        int uniqueJoin = PlayerUtils.getUniquePlayers();
        String formattedMessageTitle;
        String formattedMessageSubtitle;

        if (isFirstJoin) {
            formattedMessageTitle = Placeholders.replacePlaceholders(player, configManager.getFirstJoinTitleHeader(), online, uniqueJoin);
            formattedMessageSubtitle = Placeholders.replacePlaceholders(player, configManager.getFirstJoinTitleFooter(), online, uniqueJoin);
        } else {
            formattedMessageTitle = Placeholders.replacePlaceholders(player, configManager.getTitleHeader(), online, uniqueJoin);
            formattedMessageSubtitle = Placeholders.replacePlaceholders(player, configManager.getTitleFooter(), online, uniqueJoin);
        }

        String titleText = MessageUtils.getColoredMessage(formattedMessageTitle);
        String subtitleText = MessageUtils.getColoredMessage(formattedMessageSubtitle);

        // Only the joining player's permission is checked; in broadcast mode every online player
        // then sees the title whatever their own permissions.
        if (hasPermission(player, isFirstJoin)) {
            // Each title follows its own broadcast flag.
            if (isFirstJoin ? configManager.getFirstJoinTitleBroadcast() : configManager.getJoinTitleBroadcast()) {
                sendTitleToAll(titleText, subtitleText, isFirstJoin, configManager);
            } else {
                sendTitle(player, titleText, subtitleText, isFirstJoin, configManager);
            }
        }
    }

    /**
     * Waits 20 ticks, one second at the normal tick rate, then passes the configured times to
     * Player.sendTitle, which reads them as ticks.
     */
    private static void sendTitle(Player player, String title, String subtitle, boolean isFirstJoin, MainConfigManager configManager) {
        int fadeInTime = isFirstJoin ? configManager.getFirstJoinTitleFadein() : configManager.getTitleFadein();
        int showTime = isFirstJoin ? configManager.getFirstJoinTitleStay() : configManager.getTitleStay();
        int fadeOutTime = isFirstJoin ? configManager.getFirstJoinTitleFadeout() : configManager.getTitleFadeout();

        new BukkitRunnable() {
            @Override
            public void run() {
                player.sendTitle(title, subtitle, fadeInTime, showTime, fadeOutTime);
            }
        }.runTaskLater(Main.INSTANCE(), 20L);
    }

    private static void sendTitleToAll(String title, String subtitle, boolean isFirstJoin, MainConfigManager configManager) {
        int fadeInTime = isFirstJoin ? configManager.getFirstJoinTitleFadein() : configManager.getTitleFadein();
        int showTime = isFirstJoin ? configManager.getFirstJoinTitleStay() : configManager.getTitleStay();
        int fadeOutTime = isFirstJoin ? configManager.getFirstJoinTitleFadeout() : configManager.getTitleFadeout();

        new BukkitRunnable() {
            @Override
            public void run() {
                // The online list is read when the task runs, so players who arrived during the
                // delay are included and those who left are not.
                for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {
                    onlinePlayer.sendTitle(title, subtitle, fadeInTime, showTime, fadeOutTime);
                }
            }
        }.runTaskLater(Main.INSTANCE(), 20L);
    }

    /**
     * First joins need welcomerplus.title.firstjoin, and later joins need welcomerplus.title.join.
     */
    private static boolean hasPermission(Player player, boolean isFirstJoin) {
        String permission = isFirstJoin ? "welcomerplus.title.firstjoin" : "welcomerplus.title.join";
        return player.hasPermission(permission);
    }
}
