package wp.jaina;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CountDownLatch;

import org.junit.jupiter.api.Test;

class JoinTest extends ServerTest {

    @Test
    void firstJoinThenReturningJoinAcrossARestart() throws Exception {
        type("join Steve");
        assertTrue(saw("[Broadcast] §dSteve §7joined for the first time! §8(§7player #1§8)"));
        // Restarting in the same folder makes Steve's second join a returning one, and the
        // expected line then shows the online count instead of a first-join number.
        stop();
        start();
        type("join Steve");
        assertTrue(saw("[Broadcast] §8[§a+§8] §7Steve §8(§71 online§8)"));
    }

    @Test
    void silentNodeKeepsTheServersMessageAndDisabledClearsIt() throws Exception {
        // A player holding welcomerplus.silent.join gets the server's default join line instead of
        // the plugin's.
        type("lp user Steve permission set welcomerplus.silent.join true", "join Steve");
        assertTrue(saw("[Broadcast] §eSteve joined the game"));
        edit("config.yml", "  Join_Messages:\n    Enabled: true", "  Join_Messages:\n    Enabled: false");
        type("join Alex");
        // With join messages disabled, no broadcast mentions Alex, so the server's own line is
        // cleared too.
        assertTrue(server.output.stream().noneMatch(line -> line.startsWith("[Broadcast]") && line.contains("Alex")));
    }

    @Test
    void titlesAfterASecondToThePlayerOrEveryone() {
        // Alex joins, quits and rejoins, so his second join is a returning one, while Steve's is a
        // first join.
        type("join Alex", "quit Alex", "join Steve", "join Alex");
        // Titles are due after 20 ticks: none has been sent at tick 19, and both have been sent at
        // tick 20.
        server.tick(19);
        assertFalse(saw("title:"));
        server.tick(1);
        // The first-join title reaches other online players such as Alex, while the welcome-back
        // title goes only to the player who joined.
        assertTrue(saw("[to Alex] title: §dWelcome | §7Steve joined for the first time (10, 70, 20)"));
        assertTrue(saw("[to Alex] title: §aWelcome back | §7Alex (10, 70, 20)"));
        assertFalse(saw("[to Steve] title: §aWelcome back"));
    }

    @Test
    void eachTitleFollowsItsOwnBroadcastFlagAndNode() throws Exception {
        // The pairs swap the two Broadcast flags: the temporary word 'swap' keeps the second
        // replacement from undoing the first, so false becomes true and true becomes false.
        edit("messages.yml", "Broadcast: false", "Broadcast: swap", "Broadcast: true", "Broadcast: false", "Broadcast: swap", "Broadcast: true");
        type("join Alex", "lp user Bob permission set welcomerplus.title.join false", "join Bob", "quit Bob", "join Bob", "join Steve");
        server.tick(20);
        // After the swap the first-join title goes only to the joining player.
        assertTrue(saw("[to Steve] title: §dWelcome | §7Steve"));
        assertFalse(saw("[to Alex] title: §dWelcome | §7Steve"));
        // Bob's welcome-back title would now go to everyone, but his title node set to false stops
        // it.
        assertFalse(saw("title: §aWelcome back | §7Bob"));
    }

    @Test
    void motdAfterItsDelayWithACenteredLine() {
        type("join Steve");
        server.tick(19);
        assertFalse(saw("players online"));
        server.tick(1);
        // An exact match, because the first MOTD line is centred with 16 leading spaces.
        assertTrue(server.output.contains("[to Steve] " + " ".repeat(16) + "§a§lWelcome, Steve!"));
        assertTrue(saw("[to Steve] §7There are §a1 §7players online."));
    }

    @Test
    void fireworkAndItsPermissionOption() throws Exception {
        type("join Steve");
        server.tick(20);
        // Default firework: its type, both colours as hex, flicker, trail and power, at the
        // player's position.
        assertTrue(saw("[firework at 0.5,64.0,0.5 in world] BALL_LARGE #FF0000 #00FFFF flicker trail power 1"));
        // Enabling the permission option with an empty node name logs a warning when Alex's
        // firework is due.
        edit("config.yml", "    Enabled: false\n    Name: firework", "    Enabled: true\n    Name: ''");
        server.output.clear();
        type("join Alex");
        server.tick(20);
        assertTrue(saw("[WARNING] [WelcomerPlus] The firework permit is enabled, but no valid permit has been provided!"));
        edit("config.yml", "Name: ''", "Name: vip");
        type("lp user Bob permission set welcomerplus.vip true", "join Bob", "join Eve");
        server.tick(20);
        // One firework since the clear: none for Alex with the empty node name, one for Bob who
        // holds welcomerplus.vip, and none for Eve.
        assertEquals(1, server.output.stream().filter(line -> line.startsWith("[firework")).count());
    }

    @Test
    void joinSoundItsFallbackAndAFixedLocation() throws Exception {
        type("join Steve");
        assertTrue(saw("[to Steve] sound: ENTITY_PLAYER_LEVELUP at 0.5,64.0,0.5 in world volume 1.0 pitch 1.0"));
        // An unknown sound name and a fixed x,y,z,world location replace the defaults.
        edit("config.yml", "ENTITY_PLAYER_LEVELUP;1.0;1.0\n    Location: Player", "NOPE;1.0;1.0\n    Location: 1,2,3,world");
        type("join Alex");
        assertTrue(saw("[WARNING] [WelcomerPlus] Invalid sound configuration for join event. Using default sound."));
        // The fallback plays at the fixed location with its own volume 10.0 and pitch 0.1, not the
        // configured 1.0;1.0.
        assertTrue(saw("[to Alex] sound: BLOCK_NOTE_BLOCK_PLING at 1.0,2.0,3.0 in world volume 10.0 pitch 0.1"));
    }

