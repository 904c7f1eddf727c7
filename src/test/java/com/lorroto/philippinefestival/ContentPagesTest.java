/*
 * Robolectric tests that drive MainActivity, LoginActivity and WebViewActivity through the content
 * pages, the web viewer, the partnership status buttons and the support screens, both with the
 * server up and after serverDown. Each test opens a screen from the drawer, a button or a
 * clickable span. It then polls with waitFor until the fragment in fragment_container has loaded,
 * because loads finish asynchronously. The helpers top, page, partnership and support all read
 * whatever fragment is currently in fragment_container, so they must be called after the
 * navigation that puts the expected fragment there. Tests that stop the server call
 * ReviewsTest.ensureServer in a finally block, so it runs whether or not an assertion fails.
 */
package com.lorroto.philippinefestival;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lorroto.philippinefestival.app.Config;
import com.lorroto.philippinefestival.fragments.BankTransactionFragment;
import com.lorroto.philippinefestival.fragments.ContentFragment;
import com.lorroto.philippinefestival.fragments.PartnershipFragment;
import com.lorroto.philippinefestival.fragments.SupportFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static com.lorroto.philippinefestival.ReviewsTest.drawer;
import static com.lorroto.philippinefestival.ReviewsTest.serverDown;
import static com.lorroto.philippinefestival.ReviewsTest.serverUp;
import static com.lorroto.philippinefestival.ReviewsTest.signIn;
import static com.lorroto.philippinefestival.ReviewsTest.title;
import static com.lorroto.philippinefestival.ReviewsTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ContentPagesTest extends AppTestBase {

    /**
     * Returns the fragment that currently occupies fragment_container, or null until one is added,
     * which is why callers poll it inside waitFor instead of reading it once.
     */
    private static Fragment top(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Casts the found view to TextView, so the id must name a TextView inside view; an id that is
     * not found makes findViewById return null and this call throw.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The content page on top, once its text is shown. */
    private static View page(MainActivity main) {
        // Checking the fragment type alone is not enough: the ContentFragment is on top before its
        // text arrives, so the wait also needs a non-empty txt_content.
        waitFor(() -> top(main) instanceof ContentFragment && text(top(main).getView(), R.id.txt_content).length() > 0);
        return top(main).getView();
    }

    private static void back(MainActivity main) {
        // idle runs the pending main-thread work so that the fragment popped by onBackPressed is
        // gone before the next navigation starts.
        main.onBackPressed();
        idle();
    }

    // ---- content pages ----

    @Test
    public void aboutPageFromDrawer() {
        MainActivity main = guest();
        drawer(main, R.id.nav_about);
        View page = page(main);
        assertEquals("About Philippine Festival", title(main));
        assertEquals("About Philippine Festival", text(page, R.id.txt_title));
        assertEquals("2018-04-01 10:00:00", text(page, R.id.txt_sub_title));
        assertTrue(text(page, R.id.txt_content).startsWith("The festival celebrates Filipino culture"));
    }

    @Test
    public void privacyAndTermsFromSettings() {
        MainActivity main = guest();
        drawer(main, R.id.nav_setting);
        // Settings is looked up by tag and its view is kept, because after back() leaves the
        // privacy page the same view is clicked again for the terms row.
        View settings = main.getSupportFragmentManager().findFragmentByTag("Settings").getView();
        settings.findViewById(R.id.lnr_policy).performClick();
        View privacy = page(main);
        assertEquals("Privacy Policy", text(privacy, R.id.txt_title));
        assertTrue(text(privacy, R.id.txt_content).startsWith("We keep your name"));
        back(main);
        settings.findViewById(R.id.lnr_condition).performClick();
        // page(main) only waits for some ContentFragment with text, so the title is polled as well
        // until it is the terms page and not the privacy page just left.
        waitFor(() -> "Terms and Conditions".equals(text(page(main), R.id.txt_title)));
        assertEquals("Terms and Conditions", title(main));
    }

    @Test
    public void cachedPageShownOfflineElseTapRetry() throws Exception {
        MainActivity main = guest();
        drawer(main, R.id.nav_about);
        // About is loaded once while online, so the offline visits below can be compared with this
        // text.
        String about = text(page(main), R.id.txt_content);
        back(main);
        serverDown();
        try {
            // the failed refresh and the cached copy arrive in either order: the page stays, with the toast alone
            for (int i = 0; i < 3; i++) {
                // The toast record is cleared each round, so waitForToast has to see this round's
                // refresh error and not one left over from an earlier round.
                ShadowToast.reset();
                drawer(main, R.id.nav_about);
                assertEquals(about, text(page(main), R.id.txt_content));
                waitForToast(main.getString(R.string.err_refresh_content));
                // Because the earlier text is shown, the tap-to-retry row must stay hidden even
                // though the refresh failed.
                assertEquals(View.GONE, top(main).getView().findViewById(R.id.lnr_tap_retry).getVisibility());
                back(main);
            }

            drawer(main, R.id.nav_setting);
            main.getSupportFragmentManager().findFragmentByTag("Settings").getView().findViewById(R.id.lnr_policy).performClick();
            // Privacy has not been opened in this test, so there is no earlier text and the retry
            // row appears; the view and row null checks keep the poll from throwing while the
            // fragment is still being created.
            waitFor(() -> top(main) instanceof ContentFragment && top(main).getView() != null
                    && top(main).getView().findViewById(R.id.lnr_tap_retry) != null
                    && top(main).getView().findViewById(R.id.lnr_tap_retry).getVisibility() == View.VISIBLE);
            serverUp();
            // With the server back, tapping retry must load the page; page(main) then waits for
            // its text.
            top(main).getView().findViewById(R.id.lnr_tap_retry).performClick();
            assertEquals("Privacy Policy", text(page(main), R.id.txt_title));
        } finally {
            // Runs whether or not an assertion above fails.
            ReviewsTest.ensureServer();
        }
    }

    // ---- web viewer ----

    @Test
    public void loginLinkOpensPageInWebViewWithLoader() {
        LoginActivity login = launch(LoginActivity.class);
        TextView links = login.findViewById(R.id.txt_terms_and_policy);
        Spanned text = (Spanned) links.getText();
        // spans[0] is taken to be the terms link: the assertions below expect the terms URL and
        // the login_terms title.
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        spans[0].onClick(links);
        WebViewActivity web = next(WebViewActivity.class);
        WebView view = web.findViewById(R.id.web_view);
        assertEquals(Config.URL_TERM_AND_CONDITION, shadowOf(view).getLastLoadedUrl());
        assertEquals(login.getString(R.string.login_terms), String.valueOf(web.getSupportActionBar().getTitle()));
        // Robolectric's WebView does not load pages, so the test calls the client's callbacks
        // directly: onPageStarted must show lnr_loader and onPageFinished must hide it.
        WebViewClient client = shadowOf(view).getWebViewClient();
        client.onPageStarted(view, Config.URL_TERM_AND_CONDITION, null);
        assertEquals(View.VISIBLE, web.findViewById(R.id.lnr_loader).getVisibility());
        client.onPageFinished(view, Config.URL_TERM_AND_CONDITION);
        assertEquals(View.GONE, web.findViewById(R.id.lnr_loader).getVisibility());
    }

    @Test
    public void webViewWithoutUrlCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        // The intent carries no URL extra; setup() creates, starts and resumes the activity, which
        // must already be finishing.
        assertTrue(Robolectric.buildActivity(WebViewActivity.class, intent).setup().get().isFinishing());
    }

    // ---- sponsor application ----

    private static String buttons(View partnership) {
        // Builds one "TEXT (enabled)|" or "TEXT (disabled)|" entry per button in the fixed order
        // sponsor, food booth, commercial; STATUS shows the result expected from the server's
        // answer.
        StringBuilder texts = new StringBuilder();
        for (int id : new int[]{R.id.btn_sponsor, R.id.btn_food_booth, R.id.btn_commercial}) {
            Button button = partnership.findViewById(id);
            texts.append(button.getText()).append(button.isEnabled() ? " (enabled)|" : " (disabled)|");
        }
        return texts.toString();
    }

    private static final String STATUS = "MAJOR SPONSORS - Open (enabled)|FOOD BOOTH - Open (enabled)|COMMERCIAL BOOTH - Closed (disabled)|";

    private static View partnership(MainActivity main) {
        // The loaded labels carry a status after " - " (for example "FOOD BOOTH - Open"), so the
        // wait ends only once the server's status has been applied to the buttons.
        waitFor(() -> top(main) instanceof PartnershipFragment && buttons(top(main).getView()).contains(" - "));
        return top(main).getView();
    }

    @Test
    public void sponsorApplicationOpensInvitationWithPdfFallback() {
        MainActivity main = guest();
        // The same partnership screen is reached in two ways, first from the home button and then
        // from the drawer, and both must show the same STATUS.
        main.findViewById(R.id.btn_sponsor).performClick();
        assertEquals(STATUS, buttons(partnership(main)));
        assertEquals("Sponsor Application", title(main));
        back(main);
        drawer(main, R.id.nav_partnership);
        View partnership = partnership(main);
        assertEquals(STATUS, buttons(partnership));

        partnership.findViewById(R.id.btn_view).performClick();
        WebViewActivity web = next(WebViewActivity.class);
        WebView view = web.findViewById(R.id.web_view);
        // The invitation is opened through the viewer URL, which is URL_GOOGLE_PDF with
        // URL_INVITATION appended.
        assertEquals(Config.URL_GOOGLE_PDF + Config.URL_INVITATION, shadowOf(view).getLastLoadedUrl());
        assertEquals("Partnership Invitation", String.valueOf(web.getSupportActionBar().getTitle()));
        // an image of the viewer page fails: the page stays
        shadowOf(view).getWebViewClient().onReceivedHttpError(view, request(false), null);
        assertNull(shadowOf(web).getNextStartedActivity());
        assertFalse(web.isFinishing());
        // the viewer page fails: the PDF itself goes to another app
        shadowOf(view).getWebViewClient().onReceivedHttpError(view, request(true), null);
        // A main-frame error opens a chooser whose EXTRA_INTENT points straight at URL_INVITATION
        // with type application/pdf, and the viewer finishes.
        Intent chooser = shadowOf(web).getNextStartedActivity();
        Intent pdf = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse(Config.URL_INVITATION), pdf.getData());
        assertEquals("application/pdf", pdf.getType());
        assertTrue(web.isFinishing());
    }

    /** A request of the viewer page itself, or of one of its images. */
    private static android.webkit.WebResourceRequest request(boolean page) {
        // Only getUrl and isForMainFrame differ between the page and the image request; the other
        // members return fixed values.
        return new android.webkit.WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(page ? Config.URL_GOOGLE_PDF + Config.URL_INVITATION : "https://docs.google.com/favicon.ico"); }
            public boolean isForMainFrame() { return page; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
    }

    @Test
    public void sponsorStatusOfflineIsTheLastOneElseTapRetry() throws Exception {
        MainActivity main = guest();
        // The server is down before the first visit, so there is no earlier status to show and the
        // retry row must appear.
        serverDown();
        try {
            drawer(main, R.id.nav_partnership);
            waitFor(() -> top(main) instanceof PartnershipFragment
                    && top(main).getView().findViewById(R.id.lnr_tap_retry) != null
                    && top(main).getView().findViewById(R.id.lnr_tap_retry).getVisibility() == View.VISIBLE);
            serverUp();
            top(main).getView().findViewById(R.id.lnr_tap_retry).performClick();
            assertEquals(STATUS, buttons(partnership(main)));
            back(main);
            // After one successful load, a second offline visit must still show the same STATUS
            // and not the retry row.
            serverDown();
            drawer(main, R.id.nav_partnership);
            assertEquals(STATUS, buttons(partnership(main)));
        } finally {
            ReviewsTest.ensureServer();
        }
    }

    // ---- support the festival ----

    private static View support(MainActivity main) {
        // Navigates from the drawer on every call, then waits only for the fragment type and its
        // view, not for loaded data.
        drawer(main, R.id.nav_support);
        waitFor(() -> top(main) instanceof SupportFragment && top(main).getView() != null);
        return top(main).getView();
    }

    @Test
    public void bankListShowsThreeBanks() {
        MainActivity main = guest();
        support(main).findViewById(R.id.btn_bank).performClick();
        // The rows appear before their logos load, so the wait also requires the third row's image
        // to have a drawable.
        waitFor(() -> top(main) instanceof BankTransactionFragment
                && ((RecyclerView) top(main).getView().findViewById(R.id.recyclerView)).getChildCount() == 3
                && ((ImageView) ((RecyclerView) top(main).getView().findViewById(R.id.recyclerView)).getChildAt(2)
                .findViewById(R.id.img_logo)).getDrawable() != null);
        assertEquals("Bank Transfer / Over the Counter", title(main));
        RecyclerView list = top(main).getView().findViewById(R.id.recyclerView);
        StringBuilder banks = new StringBuilder();
        // Reading children 0 to 2 relies on the earlier wait, which proved exactly three rows are
        // laid out.
        for (int i = 0; i < 3; i++) {
            View row = list.getChildAt(i);
            banks.append(text(row, R.id.txt_name)).append(':').append(text(row, R.id.txt_account)).append('|');
            assertTrue(((ImageView) row.findViewById(R.id.img_logo)).getDrawable() != null);
        }
        assertEquals("Banco de Oro:1234 3646 3435 9999|Eastwest:7896 5538 6239 1232|"
                + "Bank of the Philippine Island:5123 1256 1232 5124|", banks.toString());
    }

    private static void drainStarted(MainActivity main) {
        // Empties Robolectric's queue of activities started for a result, so the next read returns
        // only what the following tap starts.
        while (shadowOf(main).getNextStartedActivityForResult() != null) {
        }
    }

    /** Taps "upload" and answers the picker with an image file; returns the picker's intent. */
    private static Intent pickSlip(MainActivity main, View support, byte[] image) throws Exception {
        drainStarted(main);
        support.findViewById(R.id.btn_verify).performClick();
        // This is the image picker only when the media permission is already granted; without it
        // the tap starts the permission request instead, as the denial test shows.
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        File file = File.createTempFile("slip", ".png");
        Files.write(file.toPath(), image);
        // Answers the picker with RESULT_OK and a file Uri holding the given bytes, as a gallery
        // pick would.
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return picker.intent;
    }

    @Test
    public void uploadBankSlipShowsServerMessage() throws Exception {
        MainActivity main = signIn("donor@support.test");
        // The permission is granted before the tap, so pickSlip meets the picker directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // The bytes include the donor's address, so finding them among server.bankSlips proves
        // this upload reached the server.
        byte[] slip = "bank slip of donor@support.test".getBytes("UTF-8");
        Intent picker = pickSlip(main, support(main), slip);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        waitFor(() -> server.bankSlips().stream().anyMatch(b -> Arrays.equals(b, slip)));
        // The wait ends only when the latest dialog is a MaterialDialog whose content starts with
        // the server's "Thank you!" text.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView() != null
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString().startsWith("Thank you!"));
    }

    @Test
    public void uploadDeniedOrRefusedShowsNoPickerOrTheMessage() throws Exception {
        MainActivity main = guest();
        View support = support(main);
        drainStarted(main);
        support.findViewById(R.id.btn_verify).performClick();
        // Without the permission, the recorded request is the permission prompt; its request code
        // is sent back together with a denial.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        main.onRequestPermissionsResult(request.requestCode, new String[]{Manifest.permission.READ_MEDIA_IMAGES},
                new int[]{PackageManager.PERMISSION_DENIED});
        // After a denial no picker may be started.
        assertNull(shadowOf(main).getNextStartedActivityForResult());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // The guest picks a slip once the permission is granted; the upload must end in the
        // session-invalid toast with no dialog left showing.
        pickSlip(main, support, new byte[]{1, 2, 3});
        waitForToast("Your session is invalid. Please log in again.");
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }
}
