/*
 * Runs the plugin's main command by matching the first argument, ignoring case, against reload,
 * about, free and help. Console senders and players take separate paths. On the console path
 * onCommand checks no permission itself and answers an unknown argument with the configured
 * args-not-found text. On the player path each subcommand is gated on a permission, and anything
 * unrecognised, help included, shows the help list. Configured replies are built from the prefix
 * and texts held by the plugin's config manager.
 */
package wp.jaina.commands;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import wp.jaina.Main;
import wp.jaina.util.MessageUtils;

public class MainCommand implements CommandExecutor {

    /**
     * Compared with equalsIgnoreCase, so "RELOAD" or "Free" also match.
     */
    private static final String COMMAND_HELP = "help";
    private static final String COMMAND_ABOUT = "about";
    private static final String COMMAND_RELOAD = "reload";
    private static final String COMMAND_FREE_MEMORY = "free";

    /**
     * hasPermission also lets any operator through, whatever node is named here.
     */
    private static final String PERMISSION_HELP = "welcomerplus.commands.help";
    private static final String PERMISSION_ABOUT = "welcomerplus.commands.about";
    private static final String PERMISSION_RELOAD = "welcomerplus.admin.reload";
    private static final String PERMISSION_FREE_MEMORY = "welcomerplus.admin.performance.free";

    private final Main plugin;

    public MainCommand(Main plugin) {
        this.plugin = plugin;
    }

    /**
     * Always returns true, so Bukkit never prints the command's usage text, even for an unknown
     * argument.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String alias, String[] args) {
        // Reload is permission-checked only on the player path, so from the console it runs
        // without a check; about and free still call hasPermission inside themselves.
        if (!(sender instanceof Player)) {
            if (args.length >= 1) {
                if (args[0].equalsIgnoreCase(COMMAND_RELOAD)) {
                    subCommandReload(sender);
                } else if (args[0].equalsIgnoreCase(COMMAND_ABOUT)) {
                    subCommandAbout(sender);
                } else if (args[0].equalsIgnoreCase(COMMAND_FREE_MEMORY)) {
                    subCommandFreeMemory(sender);
                } else if (args[0].equalsIgnoreCase(COMMAND_HELP)) {
                    sendConsoleHelp(sender);
                } else {
                    sender.sendMessage(MessageUtils.getColoredMessage(plugin.getMainConfigManager().getPrefix() + plugin.getMainConfigManager().getArgsNotFound()));
                }
                return true;
            }
            sendConsoleHelp(sender);
            return true;
        }

        if (args.length >= 1) {
            if (args[0].equalsIgnoreCase(COMMAND_RELOAD)) {
                // About and free are checked here and again inside their methods; a denied player
                // sees the no-perms message once, because the first failure stops the call.
                if (hasPermission(sender, PERMISSION_RELOAD)) {
                    subCommandReload(sender);
                }
            } else if (args[0].equalsIgnoreCase(COMMAND_ABOUT)) {
                if (hasPermission(sender, PERMISSION_ABOUT)) {
                    subCommandAbout(sender);
                }
            } else if (args[0].equalsIgnoreCase(COMMAND_FREE_MEMORY)) {
                if (hasPermission(sender, PERMISSION_FREE_MEMORY)) {
                    subCommandFreeMemory(sender);
                }
            } else {
                // Also covers "help", since the player branch has no separate case for it.
                sendPlayerHelp(sender);
            }
        } else {
            sendPlayerHelp(sender);
        }

        return true;
    }

    /**
     * Passes when the sender has the node or is an operator. On denial it already sends the
     * configured no-perms message, so callers only need to stop.
     */
    private boolean hasPermission(CommandSender sender, String permission) {
        if (!sender.hasPermission(permission) && !sender.isOp()) {
            sender.sendMessage(MessageUtils.getColoredMessage(plugin.getMainConfigManager().getPrefix() + plugin.getMainConfigManager().getNoPerms()));
            return false;
        }
        return true;
    }


    /**
     * Lists commands without a leading slash and, unlike the player help, needs no permission.
     */
    private void sendConsoleHelp(CommandSender sender) {
        sender.sendMessage(MessageUtils.getColoredMessage("&r "));
        sender.sendMessage(MessageUtils.getColoredMessage("&7&l   -=[ &8[ &aWelcome&ar&9Plus&8 &8] &7&l]=-"));
        sender.sendMessage(MessageUtils.getColoredMessage("&r "));
        sender.sendMessage(MessageUtils.getColoredMessage("&7 - &6wp help &8Shows this message."));
        sender.sendMessage(MessageUtils.getColoredMessage("&7 - &6wp about &8Shows info of the plugin."));
        sender.sendMessage(MessageUtils.getColoredMessage("&7 - &6wp reload &8Reloads the config."));
        sender.sendMessage(MessageUtils.getColoredMessage("&7 - &6wp free &8Free up cached ram memory. &c&l&oBETA!"));
        sender.sendMessage(MessageUtils.getColoredMessage("&r "));
        sender.sendMessage(MessageUtils.getColoredMessage("&7&l   -=[ &8[ &aWelcome&ar&9Plus&8 &8] &7&l]=-"));
        sender.sendMessage(MessageUtils.getColoredMessage("&r "));
    }

