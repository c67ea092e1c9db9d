/*
 * Tests quit handling: the leave broadcast and its online count, the silent node, disabled quit
 * messages, the quit sound and the quit action lines.
 */
package wp.jaina;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class QuitTest extends ServerTest {

    @Test
    void quitMessageCountsTheLeavingPlayerOut() {
        type("join Steve", "join Alex", "quit Steve");
        // The count already leaves Steve out, so two joined players give 1 online.
        assertTrue(saw("[Broadcast] §8[§c-§8] §7Steve §8(§71 online§8)"));
    }

    @Test
    void silentNodeKeepsTheServersMessageAndDisabledClearsIt() throws Exception {
        type("join Steve", "join Alex", "lp user Steve permission set welcomerplus.silent.leave true", "quit Steve");
        assertTrue(saw("[Broadcast] §eSteve left the game"));
        edit("config.yml", "  Quit_Messages:\n    Enabled: true", "  Quit_Messages:\n    Enabled: false");
        type("quit Alex");
        // Disabled quit messages clear the server's line as well as the plugin's.
        assertFalse(saw("Alex left the game"));
        assertFalse(saw("§7Alex §8("));
    }

    @Test
    void quitSoundToEveryoneHoldingTheNode() {
        type("join Steve", "join Alex", "join Bob", "lp user Bob permission set welcomerplus.sound.leave false", "quit Steve");
        // The leaving player and Alex hear the sound, and Bob, whose node is set to false, does
        // not.
        assertTrue(saw("[to Steve] sound: BLOCK_NOTE_BLOCK_BASS at 0.5,64.0,0.5 in world volume 1.0 pitch 1.0"));
        assertTrue(saw("[to Alex] sound: BLOCK_NOTE_BLOCK_BASS"));
        assertFalse(saw("[to Bob] sound: BLOCK_NOTE_BLOCK_BASS"));
    }

    @Test
    void quitActionLinesRun() {
        type("join Steve", "quit Steve");
        assertTrue(saw("§7Steve left the server."));
    }
}
