// Stand-in of the Bukkit/Spigot API, only the members WelcomerPlus calls; not the real API.
package org.bukkit;

import java.io.File;
import java.util.Collection;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
    PluginManager getPluginManager();

    ConsoleCommandSender getConsoleSender();

    BukkitScheduler getScheduler();

    Logger getLogger();

    Collection<? extends Player> getOnlinePlayers();

    File getWorldContainer();

    OfflinePlayer[] getOfflinePlayers();

    Player getPlayerExact(String name);

    boolean dispatchCommand(CommandSender sender, String commandLine);

    World getWorld(String name);

    PluginCommand getPluginCommand(String name);
}
