package com.pelbelia.phonelive;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.BackendServer;

import java.util.function.BooleanSupplier;

/**
 * Test helper: the stand-in server with fresh data and a fresh AppConfig, and waiting for
 * answers that reach the main looper.
 */
public class Backend {

    public static void start() throws Exception {
        BackendServer.start(BackendServer.DEFAULT_PORT);
        AppConfig.getInstance().setConfig(null);
    }

    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }
}
