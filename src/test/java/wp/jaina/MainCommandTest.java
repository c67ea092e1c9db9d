/*
 * Tests the wp command from the console and from a player: help, about, reload, free, and the
 * replies to unknown arguments and missing permissions.
 */
package wp.jaina;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class MainCommandTest extends ServerTest {

    @Test
    void helpForPlayersAndConsoleWithoutTheUsageLine() {
        type("wp", "join Steve", "chat Steve /wp help");
        assertTrue(saw("§7 - §6wp help §8Shows this message."));
        // Help lines sent to a player carry a leading slash, and console lines do not.
        assertTrue(saw("[to Steve] §7 - §6/wp help §8Shows this message."));
        assertFalse(saw("[help|about|reload|free]"));
    }

    @Test
    void aboutShowsNameVersionAndAuthors() {
        type("wp about");
        assertTrue(saw("§7===== §aAbout WelcomerPlus §7====="));
        assertTrue(saw("§7Version: §e1.0.0"));
        assertTrue(saw("§7Authors: §dJaina"));
    }

    @Test
    void reloadReadsBothFilesAgain() throws Exception {
        edit("messages.yml", "The configuration files have been reloaded.", "Read again.");
        // The reload that edit triggers answers with the edited text, which shows messages.yml was
        // read again.
        assertTrue(saw("§8[§aWelcome§ar§9Plus§8] §aRead again."));
        edit("config.yml", "Welcome to the server", "Hello");
        type("join Steve");
        assertTrue(saw("[to Steve] §7Hello, §aSteve§7!"));
    }

    @Test
    void freeReportsTheBytesFreed() throws Exception {
        type("wp free");
        // The freed amount can be negative, so the pattern allows a minus sign.
        assertTrue(server.output.stream().anyMatch(line -> line.matches("§8\\[.*§aFreed §b-?\\d+ §abytes of RAM\\.")));
        // A Free_Ram message of 'none' sends nothing, while an empty one falls back to a built-in
        // text.
        edit("messages.yml", "&aFreed &b%freeMemory% &abytes of RAM.", "none");
        server.output.clear();
        type("wp free");
        assertFalse(saw("bytes of RAM"));
        edit("messages.yml", "Free_Ram: 'none'", "Free_Ram: ''");
        type("wp free");
        assertTrue(saw("§abytes of RAM have been freed!"));
    }

    @Test
    void refusalsAndTheOpPass() {
        type("wp nothing", "join Steve", "chat Steve /wp reload", "chat Steve /wp nothing");
        assertTrue(saw("§cUnknown argument. Type §ewp help§c."));
        assertTrue(saw("[to Steve] §8[§aWelcome§ar§9Plus§8] §cYou do not have permission to do that."));
        // An unknown argument from a player shows the help instead of the console's refusal line.
        assertTrue(saw("[to Steve] §7 - §6/wp help"));
        assertFalse(saw("[to Steve] §8[§aWelcome§ar§9Plus§8] §aThe configuration files have been reloaded."));
        // Being op is enough for reload without any node.
        type("op Steve", "chat Steve /wp reload");
        assertTrue(saw("[to Steve] §8[§aWelcome§ar§9Plus§8] §aThe configuration files have been reloaded."));
    }
}
