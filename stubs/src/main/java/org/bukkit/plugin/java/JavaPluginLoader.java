// Stand-in of the Bukkit/Spigot API, only the members WelcomerPlus calls; not the real API.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.function.Consumer;

import org.bukkit.Server;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public final class JavaPluginLoader {
    private static Consumer<JavaPlugin> pending;
    private final Server server;

    public JavaPluginLoader(Server instance) {
        server = instance;
    }

    // Reads plugin.yml from the jar (or classes folder) and builds its main class; the data folder
    // is plugins/<name>/ under the server's folder.
    public Plugin loadPlugin(File file) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[]{file.toURI().toURL()}, getClass().getClassLoader());
        URL descriptionUrl = loader.findResource("plugin.yml");
        if (descriptionUrl == null) {
            throw new IllegalArgumentException(file + " does not contain plugin.yml");
        }
        PluginDescriptionFile description;
        try (InputStream in = descriptionUrl.openStream()) {
            description = new PluginDescriptionFile(in);
        }
        File dataFolder = new File(server.getWorldContainer(), "plugins" + File.separator + description.getName());
        synchronized (JavaPluginLoader.class) {
            pending = plugin -> plugin.init(server, description, dataFolder, loader);
            try {
                return Class.forName(description.getMain(), true, loader).asSubclass(JavaPlugin.class).getDeclaredConstructor().newInstance();
            } finally {
                pending = null;
            }
        }
    }

    static void initialize(JavaPlugin plugin) {
        if (pending == null) {
            throw new IllegalStateException("JavaPlugin requires JavaPluginLoader");
        }
        pending.accept(plugin);
    }

    /**
     * Only setEnabled runs here; Bukkit's loader also fires a PluginEnableEvent and logs, instead
     * of throwing, what onEnable throws.
     */
    public void enablePlugin(Plugin plugin) {
        ((JavaPlugin) plugin).setEnabled(true);
    }

    /**
     * Likewise no PluginDisableEvent fires, and an exception from onDisable is thrown to the
     * caller.
     */
    public void disablePlugin(Plugin plugin) {
        ((JavaPlugin) plugin).setEnabled(false);
    }
}
