// Stand-in of the Bukkit/Spigot API, only the members WelcomerPlus calls; not the real API.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
