/*
 * Runs the app the way a user starts it. It makes sure the local server answers, builds
 * SplashActivity under Robolectric, then keeps running the main looper for a fixed time. Each
 * activity the app asks to start is built from the app's own intent. Every screen reached is
 * printed as its activity's simple name, followed by the visible texts of its view tree collected
 * depth-first. Screens are followed but never clicked.
 */
package com.lorroto.philippinefestival;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's host here: starts the server stand-in (unless one already answers) and SplashActivity under
 * Robolectric, then prints each screen the app reaches, its activity and visible texts. Not a test: the
 * README's start command runs it by name.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void run() throws Exception {
        AppTestBase.startServer();
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        print(screen);
        // Deadline in wall-clock milliseconds: with host.seconds unset it is 10 * 1000 ms from
        // now.
        long end = System.currentTimeMillis() + Long.getLong("host.seconds", 10) * 1000;
        while (System.currentTimeMillis() < end) {
            AppTestBase.idle();
            // getNextStartedActivity consumes the recorded intent, so each start is built at most
            // once; null means nothing new was started since the last pass.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                screen = Robolectric.buildActivity(type, next).setup().get();
                AppTestBase.idle();
                print(screen);
            }
        }
    }

    private static void print(Activity activity) {
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("== " + activity.getClass().getSimpleName() + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        // A view that is not VISIBLE hides its whole subtree, so the walk stops there.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty EditText contributes its hint; any other TextView contributes its text, and
            // an empty one is skipped by the length check below.
            CharSequence shown = text.getText().length() > 0 || !(view instanceof EditText) ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) texts.append("\n   ").append(shown);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
