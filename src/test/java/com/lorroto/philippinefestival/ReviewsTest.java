/*
 * Robolectric tests of the reviews screen, driven through the app's own UI. Helpers sign a user in
 * through login and profile completion, open the reviews fragment from the navigation drawer, and
 * read pager pages by asking the adapter to build them. The tests cover listing, the guest prompt,
 * opening a review, writing with validation, editing, deleting, and offline retry with cached
 * content. All tests share the static `server` from AppTestBase, so a test that stops it starts a
 * fresh one in `finally` before later tests run.
 */
package com.lorroto.philippinefestival;

import android.app.Dialog;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lorroto.philippinefestival.app.Config;
import com.lorroto.philippinefestival.database.AppDatabase;
import com.lorroto.philippinefestival.fragments.ViewReviewFragment;
import com.lorroto.philippinefestival.models.Review;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Executors;

import standin.server.FestivalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ReviewsTest extends AppTestBase {

    /**
     * Logs in with the email, fills the profile form with fixed names and submits, then returns
     * the MainActivity that follows. The tests later expect "Rosa Cruz" as the writer shown on a
     * new review.
     */
    static MainActivity signIn(String email) {
        logIn(email);
        CompleteProfileActivity profile = next(CompleteProfileActivity.class);
        ((TextView) profile.findViewById(R.id.txt_first_name)).setText("Rosa");
        ((TextView) profile.findViewById(R.id.txt_last_name)).setText("Cruz");
        ((TextView) profile.findViewById(R.id.txt_email)).setText(email);
        profile.findViewById(R.id.btn_submit).performClick();
        return next(MainActivity.class);
    }

    /** Taps a drawer item; the app runs it once the drawer has closed. */
    static void drawer(MainActivity main, int item) {
        // The back-stack size is taken before the tap, and the wait ends only when it grows. This
        // relies on each drawer item adding a back-stack entry once its fragment is committed.
        final int entries = main.getSupportFragmentManager().getBackStackEntryCount();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        waitFor(() -> main.getSupportFragmentManager().getBackStackEntryCount() > entries);
    }

    static String title(MainActivity main) {
        // String.valueOf gives "null" for a missing title, so a comparison fails instead of
        // throwing.
        return String.valueOf(main.getSupportActionBar().getTitle());
    }

    static void waitForToast(String text) {
        waitFor(() -> ShadowToast.showedToast(text));
    }

    static void serverDown() {
        server.stop();
    }

    static void serverUp() throws Exception {
        // Assigns a new server to the shared field, seeded from the JSON file, so any data earlier
        // tests changed is gone.
        server = FestivalServer.start(Uri.parse(Config.IP).getHost(), 80, 3001, new File("stubs/server/festival-data.json"));
    }

    private static View reviews(MainActivity main) {
        drawer(main, R.id.nav_review);
        return main.getSupportFragmentManager().findFragmentByTag("Reviews").getView();
    }

    private static ViewPager pager(View reviews) {
        return reviews.findViewById(R.id.vpg);
    }

    /** The page the pager shows at a position, as its adapter builds it. */
    private static View page(View reviews, int position) {
        // Building the page into a throwaway FrameLayout works for any position, including pages
        // the pager has not laid out yet.
        return (View) pager(reviews).getAdapter().instantiateItem(new FrameLayout(reviews.getContext()), position);
    }

    /** The review form (the pager's pages hold views with the same ids). */
    private static View form(View reviews) {
        return reviews.findViewById(R.id.lnr_panel);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static boolean shown(View view, int id) {
        return view.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void write(View reviews, String title, String detail) {
        ((EditText) form(reviews).findViewById(R.id.txt_title)).setText(title);
        ((EditText) reviews.findViewById(R.id.txt_detail)).setText(detail);
        reviews.findViewById(R.id.btn_submit).performClick();
    }

    /** The edit icon, then a row of the bottom sheet. */
    private static void sheet(View reviews, int row) {
        reviews.findViewById(R.id.img_icon).performClick();
        // Idling lets the bottom sheet appear before it is read as the latest dialog. The second
        // idle lets the chosen row's action run.
        idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(row).performClick();
        idle();
    }

    @Test
    public void listShowsEveryonesReviews() {
        MainActivity main = guest();
        View reviews = reviews(main);
        waitFor(() -> pager(reviews).getAdapter().getCount() >= 2);
        assertEquals("Reviews", title(main));
        // The titles are joined with '|' on both sides, for example "|Great food|Loved the
        // dances|", so `contains` matches whole titles only.
        StringBuilder titles = new StringBuilder("|");
        for (int i = 0; i < pager(reviews).getAdapter().getCount(); i++) titles.append(text(page(reviews, i), R.id.txt_title)).append('|');
        assertTrue(titles.toString(), titles.toString().contains("|Great food|") && titles.toString().contains("|Loved the dances|"));
    }

    @Test
    public void guestSeesJoinNowWhichOpensLogin() {
        View reviews = reviews(guest());
        assertFalse(shown(reviews, R.id.lnr_panel));
        reviews.findViewById(R.id.btn_join_now).performClick();
        next(LoginActivity.class);
    }

    @Test
    public void tapReviewOpensIt() {
        MainActivity main = guest();
        View reviews = reviews(main);
        // The card is read from a laid-out child view, so at least one child must exist as well as
        // two adapter items.
        waitFor(() -> pager(reviews).getAdapter().getCount() >= 2 && pager(reviews).getChildCount() > 0);
        View card = pager(reviews).getChildAt(0);
        String cardTitle = text(card, R.id.txt_title);
        String name = text(card, R.id.txt_name);
        card.performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ViewReviewFragment);
        // Idling after the fragment is attached lets its view bind the review before the fields
        // are read.
        idle();
        View view = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
        assertEquals(cardTitle, text(view, R.id.txt_title));
        assertEquals(name, text(view, R.id.txt_name));
        assertEquals("By: " + name, title(main));
    }

    @Test
    public void writeReviewValidatesThenShowsItFirstReadOnly() {
        MainActivity main = signIn("writer@reviews.test");
        View reviews = reviews(main);
        waitFor(() -> pager(reviews).getAdapter().getCount() >= 2);
        // A detail of one space with an empty title must give the all-fields error. The next two
        // calls check that each single missing field gets its own message.
        write(reviews, "", " ");
        waitForToast(main.getString(R.string.err_all_fields_required));
        write(reviews, "", "Nice");
        waitForToast(main.getString(R.string.err_review_title));
        write(reviews, "Fun", "");
        waitForToast(main.getString(R.string.err_review_detail));

        write(reviews, "Fun day", "Music all day long.");
        waitForToast("Thank you for your review!");
        // After a successful post, the user's review is page 0, the form turns read-only and the
        // edit icon replaces the submit button.
        View first = page(reviews, 0);
        assertEquals("Fun day", text(first, R.id.txt_title));
        assertEquals("Rosa Cruz", text(first, R.id.txt_name));
        assertFalse(form(reviews).findViewById(R.id.txt_title).isEnabled());
        assertFalse(shown(reviews, R.id.btn_submit));
        assertTrue(shown(reviews, R.id.img_icon));
    }

    /** Beside a single review by someone else, the user's new review is added as a page of its own. */
    @Test
    public void newReviewBesideASingleOtherReview() throws Exception {
        serverDown();
        // Restarting resets the data. Review 2 is then deleted through the API with a staff
        // account, which leaves exactly one seeded review.
        serverUp(); // the seeded reviews alone; Liza's is taken away
        try {
            org.json.JSONObject liza = ChatTest.staff("liza@festival.test");
            ChatTest.api("action", "delete_review", "user_id", liza.getInt("user_id"), "key", liza.getString("key"), "review_id", 2);
            MainActivity main = signIn("single@reviews.test");
            View reviews = reviews(main);
            // The second condition makes sure the single remaining page is the expected seeded
            // review, not a retry page.
            waitFor(() -> pager(reviews).getAdapter().getCount() == 1 && "Great food".equals(text(page(reviews, 0), R.id.txt_title)));
            write(reviews, "Mine", "My first visit.");
            waitForToast("Thank you for your review!");
            waitFor(() -> pager(reviews).getAdapter().getCount() == 2);
            assertEquals("Mine", text(page(reviews, 0), R.id.txt_title));
        } finally {
            serverDown();
            serverUp();
        }
    }

    @Test
    public void editReviewThroughTheSheet() {
        MainActivity main = signIn("editor@reviews.test");
        View reviews = reviews(main);
        waitFor(() -> pager(reviews).getAdapter().getCount() >= 2);
        write(reviews, "Good", "Nice place.");
        waitForToast("Thank you for your review!");

        sheet(reviews, R.id.txt_update_review);
        assertTrue(form(reviews).findViewById(R.id.txt_title).isEnabled());
        assertTrue(shown(reviews, R.id.btn_submit));
        ((EditText) form(reviews).findViewById(R.id.txt_title)).setText("Changed");
        // Cancel must restore the saved title ("Changed" is dropped) and lock the field again.
        reviews.findViewById(R.id.img_cancel).performClick();
        assertEquals("Good", text(form(reviews), R.id.txt_title));
        assertFalse(form(reviews).findViewById(R.id.txt_title).isEnabled());

        sheet(reviews, R.id.txt_update_review);
        // Submitting an unchanged review is refused with the no-change message.
        reviews.findViewById(R.id.btn_submit).performClick();
        waitForToast(main.getString(R.string.err_no_change_made));

        sheet(reviews, R.id.txt_update_review);
        write(reviews, "Very good", "Nice place, great food.");
        waitForToast("Your review has been updated.");
        assertEquals("Very good", text(page(reviews, 0), R.id.txt_title));
        assertFalse(form(reviews).findViewById(R.id.txt_title).isEnabled());
        // The Room query runs on a single-thread executor and is awaited with get, because Room
        // rejects queries on the main thread by default. The wait polls until the local database
        // holds the updated title.
        waitFor(() -> Executors.newSingleThreadExecutor().submit(() -> {
            for (Review review : AppDatabase.getFileDatabase(main).reviewModel().fetchReviews()) {
                if ("Very good".equals(review.getTitle())) return true;
            }
            return false;
        }).get());
    }

    @Test
    public void deleteReviewThroughTheSheetAndConfirmation() {
        MainActivity main = signIn("deleter@reviews.test");
        View reviews = reviews(main);
        waitFor(() -> pager(reviews).getAdapter().getCount() >= 2);
        // The count is taken once the list has loaded. Posting adds one page, and deleting must
        // bring the count back to it with no page titled "Short".
        int before = pager(reviews).getAdapter().getCount();
        write(reviews, "Short", "Too short a visit.");
        waitForToast("Thank you for your review!");
        waitFor(() -> pager(reviews).getAdapter().getCount() == before + 1);

        sheet(reviews, R.id.txt_delete_review);
        // Choosing delete opens a MaterialDialog confirmation, and its positive button runs the
        // deletion.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitForToast(main.getString(R.string.toast_review_deleted));
        assertEquals(before, pager(reviews).getAdapter().getCount());
        for (int i = 0; i < before; i++) assertFalse("Short".equals(text(page(reviews, i), R.id.txt_title)));
        // After deletion the form is empty and editable again, and the edit icon is hidden.
        assertTrue(form(reviews).findViewById(R.id.txt_title).isEnabled());
        assertEquals("", text(form(reviews), R.id.txt_title));
        assertFalse(shown(reviews, R.id.img_icon));
    }

    @Test
    public void offlineTapRetryThenCachedReviews() throws Exception {
        MainActivity main = guest();
        serverDown();
        try {
            View reviews = reviews(main);
            // While offline, the adapter holds a single page showing the tap-to-retry view.
            waitFor(() -> pager(reviews).getAdapter().getCount() == 1 && shown(page(reviews, 0), R.id.lnr_tap_retry));
            // Idling a second gives any delayed change to the pager time to run before its
            // visibility is checked.
            ChatTest.idleFor(1000);
            assertEquals(View.VISIBLE, pager(reviews).getVisibility()); // the tap-to-retry page can be seen
            serverUp();
            // The retry page is tapped only after the server is back, so the reload can fill the
            // list.
            pager(reviews).getChildAt(0).findViewById(R.id.lnr_tap_retry).performClick();
            waitFor(() -> pager(reviews).getAdapter().getCount() >= 2);

            serverDown();
            // A new guest activity opens reviews with the server down. It must show the refresh
            // error and still fill the pager, from what the earlier load left in the cache.
            View again = reviews(guest());
            waitForToast(main.getString(R.string.err_refresh_content));
            waitFor(() -> pager(again).getAdapter().getCount() >= 2);
            assertTrue(text(page(again, 0), R.id.txt_title).length() > 0);
        } finally {
            // The server may be up or down depending on where a failure occurred, so it is started
            // only if it does not answer.
            ensureServer();
        }
    }

    /** Starts the stand-in again if a test left it stopped. */
    static void ensureServer() throws Exception {
        try (java.net.Socket socket = new java.net.Socket()) {
            // A TCP connect to port 80 with a 200 ms timeout; any IOException counts as the server
            // being down.
            socket.connect(new java.net.InetSocketAddress(Uri.parse(Config.IP).getHost(), 80), 200);
        } catch (java.io.IOException e) {
            serverUp();
        }
    }
}
