/*
 * Resets shared test state and drives asynchronous work to completion. start closes every activity
 * opened through launch, clears recorded dialogs and toasts, restarts the server and clears the
 * app config. await alternates main-looper idling with real sleeps until a condition holds, and
 * the other helpers use it to wait for the next started intent, dialog or toast.
 */
package com.pelbelia.phonelive;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import backend.BackendServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Test helper: the stand-in server with fresh data, activities that are closed before the next
 * test (their pages leave the event bus), and waiting for answers that reach the main looper.
 */
public class Backend {

    /**
     * Controllers of the activities opened via launch, kept until the next start tears them down
     * in launch order.
     */
    private static final List<ActivityController<?>> sLaunched = new ArrayList<>();

    public static void start() throws Exception {
        for (ActivityController<?> controller : sLaunched) {
            controller.pause().stop().destroy();
        }
        sLaunched.clear();
        ShadowAlertDialog.reset();
        ShadowToast.reset();
        // Tests edit BackendServer.data() only after this call, and before launching the screen
        // that reads the data.
        BackendServer.start(BackendServer.DEFAULT_PORT);
        AppConfig.getInstance().setConfig(null);
    }

    public static <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        sLaunched.add(controller);
        return controller.get();
    }

    /**
     * Each of up to 500 rounds runs the main-looper tasks due within 20 ms of simulated time,
     * checks the condition, then sleeps 20 ms so network threads can answer. After about 10
     * seconds of sleeping it fails the test. A condition of true simply runs whatever is already
     * posted, once.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    public static Intent nextStarted() throws InterruptedException {
        final Intent[] intent = new Intent[1];
        // The lambda keeps the intent it polled, because getNextStartedActivity removes it from
        // the queue and a second call would return a different one.
        await(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return intent[0];
    }

    public static AlertDialog dialog() throws InterruptedException {
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    public static String toast() throws InterruptedException {
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }
}
