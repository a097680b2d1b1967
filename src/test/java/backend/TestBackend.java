package backend;

import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the back end's stand-in in the test's JVM, where appConfig.json points (port 8080), with the
 * test's own data: a resource under backend/ in src/test/resources, or JSON text. Stops it after each test.
 */
public class TestBackend extends ExternalResource {
    private final String data;
    public Backend backend;

    public TestBackend(String data) {
        this.data = data;
    }

    @Override
    protected void before() throws IOException {
        String json = data;
        if (!data.trim().startsWith("{")) {
            try (InputStream in = TestBackend.class.getResourceAsStream("/backend/" + data)) {
                json = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            }
        }
        backend = new Backend(8080, json);
    }

    @Override
    protected void after() {
        backend.stop();
    }

    /** Lets the main looper run in real time until done says so, at most 15 s; answers done's last word. */
    public static boolean await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }
}
