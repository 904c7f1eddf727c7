/*
 * Tests sign-in from LoginActivity through VerificationActivity and CompleteProfileActivity to
 * MainActivity by clicking the app's own views. The PIN to type is read from the server for the
 * email or phone in use. logIn enters an email, or switches to phone and picks a country, then
 * submits. signIn also types the server's PIN, which for a new account leads to Complete profile.
 * Emails and phone numbers are built from nanoTime and a counter, so they vary between runs. The
 * tests cover routing from stored state, PIN errors and the offline retry, resending, profile
 * checks, editing the profile and avatar from the drawer header, and the guest path.
 */
package com.lorroto.philippinefestival;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lorroto.philippinefestival.custom.PinTextView;
import com.lorroto.philippinefestival.fragments.BlankFragment;
import com.lorroto.philippinefestival.models.User;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in from the app's start: routing, login by email and phone, the PIN, the profile, the avatar, guests. */
public class SignInTest extends AppTestBase {

    /**
     * Shared by unique and by the edit test's mobile number; unique increments it before each use.
     */
    private static int counter;

    private static String unique(String prefix) {
        // Appends the last five digits of nanoTime and then the incremented counter: prefix "pin",
        // nanoTime ending in 12345 and counter 2 give "pin123452".
        return prefix + System.nanoTime() % 100000 + (++counter);
    }

    @Test
    public void launchRoutesByStoredUser() {
        // First launches with no user stored; the user stored next has an ID, a key and an email
        // but is not yet verified.
        launch(LoginActivity.class);
        ClassUserPreferences prefs = new ClassUserPreferences(RuntimeEnvironment.getApplication());
        User user = new User();
        user.setID(4);
        user.setKey("k");
        user.setEmail("kenji@festival.test");
        prefs.setupMainPreferences(user);
        // With a stored but unverified user, Complete profile opens and keeps the stored email
        // locked.
        CompleteProfileActivity profile = launch(CompleteProfileActivity.class);
        assertFalse(profile.findViewById(R.id.txt_email).isEnabled());
        prefs.setAccountVerified(true);
        // Once the account is flagged verified, MainActivity can be launched directly.
        launch(MainActivity.class);
    }

    @Test
    public void logInByEmailAndVerify() {
        String email = unique("visitor") + "@festival.test";
        CompleteProfileActivity profile = signIn(email, null);
        // The email used to log in is carried into the profile form and cannot be edited there.
        assertEquals(email, text(profile, R.id.txt_email));
        assertFalse(profile.findViewById(R.id.txt_email).isEnabled());
    }

    @Test
    public void logInByPhoneWithCountryCode() {
        // Builds a local number from "0917" and 1000000 plus a slice of nanoTime: a remainder of
        // 234567 gives "09171234567".
        String local = "0917" + (1000000 + (int) (System.nanoTime() % 8000000));
        CompleteProfileActivity profile = signIn(null, local);
        // The form shows the number behind the country code with the leading 0 dropped, so
        // "09171234567" becomes "+819171234567".
        assertEquals("+81" + local.substring(1), text(profile, R.id.txt_mobile));
        assertFalse(profile.findViewById(R.id.txt_mobile).isEnabled());
    }