    @Test
    void joinActionLinesInOrderWithAWait() throws Exception {
        // Swaps the single welcome action for one line of each action kind, ending with a wait of
        // 2 and a message after it.
        edit("config.yml", "    - 'message: &7Welcome to the server, &a%player%&7!'", String.join("\n",
                "    - 'player_bypass: say bypass %player%'", "    - 'player: wp about'", "    - 'message: &7Rules: be kind'",
                "    - 'console: say console'", "    - 'send: hello'", "    - 'gamemode: creative'",
                "    - 'give_potion_effect: speed;200;1;true'", "    - 'remove_potion_effect: speed'",
                "    - 'title: 5;40;5;&aHi;none'", "    - 'wait: 2'", "    - 'message: later'"));
        type("join Steve");
        assertTrue(saw("[Broadcast] [CONSOLE] bypass Steve"));
        assertTrue(saw("[to Steve] §7Authors: §dJaina"));
        assertTrue(saw("[to Steve] §7Rules: be kind"));
        assertTrue(saw("[Broadcast] [CONSOLE] console"));
        assertTrue(saw("[Broadcast] <Steve> hello"));
        assertTrue(saw("[to Steve] game mode: CREATIVE"));
        assertTrue(saw("[to Steve] effect: SPEED for 200 ticks, amplifier 1"));
        assertTrue(saw("[to Steve] effect removed: SPEED"));
        // A subtitle of 'none' leaves the subtitle empty.
        assertTrue(saw("[to Steve] title: §aHi |  (5, 40, 5)"));
        // Nothing after the wait has run yet, including the join line that follows the action
        // lines.
        assertFalse(saw("later"));
        assertFalse(saw("joined, "));
        // A wait of 2 lasts 40 ticks; after them, the later message and the remaining join line
        // both appear.
        server.tick(40);
        assertTrue(saw("[to Steve] later"));
        assertTrue(saw("§7Steve joined, §a1 §7online."));
    }

    @Test
    void badActionLinesAreLoggedAndSkipped() throws Exception {
        edit("config.yml", "    - 'message: &7Welcome to the server, &a%player%&7!'", String.join("\n",
                "    - 'nonsense'", "    - 'wait: soon'", "    - 'title: 1;2;&aX'", "    - 'gamemode: flying'", "    - 'shout: x'"));
        type("join Steve");
        assertTrue(saw("[WARNING] [WelcomerPlus] Invalid command format: nonsense"));
        assertTrue(saw("[WARNING] [WelcomerPlus] Invalid wait time in command: soon"));
        assertTrue(saw("[WARNING] [WelcomerPlus] Invalid title command format: 1;2;&aX"));
        // An unknown game mode falls back to ADVENTURE and is still applied.
        assertTrue(saw("[WARNING] [WelcomerPlus] Invalid gamemode specified: flying. Defaulting to ADVENTURE."));
        assertTrue(saw("[to Steve] game mode: ADVENTURE"));
        assertTrue(saw("[WARNING] [WelcomerPlus] Invalid sender type in command: x"));
        // Bad lines are skipped without stopping the rest of the list.
        assertTrue(saw("§7Steve joined, §a1 §7online."));
    }

    @Test
    void updateNoticeForOpsAndNotifyHolders() throws Exception {
        stop();
        // A newer remote version is set before starting, so the check made on enable finds an
        // update.
        remoteVersion = "9.9.9";
        start();
        await("There is a new version available.");
        type("op Steve", "join Steve", "join Alex");
        // The notice is sent 40 ticks after the join, not at tick 39.
        server.tick(39);
        assertFalse(saw("[click:"));
        server.tick(1);
        assertTrue(saw("[to Steve] §f§8[§aWelcome§ar§9Plus§8] §cThere is a new version available. §e(§79.9.9§e)"
                + " [click: https://www.spigotmc.org/resources/97149/] [hover: Click here to download it!]"));
        // Only Steve, made op, gets the clickable notice; Alex gets none.
        assertEquals(1, server.output.stream().filter(line -> line.contains("[click:")).count());
    }

    @Test
    void joinBeforeTheUpdateCheckAnswers() throws Exception {
        stop();
        // A latch that is not yet open holds the update check unanswered, so the join happens
        // while the check is still pending; stop opens it afterwards.
        answer = new CountDownLatch(1);
        remoteVersion = "9.9.9";
        start();
        type("op Steve", "join Steve");
        // The join event raises no error, and the first-join broadcast still goes out.
        assertFalse(saw("Could not pass event"));
        assertTrue(saw("[Broadcast] §dSteve §7joined for the first time!"));
    }

    @Test
    void placeholdersCountUniquePlayersAndUsePlaceholderApi() throws Exception {
        edit("messages.yml", "players have joined this server.", "players have joined, %player_name%.");
        type("join Steve", "join Alex", "quit Steve", "join Steve");
        server.tick(20);
        assertTrue(saw("[to Steve] §72 players have joined, Steve."));
    }
}
