/*
 * Bootstraps the plugin on a Bukkit server. onEnable attaches the welcomerplus command executor
 * and the player listener, publishes the static instance and builds the config manager. It then
 * picks how to check for updates before probing for PlaceholderAPI and permission plugins. The
 * update check reads one line from the public resource update endpoint and stores both a result
 * flag and the fetched version, which other code reads through isUpdated and getNewVersion.
 * isUpdated may be written from an asynchronous scheduler task. If no permission plugin is
 * enabled, this plugin disables itself at the end of enabling.
 */
package wp.jaina;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

import wp.jaina.commands.MainCommand;
import wp.jaina.config.MainConfigManager;
import wp.jaina.listeners.PlayerListeners;
import wp.jaina.util.MessageUtils;

public class Main extends JavaPlugin
{
    /**
     * Uses legacy ampersand color codes; every console message here goes through
     * MessageUtils.getColoredMessage before it is sent.
     */
    public static final String prefix = "&8[&aWelcome&ar&9Plus&8] ";
    /**
     * Compared as exact text against the fetched version, and checked for "-alpha" ignoring case.
     */
    private final String actualVersion = getDescription().getVersion();
    private static Main INSTANCE;
    private MainConfigManager mainConfigManager;
    /**
     * True until an update check answers otherwise, as when a check fails.
     */
    private Boolean isUpdated = true;

    /**
     * Checked in this order; only the first one found enabled is announced.
     */
    private static final String[] PERMISSION_PLUGINS = {
            "PermissionsEx",
            "LuckPerms",
            "GroupManager",
            "BPermissions"
    };

    /**
     * A plugin that is installed but not enabled does not count. If none of the names is enabled,
     * this plugin disables itself.
     */
    private void checkPermissionPlugins() {
        boolean pluginFound = false;

        for (String pluginPermission : PERMISSION_PLUGINS) {
            Plugin plugin = Bukkit.getPluginManager().getPlugin(pluginPermission);

            if (plugin != null && plugin.isEnabled()) {
                Bukkit.getConsoleSender().sendMessage(MessageUtils.getColoredMessage(prefix + "&7Hooked into &a" + plugin.getName() + "&7!"));
                pluginFound = true;
                break;
            }
        }

        if (!pluginFound) {
            this.getLogger().warning("[WelcomerPlus] No permission plugin found, disabling the plugin...");
            Bukkit.getPluginManager().disablePlugin(this);
        }
    }

    /**
     * Only reports whether PlaceholderAPI is enabled; unlike the permission check, a missing hook
     * disables nothing.
     */
    private void checkPlaceholderAPI() {
        boolean pluginFound = false;
        Plugin plugin = Bukkit.getPluginManager().getPlugin("PlaceholderAPI");

        if (plugin != null && plugin.isEnabled()) {
            Bukkit.getConsoleSender().sendMessage(MessageUtils.getColoredMessage(prefix + "&7Hooked into &a" + plugin.getName() + "&7!"));
            pluginFound = true;
        }

        if (!pluginFound) {
            Bukkit.getConsoleSender().sendMessage(MessageUtils.getColoredMessage(prefix + "&cPlugin &ePlaceholderAPI &cis hooked not found!"));
        }
    }

