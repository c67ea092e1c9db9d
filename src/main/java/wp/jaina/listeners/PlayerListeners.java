package wp.jaina.listeners;

import java.io.File;
import java.util.List;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

import wp.jaina.Main;
import wp.jaina.config.MainConfigManager;
import wp.jaina.util.CommandExecutor;
import wp.jaina.util.FireworkManager;
import wp.jaina.util.MessageUtils;
import wp.jaina.util.Placeholders;
import wp.jaina.util.PlayerUtils;
import wp.jaina.util.SoundManager;
import wp.jaina.util.TitleManager;

/**
 * Drives every join and quit effect from MainConfigManager, fetching the manager on each event so
 * a reload takes effect for the next player without reregistering.
 */
public class PlayerListeners implements Listener {

    private final Main plugin;

    public PlayerListeners(Main plugin) {
        this.plugin = plugin;
    }

    /**
     * With ignoreCancelled set, this handler is skipped for any join another plugin has cancelled.
     * HIGH priority lets it override join messages set at lower priorities.
     */
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onJoin(PlayerJoinEvent event) {

        final Player player = event.getPlayer();
        final MainConfigManager mainConfigManager = plugin.getMainConfigManager();

        // Notifying about a new version
        if (mainConfigManager.getCheckUpdates() && (player.isOp() || player.hasPermission("welcomerplus.notify")) && !Main.INSTANCE().isUpdated()) {

            // The message is built now, but the 40-tick delay below (about two seconds) pushes it
            // after the usual login chat.
            final TextComponent text = new TextComponent(MessageUtils.getColoredMessage(mainConfigManager.getPrefix() + "&cThere is a new version available. &e(&7" + plugin.getNewVersion() + "&e)"));
            text.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, "https://www.spigotmc.org/resources/97149/"));
            text.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("Click here to download it!").color(ChatColor.GREEN.asBungee()).create()));

            Bukkit.getScheduler().runTaskLater(Main.INSTANCE(), () -> {

                player.sendMessage("");
                player.spigot().sendMessage(text);
                player.sendMessage("");

            }, 40L);
        }

        // Captured once and reused by the delayed MOTD task, so the MOTD shows the count from join
        // time, not from when the task runs.
        final int online = Bukkit.getServer().getOnlinePlayers().size();
        final File userCacheFile = new File(Bukkit.getWorldContainer(), "usercache.json");
        // Counts as returning when no usercache.json exists, so on a fresh server first-join
        // messages and titles are not used. For example, with no user cache, hasPlayedBefore false
        // still gives hasJoined true.
        final boolean hasJoined = !userCacheFile.exists() || player.hasPlayedBefore();

        int uniqueJoin = PlayerUtils.getUniquePlayers();


        // Join Message
        // Checking for enabled join message
        if (mainConfigManager.getJoinEnabled()) {
            // Any exception from formatting is logged and swallowed, so the server's default join
            // message stays in place and the later steps still run.
            try {
                // Checking for permission
                if (!player.hasPermission("welcomerplus.silent.join")) {
                    String joinMessage = mainConfigManager.getJoinMessages();
                    // Checking for first join and if its enabled
                    if (mainConfigManager.getFirstJoinEnabled() && !hasJoined)
                        joinMessage = mainConfigManager.getFirstJoin();
                    // Replacing all the placeholders
                    String formattedMessage = Placeholders.replacePlaceholders(player, joinMessage, online, uniqueJoin);
                    // Setting the join message
                    event.setJoinMessage(MessageUtils.getColoredMessage(formattedMessage));
                }
            } catch (Exception e) {
                System.out.println(MessageUtils.getColoredMessage(mainConfigManager.getPrefix() + "&c Exception while handling join event: &4&l" + e.getMessage()));
            }
        }
        // Clearing the join message
        else
            event.setJoinMessage("");


        // Title
        // Checking for enabled title
        if (mainConfigManager.getTitleEnabled()) {
            // The first-join title depends on the same First_Time toggle as the first-join chat
            // message.
            boolean isFirstJoin = mainConfigManager.getFirstJoinEnabled() && !hasJoined;
            // Checking for permission
            if (!player.hasPermission("welcomerplus.silent.join"))
                // Sending the title
                TitleManager.sendTitle(player, mainConfigManager, isFirstJoin);
        }


        // Join MOTD
        // Checking for enabled join motd
        if (mainConfigManager.getJoinMotdEnabled()) {
            // Unboxed once here. The value is read in the delayed task below, so a reload during
            // the delay does not change this player's delay, although the MOTD lines are read when
            // the task runs.
            final int joinMotdDelay = mainConfigManager.getJoinMotdDelay();
            Bukkit.getScheduler().runTaskLater(plugin, () -> {
                List<String> message = mainConfigManager.getJoinMotd();
                // Iterating through each line in the join motd
                for (String m : message) {
                    // Checking for centered message
                    if (m.startsWith("centered_message:")) {
                        // stripping the centered_message prefix from message
                        String centeredText = m.substring("centered_message:".length());

                        // calculating the padding to center the text in a chat line of about 55 characters
                        int nonColorTextLength = ChatColor.stripColor(centeredText).length();
                        // Pads by half the leftover width of a 55-character line, ignoring colour
                        // codes. For example, 15 visible characters give (55-15)/2 = 20 spaces;
                        // text of 55 characters or more gets none.
                        int spaces = Math.max(0, (55 - nonColorTextLength) / 2);

                        // Builds a string of spaces by creating that many NUL chars and replacing
                        // each one with a space.
                        String centeredMessage = new String(new char[spaces]).replace('\0', ' ') + centeredText;

                        // Replacing all the placeholders and sending the message to the target
                        String formattedMessage = Placeholders.replacePlaceholders(player, centeredMessage, online, uniqueJoin);
                        // The padding is added before the placeholders are replaced, so a
                        // placeholder that expands to longer text moves the line off centre.
                        player.sendMessage(MessageUtils.getColoredMessage(formattedMessage));
                    } else {
                        // Replacing all the placeholders and sending the message to the target
                        String formattedMessage = Placeholders.replacePlaceholders(player, m, online, uniqueJoin);
                        player.sendMessage(MessageUtils.getColoredMessage(formattedMessage));
                    }
                }
            }, joinMotdDelay);
        }


        // Firework
        // Checking for enabled firework
        if (mainConfigManager.getFireworkEnabled()) {
            // Checking if a permission is required
            if (mainConfigManager.getFireworkPermEnabled()) {
                final String fireworkPerm = mainConfigManager.getFireworkPerm();

                // Checking for a empty/blank firework permission
                if (fireworkPerm.isEmpty() || fireworkPerm.contains(" "))
                    Bukkit.getLogger().warning("[WelcomerPlus] The firework permit is enabled, but no valid permit has been provided!");
                else {
                    // The configured name is always prefixed, so a value of "vip" checks
                    // welcomerplus.vip.
                    if (player.hasPermission("welcomerplus." + fireworkPerm))
                        // Spawns a firework
                        FireworkManager.spawnCustomFirework(player, plugin);
                }

            } else
                // Spawns a firework
                FireworkManager.spawnCustomFirework(player, plugin);
        }


        // Join Sound
        // Checking for enabled join sound
        if (mainConfigManager.getSoundJoinEnabled()) {
            // Checking if broadcasting is enabled
            if (mainConfigManager.getSoundJoinBroadcast()) {
                // Plays to every online player, including the one joining.
                for (Player onlinePlayer : Bukkit.getOnlinePlayers())
                    SoundManager.playJoinSound(onlinePlayer, plugin);
            }
            // Sending sound to player
            else {
                SoundManager.playJoinSound(player, plugin);
            }
        }


        // Execute commands on join
        final List<String> joinCommands = mainConfigManager.getCommandsJoin();
        // Runs on every join, with no toggle; an empty Commands.Join list gives an empty list
        // here.
        CommandExecutor.executeCommands(player, joinCommands);
    }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onQuit(PlayerQuitEvent event) {

        final Player player = event.getPlayer();
        final MainConfigManager mainConfigManager = plugin.getMainConfigManager();

        // Subtracts one because the quitting player is still counted in the online list while this
        // event runs.
        final int online = Bukkit.getServer().getOnlinePlayers().size() - 1;


        // Quit Message
        // Checking for enabled quit message
        if (mainConfigManager.getQuitEnabled()) {
            // Checking for permission
            if (!player.hasPermission("welcomerplus.silent.leave")) {
                String quitMessage = mainConfigManager.getQuitMessages();
                // Replacing placeholders && Setting the message
                String formattedMessage = Placeholders.replacePlaceholders(player, quitMessage, online, 0);

                event.setQuitMessage(MessageUtils.getColoredMessage(formattedMessage));
            }
        }
        // Clearing the quit message
        else
            event.setQuitMessage("");


        // Quit Sound
        // Checking for enabled quit sound
        if (mainConfigManager.getSoundQuitEnabled()) {
            // Checking if broadcasting is enabled
            if (mainConfigManager.getSoundQuitBroadcast()) {
                // The quitting player is still online at this point, so they are included in the
                // broadcast too.
                for (Player onlinePlayer : Bukkit.getOnlinePlayers())
                    SoundManager.playQuitSound(onlinePlayer, plugin);
            } else {
                SoundManager.playQuitSound(player, plugin);
            }
        }

        // Execute commands on quit
        final List<String> quitCommands = mainConfigManager.getCommandsQuit();
        CommandExecutor.executeCommands(player, quitCommands);
    }
}
