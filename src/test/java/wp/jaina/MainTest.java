/*
 * Tests enabling and disabling: the default files, the hook messages, the update check and its
 * switch, and what happens when LuckPerms or PlaceholderAPI is missing.
 */
package wp.jaina;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

class MainTest extends ServerTest {

    @Test
    void enableWritesFilesHooksAndChecksForUpdates() throws Exception {
        assertTrue(new File(folder, "plugins/WelcomerPlus/config.yml").isFile());
        assertTrue(new File(folder, "plugins/WelcomerPlus/messages.yml").isFile());
        assertTrue(saw("uploaded successfully. §7§o( Version: §6§o1.0.0"));
        assertTrue(saw("Hooked into §aPlaceholderAPI"));
        assertTrue(saw("Hooked into §aLuckPerms"));
        await("[WARNING] [WelcomerPlus] Could not check for updates!");
        await("You are running the latest version!");
        edit("config.yml", "Update-Checker: true", "Update-Checker: false");
        stop();
        // With the checker off, a restart makes no update check at all.
        asked.set(0);
        start();
        assertEquals(0, asked.get());
    }

    @Test
    void noPermissionPluginDisablesThePlugin() throws Exception {
        stop();
        start("PlaceholderAPI");
        assertTrue(saw("[WARNING] [WelcomerPlus] No permission plugin found, disabling the plugin..."));
        assertTrue(saw("The plugin and files have been saved."));
        type("join Steve", "wp about");
        assertTrue(saw("[Broadcast] §eSteve joined the game"));
        assertTrue(saw("Cannot execute command 'wp' in plugin WelcomerPlus - plugin is disabled."));
    }

    @Test
    void withoutPlaceholderApiBuiltInPlaceholdersStillWork() throws Exception {
        stop();
        start("LuckPerms");
        assertTrue(saw("§cPlugin §ePlaceholderAPI §cis hooked not found!"));
        // Without PlaceholderAPI the built-in placeholders still expand, and %player_name% stays
        // as typed.
        edit("messages.yml", "&7%player% &8(&7%online% online", "&7%player% %player_name% &8(&7%online% online");
        type("join Steve", "quit Steve", "join Steve");
        assertTrue(saw("[Broadcast] §8[§a+§8] §7Steve %player_name% §8(§71 online§8)"));
    }

    @Test
    void disableSaysTheFilesAreSaved() {
        assertFalse(saw("have been saved"));
        // Stopping the server disables the plugin, and only then does the saved message appear.
        server.stop();
        assertTrue(saw("§eThe plugin and files have been saved. §7§o( Version: §6§o1.0.0"));
    }
}