    @Override
    public void onEnable()
    {
        // Both run before INSTANCE and mainConfigManager are set, so the executor and listener
        // constructors must not read the config manager or Main.INSTANCE().
        registerCommands();
        registerEvents();

        INSTANCE = this;
        mainConfigManager = new MainConfigManager(this);

        Bukkit.getConsoleSender().sendMessage(MessageUtils.getColoredMessage(prefix + "&eThe plugin and files have been uploaded successfully. &7&o(" + " Version: " + "&6&o" + actualVersion + "&7&o )"));

        // Versions containing "-alpha" check once, off the main thread, and skip the repeating
        // task. isPluginUpdated forces true for them anyway.
        if(actualVersion.toLowerCase().contains("-alpha")){
            Bukkit.getScheduler().runTaskAsynchronously(this, () -> this.isUpdated = isPluginUpdated());
        }else if(mainConfigManager.getCheckUpdates()){
            // 20 ticks per second × 60 × 60 × 3 = 216000 ticks, which is three hours at the normal
            // tick rate.
            int ticksInThreeHours = 20 * 60 * 60 * 3;

            BukkitScheduler scheduler = Bukkit.getScheduler();
            // Runs off the main thread with no initial delay, so isUpdated stays true until the
            // first request returns.
            scheduler.runTaskTimerAsynchronously(this, () -> {
                this.isUpdated = isPluginUpdated();
            }, 0, ticksInThreeHours);
        }else{
            // Reached only when check-updates is off and the version is not alpha, so
            // isPluginUpdated makes no request, prints nothing and returns true, all on the main
            // thread.
            this.isUpdated = isPluginUpdated();
        }

        checkPlaceholderAPI();
        checkPermissionPlugins();
    }

    @Override
    public void onDisable()
    {
        Bukkit.getConsoleSender().sendMessage(MessageUtils.getColoredMessage(prefix + "&eThe plugin and files have been saved. &7&o(" + " Version: " + "&6&o" + actualVersion + "&7&o )"));
    }

    private void registerCommands()
    {
        Objects.requireNonNull(getCommand("welcomerplus")).setExecutor(new MainCommand(this));
    }

    private void registerEvents()
    {
        getServer().getPluginManager().registerEvents(new PlayerListeners(this), this);
    }

    public MainConfigManager getMainConfigManager()
    {
        return mainConfigManager;
    }

    /**
     * Returns null until onEnable has run.
     */
    public static Main INSTANCE()
    {
        return INSTANCE;
    }

    public boolean isUpdated()
    {
        return isUpdated;
    }

    /**
     * Stays null until a request succeeds; a later failed request keeps the last fetched value.
     */
    private String newVersion = null;

    private boolean isPluginUpdated() {
        boolean updated = true;
        // The server is asked only with check-updates on; with it off the result stays true.
        if(mainConfigManager.getCheckUpdates()){
            try(BufferedReader reader = new BufferedReader(new InputStreamReader(new URL("https://api.spigotmc.org/legacy/update.php?resource=97149").openConnection().getInputStream()))){
                newVersion = reader.readLine();
                // Exact, case-sensitive match: a local "1.2" against a fetched "1.2.0" counts as
                // outdated.
                updated = actualVersion.equals(newVersion);
            }catch(Exception e){
                Bukkit.getLogger().warning("[WelcomerPlus] Could not check for updates!" + e);
            }
        }
        // Alpha builds always report as up to date, overriding any fetched result.
        if(actualVersion.toLowerCase().contains("-alpha")){
            updated = true;
            Bukkit.getConsoleSender().sendMessage(MessageUtils.getColoredMessage(prefix + "&3You are using an alpha version of the plugin."));
            Bukkit.getConsoleSender().sendMessage(MessageUtils.getColoredMessage("&3Please report any bug or problem found in my discord! &b&nhttps://discord.community.example"));
        }else if(mainConfigManager.getCheckUpdates()){
            if(updated){
                Bukkit.getConsoleSender().sendMessage(MessageUtils.getColoredMessage(prefix + "&eYou are running the latest version!"));
            }else{
                Bukkit.getConsoleSender().sendMessage(MessageUtils.getColoredMessage(prefix + "&cThere is a new version available. &e(&7" + newVersion + "&e)"));
                Bukkit.getConsoleSender().sendMessage(MessageUtils.getColoredMessage("&cYou can download it at:&f https://www.spigotmc.org/resources/97149/"));
            }
        }
        return updated;
    }

    /**
     * Null when no request has succeeded yet.
     */
    public String getNewVersion()
    {
        return newVersion;
    }

}
