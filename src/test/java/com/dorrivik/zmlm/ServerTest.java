package com.dorrivik.zmlm;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dorrivik.stubs.server.ApiServer;

import java.util.function.BooleanSupplier;

import org.junit.Before;

/**
 * Base of the tests that run the app against the server replacement, fresh from its seed data.
 */
public abstract class ServerTest {

    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.startForApp();
        server.reset();
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        shadowOf(getMainLooper()).idle();
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue("condition not met in 10 s", condition.getAsBoolean());
    }
}
