/*
 * Drives the Settings screen that MainActivity's drawer opens, and checks it against the stored
 * preferences and the server. The signed-in test finds both notification switches on and turns
 * each one off. After each click it waits for the stored preference to change and for a
 * confirmation toast. It then relaunches with the preferences forced on and expects the server's
 * off values to replace them, with no new update request logged. The guest test checks that the
 * email row is hidden and that the policy and terms rows open a content page.
 */
package com.lorroto.philippinefestival;

import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.lorroto.philippinefestival.fragments.ContentFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.lorroto.philippinefestival.NotificationsTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SettingsTest extends AppTestBase {

    /** Opens Settings from the drawer; returns its view. */
    private static View openSettings(MainActivity main) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_setting, 0);
        // Polls until the fragment tagged "Settings" is visible, so the view returned is from a
        // shown fragment and not one that has not been created yet.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("Settings").isVisible());
        return main.getSupportFragmentManager().findFragmentByTag("Settings").getView();
    }

    @Test
    public void switchesShowTheServerSettingsAndTogglingUpdatesThem() {
        View settings = openSettings(NotificationsTest.signIn("settings.user@festival.test").get());
        Switch push = settings.findViewById(R.id.switch_push_notif);
        Switch email = settings.findViewById(R.id.switch_email_notif);
        // A new account starts with both notifications on, so each click below turns one off.
        assertTrue(push.isChecked() && email.isChecked());
        ClassUserPreferences prefs = new ClassUserPreferences(RuntimeEnvironment.getApplication());
        push.performClick();
        // Polls the stored preference before the toast is read, so the toggle has been fully
        // handled by then.
        waitFor(() -> !prefs.isPushNotificationEnabled());
        assertEquals("Push notification setting updated.", ShadowToast.getTextOfLatestToast());
        email.performClick();
        waitFor(() -> !prefs.isEmailNotificationEnabled());
        assertEquals("Email notification setting updated.", ShadowToast.getTextOfLatestToast());

        // preferences left on (another account on this device): the server's values replace them, without an echo
        prefs.setPushNotifSetting(1);
        prefs.setEmailNotifSetting(1);
        // Counts the update requests logged so far; the last assertion expects the relaunch to add
        // none.
        int updates = logged("UPDATE_SETTINGS request:");
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The fragment is looked up right after setup, without opening the drawer, so the
        // relaunched activity must already hold it.
        View fetched = again.getSupportFragmentManager().findFragmentByTag("Settings").getView();
        waitFor(() -> !((Switch) fetched.findViewById(R.id.switch_push_notif)).isChecked()
                && !((Switch) fetched.findViewById(R.id.switch_email_notif)).isChecked());
        assertTrue(!prefs.isPushNotificationEnabled() && !prefs.isEmailNotificationEnabled());
        assertEquals(updates, logged("UPDATE_SETTINGS request:"));
    }

    private static String page(MainActivity main) {
        // Returns the txt_content text when the container shows a ContentFragment, and an empty
        // string otherwise, so the waits below can poll without a failed cast.
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ContentFragment
                ? ((TextView) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                .getView().findViewById(R.id.txt_content)).getText().toString() : "";
    }

    @Test
    public void guestSeesNoEmailRowAndTheRowsOpenPolicyAndTerms() {
        launch(LoginActivity.class).findViewById(R.id.btn_guest).performClick();
        MainActivity main = NotificationsTest.main().get();
        View settings = openSettings(main);
        assertEquals(View.GONE, settings.findViewById(R.id.lnr_item_email).getVisibility());
        settings.findViewById(R.id.lnr_policy).performClick();
        waitFor(() -> page(main).startsWith("We keep your name, email, phone number and avatar"));
        // Going back returns to Settings, whose earlier view is reused to click the second row.
        main.onBackPressed();
        settings.findViewById(R.id.lnr_condition).performClick();
        waitFor(() -> page(main).startsWith("By using this app you agree"));
    }
}