    @Test
    public void verificationRefusesEmptyShortAndWrongPin() {
        String email = unique("pin") + "@festival.test";
        VerificationActivity verification = logIn(email, null);
        // Pressing verify with the box empty shows err_pin_email; idle lets the toast appear
        // before it is read.
        verification.findViewById(R.id.btn_verify).performClick();
        idle();
        assertEquals(verification.getString(R.string.err_pin_email), ShadowToast.getTextOfLatestToast());
        // Two digits fill only two of the four boxes, which is refused as an invalid PIN.
        typePin(verification, "12");
        assertEquals(verification.getString(R.string.err_invalid_pin), ShadowToast.getTextOfLatestToast());
        String pin = server.lastPin(email);
        // Picks a four-digit code that is sure to differ from the real one.
        typePin(verification, pin.equals("0000") ? "1111" : "0000");
        waitFor(() -> dialogText().equals("The verification code is incorrect."));
        // A wrong attempt leaves the server's PIN in place, so the real PIN can still be used
        // below.
        assertEquals(pin, server.lastPin(email));

        // without a connection the progress dialog closes under the error, whose retry sends the PIN again
        java.net.ProxySelector direct = java.net.ProxySelector.getDefault();
        ChatTest.goOffline();
        try {
            typePin(verification, pin);
            waitFor(() -> dialogText().equals("Can't connect right now."));
        } finally {
            // Restores the ProxySelector saved above even if the wait fails, so the retry and
            // later tests can reach the server.
            java.net.ProxySelector.setDefault(direct);
        }
        // Casts every dialog that was shown to MaterialDialog; any that is still showing must not
        // be the progress dialog.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing() && "Processing verification...".equals(((MaterialDialog) dialog).getContentView().getText().toString()));
        }
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).performClick();
        // By now the connection is back, so the retry from the error dialog's positive button
        // sends the correct PIN and reaches Complete profile.
        next(CompleteProfileActivity.class);
    }

    @Test
    public void resendMakesNewPinAndOldOneFails() {
        String email = unique("resend") + "@festival.test";
        VerificationActivity verification = logIn(email, null);
        String old = server.lastPin(email);
        // Resends until the server holds a code that differs from the old one, because a new code
        // could repeat it; each round waits for its own toast.
        do {
            verification.findViewById(R.id.txt_resend).performClick();
            waitFor(() -> ("A new verification code has been sent to " + email + ".").equals(ShadowToast.getTextOfLatestToast()));
        } while (old.equals(server.lastPin(email)));
        String fresh = server.lastPin(email);
        // Resending clears any digits already typed in the PIN box.
        assertEquals("", ((PinTextView) verification.findViewById(R.id.txt_pin)).getEnteredPin());
        typePin(verification, old);
        waitFor(() -> dialogText().equals("The verification code is incorrect."));
        // The error dialog is dismissed so that dialogText cannot match it again when the fresh
        // code is typed.
        ShadowDialog.getLatestDialog().dismiss();
        typePin(verification, fresh);
        next(CompleteProfileActivity.class);
    }

    @Test
    public void completeProfileValidatesThenOpensMain() {
        String local = "0918" + (1000000 + (int) (System.nanoTime() % 8000000));
        CompleteProfileActivity profile = signIn(null, local);
        // Each refused submit fixes the problem before it, so the checks appear in this order:
        // missing name, a first name with a digit, missing email, malformed email.
        submitRefused(profile, "", "Cruz", "", "First Name and Last Name are required.");
        submitRefused(profile, "Juan2", "Cruz", "", "The first name you have entered is invalid.");
        submitRefused(profile, "Juan", "Cruz", "", "Email address is required.");
        submitRefused(profile, "Juan", "Cruz", "juan@", "The email address you have entered is invalid.");
        fill(profile, "Juan", "Cruz", unique("juan") + "@festival.test");
        profile.findViewById(R.id.btn_submit).performClick();
        // A valid form ends in MainActivity; its drawer header joins first and last name with a
        // space, and the stored account is marked verified.
        MainActivity main = next(MainActivity.class);
        assertEquals("Juan Cruz", text(header(main), R.id.txt_full_name));
        assertTrue(new ClassUserPreferences(main).isAccountVerified());
    }

    @Test
    public void editProfileAndAvatarFromDrawerHeader() throws Exception {
        String email = unique("edit") + "@festival.test";
        CompleteProfileActivity first = signIn(email, null);
        fill(first, "Ana", "Reyes", email);
        first.findViewById(R.id.btn_submit).performClick();
        MainActivity main = next(MainActivity.class);
        header(main).findViewById(R.id.img_dp).performClick();
        // Peeks rather than pops the request intent, so main can later receive the edit screen's
        // result against it; next then moves to that screen.
        Intent editIntent = shadowOf(main).peekNextStartedActivityForResult().intent;
        CompleteProfileActivity edit = next(CompleteProfileActivity.class);
        assertFalse(edit.findViewById(R.id.txt_email).isEnabled());

        // Granting READ_MEDIA_IMAGES beforehand lets the avatar tap go straight to the image
        // picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        edit.findViewById(R.id.img_dp).performClick();
        Intent picker = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals("image/*", picker.getType()); // images alone, no videos
        // These bytes are written to a file in the app's files directory and returned as the
        // picker's result; the same bytes must come back from the avatar URL.
        byte[] image = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 13, 'I', 'H', 'D', 'R', 0, 0, 0, 1};
        File file = new File(edit.getFilesDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(image);
        }
        shadowOf(edit).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        waitFor(() -> "Your avatar has been successfully updated.".equals(ShadowToast.getTextOfLatestToast()));
        String avatar = new ClassUserPreferences(edit).getUser().getAvatar();
        // download fetches the stored avatar URL, so the bytes must have reached the server and
        // come back unchanged.
        assertArrayEquals(image, download(avatar));

        ((TextView) edit.findViewById(R.id.txt_mobile)).setText("12ab");
        // A mobile number with letters is refused, and idle lets the error toast appear.
        edit.findViewById(R.id.btn_submit).performClick();
        idle();
        assertEquals("The mobile number you have entered is invalid.", ShadowToast.getTextOfLatestToast());
        ((TextView) edit.findViewById(R.id.txt_first_name)).setText("Anna");
        ((TextView) edit.findViewById(R.id.txt_mobile)).setText("+639190001" + (100 + counter));
        // The mobile set above adds 100 to the counter, so a counter of 5 gives "+639190001105",
        // and each test in a run gets a different number.
        edit.findViewById(R.id.btn_submit).performClick();
        // A valid submit finishes the edit screen with RESULT_OK, which is then passed to main to
        // stand for the return to it.
        waitFor(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        shadowOf(main).receiveResult(editIntent, Activity.RESULT_OK, new Intent());
        assertEquals("Anna Reyes", text(header(main), R.id.txt_full_name));
        // Saving the profile keeps the avatar that was uploaded earlier.
        assertEquals(avatar, new ClassUserPreferences(main).getUser().getAvatar());
    }

    @Test
    public void continueAsGuestOpensGuestMain() {
        LoginActivity login = launch(LoginActivity.class);
        login.findViewById(R.id.btn_guest).performClick();
        MainActivity main = next(MainActivity.class);
        // A guest's Chat tab holds a BlankFragment, the account item reads as the login label,
        // logout is hidden and the header names the guest account.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("Chat") instanceof BlankFragment);
        NavigationView nav = main.findViewById(R.id.nav_view);
        assertEquals(main.getString(R.string.lbl_login), nav.getMenu().findItem(R.id.nav_account).getTitle().toString());
        assertFalse(nav.getMenu().findItem(R.id.nav_logout).isVisible());
        assertEquals(main.getString(R.string.lbl_guest_account), text(header(main), R.id.txt_full_name));
    }

    // ---- helpers ----

    /** From the app's start to the Verification screen, by email, or by phone with Japan's code. */
    private static VerificationActivity logIn(String email, String phone) {
        LoginActivity login = launch(LoginActivity.class);
        // A null email means a phone login: the switch link changes the form, and the country
        // picker is set to its second entry.
        if (email != null) {
            ((EditText) login.findViewById(R.id.txt_email)).setText(email);
        } else {
            login.findViewById(R.id.txt_switch_login).performClick();
            login.ccp.setSelection(1);
            ((EditText) login.findViewById(R.id.txt_mobile)).setText(phone);
        }
        login.findViewById(R.id.btn_submit).performClick();
        // next is expected to give the screen that the login submit starts.
        return next(VerificationActivity.class);
    }

    /** Logs in, types the server's PIN and verifies: a first login reaches Complete profile. */
    private static CompleteProfileActivity signIn(String email, String phone) {
        VerificationActivity verification = logIn(email, phone);
        // A phone account is looked up by its international form: "+81" followed by the number
        // without its leading 0.
        String id = email != null ? email : "+81" + phone.substring(1);
        typePin(verification, server.lastPin(id));
        return next(CompleteProfileActivity.class);
    }

    private static void typePin(VerificationActivity verification, String pin) {
        ViewGroup box = verification.findViewById(R.id.txt_pin);
        // Writes one character into each of the four boxes and clears any box past the end of the
        // PIN, so "12" leaves boxes 3 and 4 empty.
        for (int i = 0; i < 4; i++) {
            ((EditText) box.getChildAt(i)).setText(i < pin.length() ? pin.substring(i, i + 1) : "");
        }
        verification.findViewById(R.id.btn_verify).performClick();
        // idle runs the pending work from the click, so its toast or dialog is in place for the
        // caller.
        idle();
    }

    private static String dialogText() {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Gives "" when no dialog was shown or the latest one is closed, so waitFor conditions can
        // compare strings with no null check; the latest dialog must be a MaterialDialog.
        return dialog == null || !dialog.isShowing() ? "" : dialog.getContentView().getText().toString();
    }

    private static void fill(CompleteProfileActivity profile, String first, String last, String email) {
        ((TextView) profile.findViewById(R.id.txt_first_name)).setText(first);
        ((TextView) profile.findViewById(R.id.txt_last_name)).setText(last);
        ((TextView) profile.findViewById(R.id.txt_email)).setText(email);
    }

    private static void submitRefused(CompleteProfileActivity profile, String first, String last, String email, String message) {
        fill(profile, first, last, email);
        // Each refusal must show its message and leave the profile screen open.
        profile.findViewById(R.id.btn_submit).performClick();
        idle();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertFalse(profile.isFinishing());
    }

    private static android.view.View header(MainActivity main) {
        // The drawer's first header view, which holds the name and the avatar.
        return ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
    }

    private static String text(Object root, int id) {
        // Accepts either an Activity or a View as the root to search from.
        android.view.View view = root instanceof Activity ? ((Activity) root).findViewById(id) : ((android.view.View) root).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    private static byte[] download(String url) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new URL(url).openStream()) {
            byte[] buffer = new byte[4096];
            // Copies in 4096-byte chunks until read reports no more bytes.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return out.toByteArray();
    }
}
