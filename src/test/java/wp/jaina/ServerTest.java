package wp.jaina;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/**
 * Loads the built plugin into the stand-in server in a temporary folder, as the server's start
 * does. The update check is answered here: remoteVersion, or unreachable while it is null;
 * asked counts the checks.
 */
abstract class ServerTest {

    /**
     * Static and volatile: the check handler is registered once per JVM, and it reads these off
     * the test thread.
     */
    static volatile String remoteVersion;
    /**
     * A count of 0 answers checks at once. A test that sets count 1 holds them until stop.
     */
    static volatile CountDownLatch answer = new CountDownLatch(0);
    static final AtomicInteger asked = new AtomicInteger();

    static {
        StandInServer.answerUpdateChecks(() -> {
            asked.incrementAndGet();
            answer.await();
            if (remoteVersion == null) {
                throw new IOException("unreachable");
            }
            return remoteVersion;
        });
    }

    @TempDir
    File folder;
    StandInServer server;

    @BeforeEach
    void start() throws Exception {
        // Tests start again with fewer names to leave a plugin out.
        start("LuckPerms", "PlaceholderAPI");
    }

    void start(String... standIns) throws Exception {
        server = new StandInServer(folder, standIns);
        server.loadPlugin(new File("target/classes"));
        server.enablePlugins();
    }

    @AfterEach
    void stop() {
        server.stop();
        // The next test starts with the check unreachable.
        remoteVersion = null;
        // Releases a check that answer is still holding, so its thread is not left blocked.
        answer.countDown();
    }

    void type(String... lines) {
        for (String line : lines) {
            server.console(line);
        }
    }

    boolean saw(String text) {
        return server.output.stream().anyMatch(line -> line.contains(text));
    }

    void await(String text) throws InterruptedException {
        // Gives up after 100 tries of 50 ms each, about 5 seconds.
        for (int i = 0; i < 100 && !saw(text); i++) {
            Thread.sleep(50);
        }
        assertTrue(saw(text), text);
    }

    /** Replaces text in one of the plugin's files, pair by pair, then has the plugin read them again. */
    void edit(String file, String... fromTo) throws IOException {
        Path path = folder.toPath().resolve("plugins/WelcomerPlus/" + file);
        String content = Files.readString(path);
        // fromTo must have an even count. Each "from" must be present once the earlier pairs have
        // been applied, and replace changes every occurrence.
        for (int i = 0; i < fromTo.length; i += 2) {
            assertTrue(content.contains(fromTo[i]), fromTo[i]);
            content = content.replace(fromTo[i], fromTo[i + 1]);
        }
        Files.writeString(path, content);
        // The console reload re-reads both files and prints its reload message.
        type("wp reload");
    }
}
