package com.lorroto.philippinefestival;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.lorroto.philippinefestival.app.Config;
import com.lorroto.philippinefestival.database.AppDatabase;
import com.lorroto.philippinefestival.database.OfflineDatabase;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.Callable;

import standin.server.FestivalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as it is started: the server stand-in on this machine (the festival.ip setting points the app
 * at it), SplashActivity first, and each activity the app starts built from the app's own intent.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    static FestivalServer server;

    @Before
    public void startServerOnce() throws Exception {
        startServer();
        AppDatabase.destroyInstance();
    }

    /** The database singleton outlives Robolectric's per-test application: each test starts with its own. */
    @After
    public void closeDatabase() throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (databaseWorkRuns() && System.currentTimeMillis() < end) Thread.sleep(20);
        AppDatabase.destroyInstance();
        ApplicationController.getInstance().getSocket().disconnect();
    }

    /** Whether a thread of OfflineDatabase is still at work (its results would go to a closed database). */
    private static boolean databaseWorkRuns() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().startsWith(OfflineDatabase.class.getName())) return true;
            }
        }
        return false;
    }

    /** Starts the stand-in on the ports the app's Config uses, unless one already answers there. */
    static synchronized void startServer() throws Exception {
        String host = Uri.parse(Config.IP).getHost();
        if (server != null || answers(host)) return;
        server = FestivalServer.start(host, 80, 3001, new File("stubs/server/festival-data.json"));
    }

    private static boolean answers(String host) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(host, 80), 200);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Runs what is due on the main looper, giving background work a moment. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(20);
        } catch (InterruptedException ignored) {
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (requests, database threads and timers finish). */
    static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) fail("condition not reached in time");
                idle();
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the next activity the app starts, checks its class and builds it from the app's intent. */
    static <T extends Activity> T next(Class<T> type) {
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, started[0]).setup().get();
        idle();
        return activity;
    }

    /** Logs in by email through the screens and verifies with the PIN the stand-in made. */
    static void logIn(String email) {
        LoginActivity login = launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.txt_email)).setText(email);
        login.findViewById(R.id.btn_submit).performClick();
        VerificationActivity verification = next(VerificationActivity.class);
        String pin = server.lastPin(email);
        ViewGroup box = verification.findViewById(R.id.txt_pin);
        for (int i = 0; i < 4; i++) {
            ((EditText) box.getChildAt(i)).setText(pin.substring(i, i + 1));
        }
        verification.findViewById(R.id.btn_verify).performClick();
    }

    /** Continues as guest from the login screen to the main screen. */
    static MainActivity guest() {
        launch(LoginActivity.class).findViewById(R.id.btn_guest).performClick();
        return next(MainActivity.class);
    }

    /** The app from its start: SplashActivity, then the screen it routes to. */
    static <T extends Activity> T launch(Class<T> expected) {
        Robolectric.buildActivity(SplashActivity.class).setup();
        return next(expected);
    }
}
