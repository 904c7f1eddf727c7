/*
 * Robolectric tests that drive MainActivity the way a user does: each test reaches it through
 * LoginActivity, as a guest or by email sign-in plus the profile form, and then builds the
 * activity from the intent the app started. Tab clicks, drawer taps and toolbar buttons are
 * simulated, and the tests check the fragments, toolbar titles, drawer lock, dialogs and started
 * intents that result. The inherited `server` is shared state: it answers the app's requests and
 * records device tokens, and guestWhoseInviteRequestFailed stops it and then restarts it through
 * restartServer. The small helpers read the fragment manager either by tag or by the container id.
 */
package com.lorroto.philippinefestival;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.nkzawa.socketio.client.Socket;
import com.lorroto.philippinefestival.app.Config;
import com.lorroto.philippinefestival.database.AppDatabase;
import com.lorroto.philippinefestival.fragments.BlankFragment;
import com.lorroto.philippinefestival.fragments.ContentFragment;
import com.lorroto.philippinefestival.fragments.NotificationFragment;
import com.lorroto.philippinefestival.fragments.PartnershipFragment;
import com.lorroto.philippinefestival.fragments.SupportFragment;
import com.lorroto.philippinefestival.models.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import standin.server.FestivalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTestBase {

    /**
     * Expected share text for the invite test; it is built from Config.BASE_URL, so a different
     * base address changes the expected text with it.
     */
    private static final String INVITE = "Join me at the festival! Get the app - " + Config.BASE_URL + "html_files/invite.html";

    @Test
    public void tabsShowTheirScreenWithTitleAndReselectPopsBackStack() {
        // The signed-in visitor's main screen, built from the intent that the profile form
        // started.
        MainActivity main = build(signIn("tabs.visitor@festival.test")).get();
        // Position 1 is the Venue tab.
        tab(main, 1);
        // The venue name arrives from the server, so the test waits for it before checking which
        // fragment is in front.
        waitFor(() -> "Central Park Event Square".equals(((TextView) main.findViewById(R.id.txt_venue)).getText().toString()));
        assertTrue(shown(main, "Venue"));
        // shown() is false both when the home fragment is hidden and when it is absent.
        assertFalse(shown(main, "Philippine Festival"));
        assertEquals("Venue", title(main));
        // The sponsor button is expected to take clicks only while the home tab is in front.
        assertFalse(main.findViewById(R.id.btn_sponsor).isClickable());

        // Opening a drawer screen adds a back-stack entry; selecting the Venue tab again is
        // expected to pop it, which brings the count back to 0 and restores the tab's title.
        drawerItem(main, R.id.nav_about);
        waitFor(() -> "About Philippine Festival".equals(title(main)));
        tab(main, 1);
        waitFor(() -> main.getSupportFragmentManager().getBackStackEntryCount() == 0 && "Venue".equals(title(main)));
        assertTrue(shown(main, "Venue"));

        // Returning to tab 0 hides Venue and makes the sponsor button clickable again.
        tab(main, 0);
        waitFor(() -> shown(main, "Philippine Festival") && !shown(main, "Venue"));
        assertEquals("Philippine Festival", title(main));
        assertTrue(main.findViewById(R.id.btn_sponsor).isClickable());
    }

    @Test
    public void drawerItemsOpenTheirScreensWithBackArrowAndBack() {
        MainActivity main = build(signIn("drawer.visitor@festival.test")).get();
        NavigationView nav = main.findViewById(R.id.nav_view);
        // The header shows the first and last name entered in signIn ("Test", "Visitor") and the
        // sign-in email.
        assertEquals("Test Visitor", ((TextView) nav.getHeaderView(0).findViewById(R.id.txt_full_name)).getText().toString());
        assertEquals("drawer.visitor@festival.test", ((TextView) nav.getHeaderView(0).findViewById(R.id.txt_email)).getText().toString());

        drawerItem(main, R.id.nav_about);
        waitFor(() -> top(main) instanceof ContentFragment && "About Philippine Festival".equals(title(main)));
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // While a drawer screen is open, the drawer is locked closed and the toolbar shows the up
        // arrow in place of the drawer toggle.
        waitFor(() -> drawer.getDrawerLockMode(Gravity.START) == DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        assertTrue((main.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // The toolbar's navigation button is one of its ImageButton children, so clicking each
        // ImageButton child presses it.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick(); // the back arrow
        }
        // Back empties the back stack, restores the home title and unlocks the drawer.
        waitFor(() -> main.getSupportFragmentManager().getBackStackEntryCount() == 0 && "Philippine Festival".equals(title(main)));
        waitFor(() -> drawer.getDrawerLockMode(Gravity.START) == DrawerLayout.LOCK_MODE_UNLOCKED);

        // Reviews and Settings are found by a fragment tag that equals their toolbar title.
        for (int item : new int[]{R.id.nav_review, R.id.nav_setting}) {
            String tag = item == R.id.nav_review ? "Reviews" : "Settings";
            drawerItem(main, item);
            waitFor(() -> shown(main, tag) && tag.equals(title(main)));
            main.onBackPressed();
            waitFor(() -> !shown(main, tag) && "Philippine Festival".equals(title(main)));
        }

        // Partnership can be reached from the drawer and also from the sponsor button on the home
        // tab.
        drawerItem(main, R.id.nav_partnership);
        waitFor(() -> top(main) instanceof PartnershipFragment && "Sponsor Application".equals(title(main)));
        main.onBackPressed();
        // The test waits for the button to become clickable, so that its click lands on the home
        // screen rather than being ignored.
        waitFor(() -> main.getSupportFragmentManager().getBackStackEntryCount() == 0 && main.findViewById(R.id.btn_sponsor).isClickable());
        main.findViewById(R.id.btn_sponsor).performClick();
        waitFor(() -> top(main) instanceof PartnershipFragment);
        main.onBackPressed();

        drawerItem(main, R.id.nav_support);
        waitFor(() -> top(main) instanceof SupportFragment && "Support the Festival".equals(title(main)));
        main.onBackPressed();

        // For a signed-in user, Account opens CompleteProfileActivity with "view" set to 1; the
        // default of 0 makes a missing extra fail the check.
        drawerItem(main, R.id.nav_account);
        // getNextStartedActivity removes the intent it returns, so this is the intent started by
        // the Account tap and not an earlier one.
        Intent account = started();
        assertEquals(CompleteProfileActivity.class.getName(), account.getComponent().getClassName());
        assertEquals(1, account.getIntExtra("view", 0));
    }

    @Test
    public void guestGetsLoginEntryNoLogoutAndJoinScreenForChat() {
        MainActivity main = build(guestIntent()).get();
        NavigationView nav = main.findViewById(R.id.nav_view);
        // A guest sees the guest label in the header, the Account item relabelled to the login
        // text, and no Logout item.
        assertEquals(main.getString(R.string.lbl_guest_account), ((TextView) nav.getHeaderView(0).findViewById(R.id.txt_full_name)).getText().toString());
        assertEquals(main.getString(R.string.lbl_login), nav.getMenu().findItem(R.id.nav_account).getTitle().toString());
        assertFalse(nav.getMenu().findItem(R.id.nav_logout).isVisible());

        // Tab 4 is Chat; for a guest, the fragment under the "Chat" tag is a BlankFragment.
        tab(main, 4);
        waitFor(() -> shown(main, "Chat") && "Chat".equals(title(main)));
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("Chat") instanceof BlankFragment);

        drawerItem(main, R.id.nav_account);
        Intent login = started();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Only the presence of login_as_new_user is checked, not its value.
        assertTrue(login.hasExtra("login_as_new_user"));
    }

    /** Turned or closed, the main screen keeps one copy of each screen and leaves no network watcher behind. */
    @Test
    public void recreatedMainScreenHoldsEachScreenOnceAndReleasesItsWatchers() {
        ActivityController<MainActivity> controller = build(guestIntent());
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Baseline count of registered network callbacks, taken after setup so that the activity's
        // own callbacks are included.
        int watchers = shadowOf(manager).getNetworkCallbacks().size();
        // Seven FragmentBaseClass screens; the same count after recreate shows that restored
        // fragments were not added a second time.
        assertEquals(7, screens(controller.get()));
        controller.recreate();
        idle();
        assertEquals(7, screens(controller.get()));
        // Recreation must unregister the old callbacks as it registers new ones, so the count
        // matches the baseline.
        assertEquals(watchers, shadowOf(manager).getNetworkCallbacks().size());
        controller.pause().stop().destroy();
        // After destroy the count must be 0, not the baseline, so any callback left registered
        // fails the test.
        assertEquals(0, shadowOf(manager).getNetworkCallbacks().size());
    }

    private static long screens(MainActivity main) {
        // Counts only fragments that extend FragmentBaseClass, so other fragments held by the
        // manager do not change the expected 7.
        return main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof FragmentBaseClass).count();
    }

    @Test
    public void notificationBellShowsUnseenCountAndOpeningClearsIt() {
        MainActivity main = build(signIn("bell.visitor@festival.test")).get();
        // badge() is null until the toolbar menu has its action view, so the wait checks for null
        // before reading visibility.
        waitFor(() -> badge(main) != null && badge(main).getVisibility() == View.VISIBLE);
        // A new user is expected to have 3 unseen notifications from the server's data.
        assertEquals("3", badge(main).getText().toString());

        bell(main).performClick();
        // The badge is hidden as soon as the bell is clicked, before the notification screen
        // appears, so this check comes before the wait.
        assertEquals(View.INVISIBLE, badge(main).getVisibility());
        waitFor(() -> top(main) instanceof NotificationFragment && "Notifications".equals(title(main)));
    }

    @Test
    public void deviceTokenSavedThenLogoutRemovesItEmptiesDataAndReturnsToLogin() throws Exception {
        MainActivity main = build(signIn("logout.visitor@festival.test")).get();
        ClassUserPreferences preferences = new ClassUserPreferences(main);
        int userId = preferences.getUserID();
        // The device token is stored locally first; the server is then expected to hold it under
        // this user's id.
        waitFor(() -> preferences.getToken() != null);
        String token = preferences.getToken();
        assertTrue(server.deviceTokens(userId).contains(token));
        // Home content must already be cached, so that the emptying after logout is observable;
        // Room is queried off the main thread.
        waitFor(() -> onDbThread(() -> AppDatabase.getFileDatabase(main).homeContentModel().fetchData().size()) > 0);

        drawerItem(main, R.id.nav_logout);
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.lbl_dialog_logout), confirm.getContentView().getText().toString());
        // The positive button confirms the logout.
        confirm.getActionButton(DialogAction.POSITIVE).performClick();

        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(main.isFinishing());
        // Logout removes the token on the server, resets the user id to 0, nulls the token and
        // empties the home cache.
        assertFalse(server.deviceTokens(userId).contains(token));
        assertEquals(0, preferences.getUserID());
        assertNull(preferences.getToken());
        assertEquals(0, (int) onDbThread(() -> AppDatabase.getFileDatabase(main).homeContentModel().fetchData().size()));
    }

    @Test
    public void logoutRefusedByServerClosesProgressDialogAndKeepsUser() {
        MainActivity main = build(signIn("refused.visitor@festival.test")).get();
        ClassUserPreferences preferences = new ClassUserPreferences(main);
        User user = preferences.getUser();
        // Replacing the stored key with "expired" and writing the user back makes the server
        // refuse the logout request.
        user.setKey("expired");
        preferences.setupMainPreferences(user);

        drawerItem(main, R.id.nav_logout);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The latest dialog is now the progress dialog shown after confirming; the refusal must
        // close it.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(main.isFinishing());
        // The user stays signed in with the same id, and the activity is not finishing.
        assertEquals(user.getID(), preferences.getUserID());
    }

    @Test
    public void inviteRetriesPendingLinkRequestThenSharesContentAndLink() throws Exception {
        MainActivity main = guestWhoseInviteRequestFailed();
        // The first tap only retries the failed link request and starts no activity.
        drawerItem(main, R.id.nav_invite);
        waitFor(() -> new ClassUserPreferences(main).getInviteLink() != null);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        // Once the link is stored, the second tap shares it as plain text via ACTION_SEND.
        drawerItem(main, R.id.nav_invite);
        Intent share = started();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(INVITE, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void failedRequestsAreSentAgainWhenTheConnectionReturns() throws Exception {
        MainActivity main = guestWhoseInviteRequestFailed();
        idle();
        // Idling alone does not resend the failed request; the link is still null.
        assertNull(new ClassUserPreferences(main).getInviteLink());
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(ConnectivityManager.class);
        // Calling onAvailable on every registered callback, with a null Network, simulates the
        // connection coming back.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(null);
        }
        waitFor(() -> new ClassUserPreferences(main).getInviteLink() != null);
    }

    @Test
    public void socketConnectsOnCreateReconnectsOnResumeDisconnectsOnDestroy() {
        ActivityController<MainActivity> controller = build(signIn("socket.visitor@festival.test"));
        // The socket belongs to the application, so the same object is observed across the whole
        // activity lifecycle.
        Socket socket = ((ApplicationController) controller.get().getApplication()).getSocket();
        waitFor(socket::connected);
        // The socket is disconnected by hand, so that only resume can reconnect it.
        socket.disconnect();
        waitFor(() -> !socket.connected());
        controller.pause().resume();
        waitFor(socket::connected);
        // Destroying the activity is expected to disconnect the socket.
        controller.pause().stop().destroy();
        waitFor(() -> !socket.connected());
    }

    // ---- the app as the user drives it ----

    /** A new visitor logs in by email, verifies with the stand-in's PIN and completes the profile. */
    private static Intent signIn(String email) {
        // logIn from the base class takes the user through login and PIN verification.
        logIn(email);
        CompleteProfileActivity profile = next(CompleteProfileActivity.class);
        ((TextView) profile.findViewById(R.id.txt_first_name)).setText("Test");
        ((TextView) profile.findViewById(R.id.txt_last_name)).setText("Visitor");
        profile.findViewById(R.id.btn_submit).performClick();
        // Submitting the profile starts MainActivity; its intent is returned for build().
        return started();
    }

    /** A guest's main screen started while the server can't be reached: the invite link request fails. */
    private static MainActivity guestWhoseInviteRequestFailed() throws Exception {
        // The server is stopped before the activity is built, so the invite-link request made
        // during start-up fails.
        server.stop();
        try {
            MainActivity main = build(guestIntent()).get();
            // The failure is detected by a log line that mentions INVITE_FRIENDS.
            waitFor(() -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("INVITE_FRIENDS")));
            return main;
        } finally {
            // finally restarts the server even when the wait fails, so that the next test finds it
            // running.
            restartServer();
        }
    }

    private static Intent guestIntent() {
        launch(LoginActivity.class).findViewById(R.id.btn_guest).performClick();
        return started();
    }

    /** The next activity the app starts, as its intent. */
    private static Intent started() {
        // A one-element array lets the lambda store the intent it polled.
        final Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return intent[0];
    }

    private static ActivityController<MainActivity> build(Intent intent) {
        // Guards that the started intent targets MainActivity before the activity is built from
        // it.
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        return controller;
    }

    private static void restartServer() throws Exception {
        // Serves the same host as Config.IP on ports 80 and 3001, loading its data from the JSON
        // file.
        server = FestivalServer.start(Uri.parse(Config.IP).getHost(), 80, 3001, new File("stubs/server/festival-data.json"));
    }

    private static void tab(MainActivity main, int position) {
        // The TabLayout's first child is the strip that holds one view per tab, so position
        // indexes the tabs in order.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tabLayout)).getChildAt(0);
        tabs.getChildAt(position).performClick();
        idle();
    }

    /** Taps a drawer item; MainActivity acts on it 300 ms after the drawer closes. */
    private static void drawerItem(MainActivity main, int id) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        MenuItem item = nav.getMenu().findItem(id);
        // performIdentifierAction runs the item's selection handling as a tap would.
        nav.getMenu().performIdentifierAction(item.getItemId(), 0);
        // Four 100 ms steps advance the main looper by 400 ms, which is past the 300 ms delay.
        for (int i = 0; i < 4; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        idle();
    }

    private static View bell(MainActivity main) {
        // The bell is the action view of the notification menu item and can be null before the
        // menu is set up.
        return ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_notification).getActionView();
    }

    private static TextView badge(MainActivity main) {
        View bell = bell(main);
        return bell == null ? null : (TextView) bell.findViewById(R.id.badge);
    }

    private static String title(MainActivity main) {
        CharSequence title = main.getSupportActionBar().getTitle();
        // The title can be null, and null is returned as is rather than as text.
        return title == null ? null : title.toString();
    }

    private static boolean shown(MainActivity main, String tag) {
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
        // A hidden fragment counts as not shown, the same as a missing one.
        return fragment != null && !fragment.isHidden();
    }

    private static Fragment top(MainActivity main) {
        // Drawer screens are placed in fragment_container, so this returns whichever one is on
        // top.
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Room refuses queries on the main thread. */
    private static int onDbThread(java.util.concurrent.Callable<Integer> query) throws Exception {
        // Runs the query on a fresh thread and joins it; a thrown exception is kept and rethrown
        // on the test thread, so a failing query fails the test.
        AtomicInteger result = new AtomicInteger();
        Exception[] error = new Exception[1];
        Thread thread = new Thread(() -> {
            try {
                result.set(query.call());
            } catch (Exception e) {
                error[0] = e;
            }
        });
        thread.start();
        thread.join();
        if (error[0] != null) throw error[0];
        return result.get();
    }
}
