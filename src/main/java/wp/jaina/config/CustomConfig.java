package wp.jaina.config;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

import wp.jaina.Main;

/**
 * One YAML file in the plugin's data folder (or a folder inside it), written from the jar's
 * default of the same name when missing.
 */
public class CustomConfig {

    private final String fileName;
    private final String folderName;
    private final Main plugin;
    private File file;
    private FileConfiguration fileConfiguration;

    public CustomConfig(String fileName, String folderName, Main plugin) {
        this.fileName = fileName;
        this.folderName = folderName;
        this.plugin = plugin;
    }

    /**
     * Must run before getConfig, which returns null until then. A file that is already present is
     * never overwritten.
     */
    public void registerConfig() {
        File folder = folderName == null ? plugin.getDataFolder() : new File(plugin.getDataFolder(), folderName);
        file = new File(folder, fileName);
        if (!file.exists()) {
            // Jar resource paths always use '/', so this path is joined by hand rather than taken
            // from the File.
            plugin.saveResource(folderName == null ? fileName : folderName + "/" + fileName, false);
        }
        reloadConfig();
    }

    public FileConfiguration getConfig() {
        return fileConfiguration;
    }

    public void reloadConfig() {
        fileConfiguration = YamlConfiguration.loadConfiguration(file);
    }
}
