// The stand-in server, not a real Minecraft server: it loads one plugin jar, stands in for the
// LuckPerms and PlaceholderAPI plugins, lets players join and quit, and takes typed console
// commands. Every line the console or a player would see is printed and kept in output.
package standin;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, ConsoleCommandSender, PluginManager {
    public final List<String> output = new CopyOnWriteArrayList<>();
    final Map<String, String> permissionDefaults = new HashMap<>();
    final World world = new StandInWorld();
    private final File folder;
    private final Logger logger = Logger.getAnonymousLogger();
    private final StandInScheduler scheduler = new StandInScheduler(this);
    private final JavaPluginLoader loader = new JavaPluginLoader(this);
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<RegisteredHandler> handlers = new ArrayList<>();
    private final Map<String, StandInPlayer> players = new HashMap<>();
    private final Set<String> userCache = new LinkedHashSet<>();
    private final List<StandInPlayer> online = new ArrayList<>();
    private volatile boolean running = true;

    private record RegisteredHandler(Plugin plugin, Listener listener, Method method, EventPriority priority) {
    }

    private static final class StandInPlugin implements Plugin {
        private final String name;
        private boolean enabled = true;

        StandInPlugin(String name) {
            this.name = name;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public boolean isEnabled() {
            return enabled;
        }

        @Override
        public void onEnable() {
        }

        @Override
        public void onDisable() {
        }
    }

    // folder holds usercache.json and plugins/; standInPlugins are enabled at once.
    public StandInServer(File folder, String... standInPlugins) throws IOException {
        this.folder = folder;
        Bukkit.setServer(this);
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                print("[" + record.getLevel() + "] " + record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        for (String name : standInPlugins) {
            plugins.put(name, new StandInPlugin(name));
        }
        File cache = new File(folder, "usercache.json");
        if (cache.exists()) {
            List<Map<String, Object>> entries = new Yaml().load(Files.readString(cache.toPath()));
            entries.forEach(entry -> userCache.add(String.valueOf(entry.get("name"))));
        }
    }

    // Stands in for the update server, which can't be reached here: every https request reads the
    // one line that answer gives, or fails with its exception.
    public static void answerUpdateChecks(Callable<String> answer) {
        // Java accepts this factory only once per JVM, so a second call throws an Error; protocols
        // other than https get null and keep the JDK's own handlers.
        URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("https") ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) {
                return new URLConnection(url) {
                    @Override
                    public void connect() {
                    }

                    @Override
                    public InputStream getInputStream() throws IOException {
                        try {
                            return new ByteArrayInputStream(answer.call().getBytes());
                        } catch (Exception e) {
                            throw new IOException(e);
                        }
                    }
                };
            }
        });
    }

    // java -jar stubs.jar PLUGIN.jar [--without=LuckPerms] [--without=PlaceholderAPI]
    // [--update-answer=VERSION]; then type commands, "stop" (or the end of input) to stop.
    public static void main(String[] args) throws Exception {
        List<String> standIns = new ArrayList<>(List.of("LuckPerms", "PlaceholderAPI"));
        // Each --without= drops that name, so "--without=LuckPerms" leaves only PlaceholderAPI,
        // and the lp command then counts as unknown.
        Arrays.stream(args).filter(arg -> arg.startsWith("--without=")).forEach(arg -> standIns.remove(arg.substring(10)));
        Arrays.stream(args).filter(arg -> arg.startsWith("--update-answer=")).forEach(arg -> answerUpdateChecks(() -> arg.substring(16)));
        StandInServer server = new StandInServer(new File("."), standIns.toArray(new String[0]));
        server.loadPlugin(new File(args[0]));
        server.enablePlugins();
        BlockingQueue<String> typed = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) {
                    typed.add(line);
                }
            } catch (IOException ignored) {
            }
            typed.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        while (server.running) {
            long tickStart = System.currentTimeMillis();
            for (String line; server.running && (line = typed.poll()) != null; ) {
                server.console(line);
            }
            server.tick(1);
            // Sleeps the rest of the 50 ms tick; a tick that runs longer is not made up, so the
            // server falls behind real time.
            Thread.sleep(Math.max(0, 50 - (System.currentTimeMillis() - tickStart)));
        }
    }

    @SuppressWarnings("unchecked")
    public JavaPlugin loadPlugin(File file) throws Exception {
        JavaPlugin plugin = (JavaPlugin) loader.loadPlugin(file);
        Map<String, Object> yml = new Yaml().load(plugin.getResource("plugin.yml"));
        ((Map<String, Map<String, Object>>) yml.getOrDefault("commands", Map.of())).forEach((name, spec) -> {
            PluginCommand command = new PluginCommand(name, plugin);
            command.setUsage((String) spec.get("usage"));
            Object aliases = spec.getOrDefault("aliases", List.of());
            command.setAliases(aliases instanceof List<?> list ? list.stream().map(String::valueOf).toList() : List.of(aliases.toString()));
            commands.put(name.toLowerCase(), command);
            command.getAliases().forEach(alias -> commands.put(alias.toLowerCase(), command));
        });
        ((Map<String, Map<String, Object>>) yml.getOrDefault("permissions", Map.of()))
                .forEach((node, spec) -> permissionDefaults.put(node, String.valueOf(spec.get("default"))));
        plugins.put(plugin.getName(), plugin);
        return plugin;
    }

    public void enablePlugins() {
        for (Plugin plugin : List.copyOf(plugins.values())) {
            if (plugin instanceof JavaPlugin && !plugin.isEnabled()) {
                logger.info("Enabling " + plugin.getName() + " v" + ((JavaPlugin) plugin).getDescription().getVersion());
                loader.enablePlugin(plugin);
            }
        }
    }

    // join NAME, quit NAME, chat NAME TEXT and stop; anything else runs as a command of the console.
    public void console(String line) {
        // At most three words: "chat Alex hello there" gives chat, Alex and "hello there"; a
        // missing name throws out of bounds and is printed below.
        String[] words = line.trim().split(" ", 3);
        try {
            switch (words[0].toLowerCase()) {
                case "" -> {
                }
                case "join" -> join(words[1]);
                case "quit" -> quit(words[1]);
                case "chat" -> online(words[1]).chat(words[2]);
                case "stop" -> stop();
                default -> dispatchCommand(this, line.trim());
            }
        } catch (RuntimeException e) {
            print("Could not run '" + line + "': " + e);
        }
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            scheduler.tick();
        }
    }

    public void stop() {
        for (Plugin plugin : List.copyOf(plugins.values())) {
            if (plugin instanceof JavaPlugin) {
                disablePlugin(plugin);
            }
        }
        running = false;
    }

    // usercache.json is written before the join event, so a first join is known across restarts.
    private void join(String name) {
        StandInPlayer player = player(name);
        if (online.contains(player)) {
            throw new IllegalArgumentException(name + " is already online");
        }
        // Set.add is false for a name already cached, so only the first join of a name, even
        // across restarts, has playedBefore false.
        player.playedBefore = !userCache.add(name);
        try {
            // Only names are written; the game's own usercache.json also holds each player's UUID.
            Files.writeString(new File(folder, "usercache.json").toPath(),
                    userCache.stream().map(user -> "{\"name\":\"" + user + "\"}").collect(Collectors.joining(",", "[", "]")));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        online.add(player);
        PlayerJoinEvent event = new PlayerJoinEvent(player, "\u00A7e" + name + " joined the game");
        callEvent(event);
        broadcast(event.getJoinMessage());
    }

    // The quitting player still counts as online while the event runs.
    private void quit(String name) {
        StandInPlayer player = online(name);
        PlayerQuitEvent event = new PlayerQuitEvent(player, "\u00A7e" + name + " left the game");
        callEvent(event);
        online.remove(player);
        broadcast(event.getQuitMessage());
    }

    private StandInPlayer player(String name) {
        // Records are kept by exact name and never removed, so op and permissions set for a name
        // outlast quitting.
        return players.computeIfAbsent(name, playerName -> new StandInPlayer(this, playerName));
    }

    private StandInPlayer online(String name) {
        Player player = getPlayerExact(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return (StandInPlayer) player;
    }

    void broadcast(String message) {
        if (message != null && !message.isEmpty()) {
            print("[Broadcast] " + message);
        }
    }

    void print(String line) {
        output.add(line);
        System.out.println(line);
    }

    static String describe(Location location) {
        World world = location.getWorld();
        return location.getX() + "," + location.getY() + "," + location.getZ() + " in " + (world == null ? "no world" : world.getName());
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return this;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return List.copyOf(online);
    }

    @Override
    public File getWorldContainer() {
        return folder;
    }

    @Override
    public OfflinePlayer[] getOfflinePlayers() {
        return userCache.stream().map(this::player).toArray(OfflinePlayer[]::new);
    }

    @Override
    public Player getPlayerExact(String name) {
        return online.stream().filter(player -> player.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    // Plugin commands by name or alias; op, deop, say and LuckPerms' "lp user NAME permission set
    // NODE true|false" for ops.
    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        String label = words[0].toLowerCase();
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        PluginCommand command = commands.get(label);
        if (command != null) {
            return command.execute(sender, label, args);
        }
        // Besides plugin commands only these built-ins exist; any other server command, such as
        // help, is reported unknown here.
        if (!List.of("op", "deop", "say").contains(label) && !(label.equals("lp") && isPluginEnabled("LuckPerms"))) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        if (!sender.isOp()) {
            sender.sendMessage("You do not have permission to use /" + label + ".");
            return true;
        }
        switch (label) {
            case "op", "deop" -> {
                player(args[0]).op = label.equals("op");
                sender.sendMessage(args[0] + (label.equals("op") ? " is now" : " is no longer") + " a server operator.");
            }
            case "say" -> broadcast("[" + sender.getName() + "] " + String.join(" ", args));
            default -> {
                // Words are read by position: "lp user Alex permission set some.node true" puts
                // Alex at 1, the node at 4 and true at 5; any value but true, in any case, sets
                // false.
                player(args[1]).permissions.put(args[4], Boolean.parseBoolean(args[5]));
                sender.sendMessage("Set " + args[4] + " to " + args[5] + " for " + args[1] + ".");
            }
        }
        return true;
    }

    @Override
    public World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    @Override
    public boolean isPluginEnabled(String name) {
        Plugin plugin = plugins.get(name);
        return plugin != null && plugin.isEnabled();
    }

    // Runs onDisable, then drops the plugin's listeners and tasks; its commands are refused.
    @Override
    public void disablePlugin(Plugin plugin) {
        if (!plugin.isEnabled()) {
            return;
        }
        logger.info("Disabling " + plugin.getName());
        if (plugin instanceof JavaPlugin) {
            loader.disablePlugin(plugin);
        } else {
            ((StandInPlugin) plugin).enabled = false;
        }
        handlers.removeIf(handler -> handler.plugin() == plugin);
        scheduler.cancelTasks(plugin);
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // getMethods finds public methods only, so an @EventHandler that isn't public is never
        // called here; Bukkit also registers the listener class's own non-public handlers.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation != null && method.getParameterCount() == 1 && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                handlers.add(new RegisteredHandler(plugin, listener, method, annotation.priority()));
            }
        }
        // List.sort is stable, so handlers run from LOWEST to MONITOR and, within one priority, in
        // the order they were registered.
        handlers.sort(Comparator.comparing(RegisteredHandler::priority));
    }

    @Override
    public void callEvent(Event event) {
        for (RegisteredHandler handler : List.copyOf(handlers)) {
            if (handler.method().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.method().invoke(handler.listener(), event);
                } catch (InvocationTargetException e) {
                    logger.severe("Could not pass event " + event.getClass().getSimpleName() + " to " + handler.plugin().getName() + ": " + e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    @Override
    public void sendMessage(String message) {
        print(message);
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }

    @Override
    public boolean hasPermission(String name) {
        return true;
    }

    @Override
    public boolean isOp() {
        return true;
    }

    private final class StandInWorld implements World {
        @Override
        public String getName() {
            return "world";
        }

        @Override
        public <T extends Entity> T spawn(Location location, Class<T> clazz) {
            // Only fireworks can be spawned here; Bukkit spawns any entity class it supports.
            if (clazz != Firework.class) {
                throw new IllegalArgumentException("Cannot spawn " + clazz.getSimpleName());
            }
            return clazz.cast(new StandInFirework(location));
        }
    }

    // Launched, and shown to everyone, when its meta is set.
    private final class StandInFirework implements Firework, FireworkMeta {
        private final Location location;
        private final List<FireworkEffect> effects = new ArrayList<>();
        private int power;

        StandInFirework(Location location) {
            this.location = location;
        }

        @Override
        public Location getLocation() {
            return location;
        }

        @Override
        public World getWorld() {
            return location.getWorld();
        }

        @Override
        public FireworkMeta getFireworkMeta() {
            // The firework is its own meta, so changes show at once without setFireworkMeta;
            // Bukkit hands out a copy that takes effect only when set back.
            return this;
        }

        @Override
        public void setFireworkMeta(FireworkMeta meta) {
            // Stores nothing: each call prints every effect of the given meta with that meta's
            // power, so effects added before an earlier call print again.
            for (FireworkEffect effect : meta.getEffects()) {
                print("[firework at " + describe(location) + "] " + effect.getType()
                        + effect.getColors().stream().map(color -> String.format(" #%06X", color.asRGB())).collect(Collectors.joining())
                        + (effect.hasFlicker() ? " flicker" : "") + (effect.hasTrail() ? " trail" : "") + " power " + meta.getPower());
            }
        }

        @Override
        public void addEffect(FireworkEffect effect) {
            effects.add(effect);
        }

        @Override
        public List<FireworkEffect> getEffects() {
            return effects;
        }

        @Override
        public int getPower() {
            return power;
        }

        @Override
        public void setPower(int power) {
            this.power = power;
        }
    }
}
