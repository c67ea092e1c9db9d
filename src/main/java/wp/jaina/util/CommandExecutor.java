/*
 * Runs a configured list of "type: text" entries for one player, in list order. Each entry gets
 * placeholders filled in its text and is then handed by type to a private helper. The helpers send
 * a message, dispatch a command as the player or the console, make the player chat, set the game
 * mode, give or remove a potion effect, or show a title. Entries run back to back through one
 * recursive call per index, except that a "wait" entry schedules the rest of the list and returns.
 * Malformed entries are logged and skipped, and the entries after them still run.
 */
package wp.jaina.util;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

import wp.jaina.Main;

public class CommandExecutor {

    /**
     * Starts at the first entry; an empty list returns at once.
     */
    public static void executeCommands(final Player player, final List<String> commands) {
        executeCommands(player, commands, 0);
    }

    /**
     * Handles the entry at index, then recurses with index + 1 until index reaches the list size.
     * The same list object is read again when a waited run resumes.
     */
    public static void executeCommands(final Player player, final List<String> commands, final int index) {
        if (index >= commands.size()) {
            return;
        }
        // Counts are taken per entry, so entries run after a wait see the totals of that later
        // moment.
        int online = Bukkit.getServer().getOnlinePlayers().size();
        int uniqueJoin = PlayerUtils.getUniquePlayers();
        String command = commands.get(index);
        // Only the first colon plus space parts the type from the text, which may hold more.
        String[] parts = command.split(": ", 2);
        if (parts.length == 2) {
            // The type is matched in any case, so "Console: say hi" is treated as "console", while
            // the text keeps its case.
            String senderType = parts[0].toLowerCase();
            String commandToExecute = Placeholders.replacePlaceholders(player, parts[1], online, uniqueJoin);
            switch (senderType) {
                case "player_bypass":
                    executePlayerBypassCommand(player, commandToExecute);
                    break;
                case "player":
                    executePlayerCommand(player, commandToExecute);
                    break;
                case "message":
                    player.sendMessage(MessageUtils.getColoredMessage(commandToExecute));
                    break;
                case "console_message":
                    Bukkit.getConsoleSender().sendMessage(MessageUtils.getColoredMessage(commandToExecute));
                    break;
                case "console":
                    executeConsoleCommand(commandToExecute);
                    break;
                case "send":
                    executePlayerSend(player, commandToExecute);
                    break;
                case "gamemode":
                    executePlayerGamemode(player, commandToExecute);
                    break;
                case "give_potion_effect":
                    executePotionEffectCommand(player, commandToExecute);
                    break;
                case "remove_potion_effect":
                    executeRemovePotionEffectCommand(player, commandToExecute);
                    break;
                case "title":
                    executeTitleCommand(player, commandToExecute);
                    break;
                case "wait":
                    try {
                        // Seconds become ticks at 20 per second, so "wait: 3" delays the rest by
                        // 60 ticks; the scheduled call resumes at the next index.
                        int waitSeconds = Integer.parseInt(commandToExecute);
                        Bukkit.getScheduler().runTaskLater(Main.INSTANCE(),
                                () -> executeCommands(player, commands, index + 1), waitSeconds * 20L);
                        // Returning skips the recursive call below, so the remaining entries run
                        // once, from the scheduled task only.
                        return; // Terminate further execution
                    } catch (NumberFormatException e) {
                        Bukkit.getLogger().warning("[WelcomerPlus] Invalid wait time in command: " + commandToExecute);
                    }
                    // A non-numeric wait falls through and runs the next entry at once, with no
                    // delay.
                    break;
                default:
                    Bukkit.getLogger().warning("[WelcomerPlus] Invalid sender type in command: " + commandToExecute);
                    break;
            }
        } else {
            Bukkit.getLogger().warning("[WelcomerPlus] Invalid command format: " + command);
        }
        // Execute next command
        executeCommands(player, commands, index + 1);
    }

    /**
     * Expects "fadeIn;stay;fadeOut;title;subtitle", e.g. "10;70;20;&aHello;none", with the three
     * times passed to Player.sendTitle as ticks. split drops trailing empty pieces, so
     * "10;70;20;Hi;" gives four parts and is rejected; "none" is how a line is left blank.
     */
    private static void executeTitleCommand(Player player, String command) {
        String[] parts = command.split(";");
        if (parts.length == 5) {
            try {
                int fadeIn = Integer.parseInt(parts[0]);
                int stay = Integer.parseInt(parts[1]);
                int fadeOut = Integer.parseInt(parts[2]);

                String title = parts[3].equals("none") ? "" : parts[3];
                String subtitle = parts[4].equals("none") ? "" : parts[4];

                player.sendTitle(MessageUtils.getColoredMessage(title), MessageUtils.getColoredMessage(subtitle), fadeIn, stay, fadeOut);
            } catch (NumberFormatException e) {
                Bukkit.getLogger().warning("[WelcomerPlus] Invalid title command format: " + command);
            }
        } else {
            Bukkit.getLogger().warning("[WelcomerPlus] Invalid title command format: " + command);
        }
    }