    private void sendPlayerHelp(CommandSender sender) {
        if (hasPermission(sender, PERMISSION_HELP)) {
            sender.sendMessage(MessageUtils.getColoredMessage("&r "));
            sender.sendMessage(MessageUtils.getColoredMessage("&7&l   -=[ &8[ &aWelcome&ar&9Plus&8 &8] &7&l]=-"));
            sender.sendMessage(MessageUtils.getColoredMessage("&r "));
            sender.sendMessage(MessageUtils.getColoredMessage("&7 - &6/wp help &8Shows this message."));
            sender.sendMessage(MessageUtils.getColoredMessage("&7 - &6/wp about &8Shows info of the plugin."));
            sender.sendMessage(MessageUtils.getColoredMessage("&7 - &6/wp reload &8Reloads the config."));
            sender.sendMessage(MessageUtils.getColoredMessage("&7 - &6/wp free &8Free up cached ram memory. &c&l&oBETA!"));
            sender.sendMessage(MessageUtils.getColoredMessage("&r "));
            sender.sendMessage(MessageUtils.getColoredMessage("&7&l   -=[ &8[ &aWelcome&ar&9Plus&8 &8] &7&l]=-"));
            sender.sendMessage(MessageUtils.getColoredMessage("&r "));
        }
    }

    /**
     * The prefix and reloaded text are read after reloading, so newly edited values show in the
     * reply.
     */
    private void subCommandReload(CommandSender sender) {
        plugin.getMainConfigManager().reloadConfig();
        sender.sendMessage(MessageUtils.getColoredMessage(plugin.getMainConfigManager().getPrefix() + plugin.getMainConfigManager().getReloaded()));
    }

    private void subCommandAbout(CommandSender sender) {
        if (!hasPermission(sender, PERMISSION_ABOUT)) {
            return;
        }

        String pluginName = plugin.getDescription().getName();
        String pluginVersion = plugin.getDescription().getVersion();
        String pluginAuthors = String.join(", ", plugin.getDescription().getAuthors());

        sender.sendMessage(MessageUtils.getColoredMessage("&7===== &aAbout " + pluginName + " &7====="));
        sender.sendMessage(MessageUtils.getColoredMessage("&7Version: &e" + pluginVersion));
        sender.sendMessage(MessageUtils.getColoredMessage("&7Authors: &d" + pluginAuthors));
        sender.sendMessage(MessageUtils.getColoredMessage("&7======================="));
    }

    private void subCommandFreeMemory(CommandSender sender) {
        if (!hasPermission(sender, PERMISSION_FREE_MEMORY)) {
            return;
        }

        Runtime runtime = Runtime.getRuntime();
        // Used heap is total minus free, measured just before and just after the collection
        // request.
        long beforeUsedMemory = runtime.totalMemory() - runtime.freeMemory();

        // Only a request to the JVM; the difference below may be zero or negative if little is
        // collected or the heap grows meanwhile.
        runtime.gc();

        long afterUsedMemory = runtime.totalMemory() - runtime.freeMemory();

        // Example: 500000000 bytes used before and 320000000 after gives 180000000 freed.
        long freedMemory = beforeUsedMemory - afterUsedMemory;

        // Plain digits with no grouping or unit conversion; the value stays in bytes.
        String freedMemoryMessage = String.format("%d", freedMemory);

        String configMessage = plugin.getMainConfigManager().getPerformanceFreeMemory();

        // A null or empty config value falls back to the built-in message. The literal "none"
        // sends nothing, though the collection has already run. Any other text has %freeMemory%
        // replaced with the byte count.
        if (configMessage != null && !configMessage.isEmpty()) {
            if (configMessage.equals("none")) {
                return;
            }

            configMessage = plugin.getMainConfigManager().getPrefix() + configMessage.replace("%freeMemory%", freedMemoryMessage);
        } else {
            configMessage = plugin.getMainConfigManager().getPrefix() + "&b" + freedMemoryMessage + " &abytes of RAM have been freed!";
        }

        sender.sendMessage(MessageUtils.getColoredMessage(configMessage));
    }

}