    /**
     * Expects "EFFECT;duration;level;particles". For example, "speed;200;1;true" gives SPEED for
     * 200 ticks at amplifier 1, not ambient. The particles part is true only for "true" in any
     * case, and any other text hides the particles.
     */
    private static void executePotionEffectCommand(final Player player, final String command) {
        String[] parts = command.split(";");
        if (parts.length == 4) {
            try {
                String effectName = parts[0].toUpperCase();
                int duration = Integer.parseInt(parts[1]);
                int level = Integer.parseInt(parts[2]);
                boolean showParticles = Boolean.parseBoolean(parts[3]);

                PotionEffectType potionEffectType = PotionEffectType.getByName(effectName);
                if (potionEffectType != null) {
                    PotionEffect potionEffect = new PotionEffect(potionEffectType, duration, level, false, showParticles);
                    player.addPotionEffect(potionEffect);
                } else {
                    Bukkit.getLogger().warning("[WelcomerPlus] Invalid potion effect specified: " + effectName);
                }
            } catch (NumberFormatException e) {
                Bukkit.getLogger().warning("[WelcomerPlus] Invalid potion effect command format: " + command);
            }
        } else {
            Bukkit.getLogger().warning("[WelcomerPlus] Invalid potion effect command format: " + command);
        }
    }

    /**
     * The whole text is the effect name, upper-cased; an unknown name is logged and nothing is
     * removed.
     */
    private static void executeRemovePotionEffectCommand(final Player player, final String command) {
        String effectName = command.toUpperCase();
        PotionEffectType potionEffectType = PotionEffectType.getByName(effectName);
        if (potionEffectType != null) {
            player.removePotionEffect(potionEffectType);
        } else {
            Bukkit.getLogger().warning("[WelcomerPlus] Invalid potion effect specified for removal: " + effectName);
        }
    }

    private static void executePlayerGamemode(final Player player, final String command) {
        GameMode gameMode;
        try {
            // Upper-casing lets "creative" match the GameMode constant, but numbers such as "1"
            // match nothing.
            gameMode = GameMode.valueOf(command.toUpperCase());
        } catch (IllegalArgumentException e) {
            // Jika gamemode tidak valid, gunakan gamemode default (ADVENTURE)
            Bukkit.getLogger().warning("[WelcomerPlus] Invalid gamemode specified: " + command + ". Defaulting to ADVENTURE.");
            gameMode = GameMode.ADVENTURE; // Mengatur gamemode ke Adventure
            player.sendMessage("Invalid gamemode specified. Defaulting to ADVENTURE.");
        }
        player.setGameMode(gameMode);
    }

    private static void executePlayerSend(final Player player, final String command) {
        try {
            // Sends the text as if the player typed it in chat; failures are only printed to
            // standard error.
            player.chat(command);
        } catch (Exception e) {
            System.err.println("[WelcomerPlus] Error executing player send: " + command);
        }
    }

    private static void executePlayerCommand(final Player player, final String command) {
        try {
            // Runs the text as a command with the player as sender.
            player.performCommand(command);
        } catch (Exception e) {
            System.err.println("[WelcomerPlus] Error executing player command: " + command);
        }
    }

    private static void executeConsoleCommand(String command) {
        try {
            Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), command);
        } catch (Exception e) {
            System.err.println("[WelcomerPlus] Error executing console command: " + command);
        }
    }

    private static void executePlayerBypassCommand(final Player player, final String command) {
        try {
            // Looks the player up again by exact name, so the command runs only if someone with
            // that name is online now, which matters after a wait.
            Player targetPlayer = Bukkit.getPlayerExact(player.getName());
            if (targetPlayer != null) {
                CommandSender consoleSender = Bukkit.getServer().getConsoleSender();
                // Runs with the console as sender, so the player's permissions do not limit it;
                // any %player% left in the text becomes the player's name.
                Bukkit.dispatchCommand(consoleSender, command.replace("%player%", player.getName()));
            } else {
                System.err.println("[WelcomerPlus] Player is not online: " + player.getName());
            }
        } catch (Exception e) {
            System.err.println("[WelcomerPlus] Error executing player bypass command: " + command);
        }
    }
}
