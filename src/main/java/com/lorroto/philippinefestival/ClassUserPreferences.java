/*
 * Keeps everything in one private SharedPreferences file opened through the application context,
 * so every instance built from any screen reads and writes the same values. Writes go through
 * apply(), which updates the in-memory values at once and saves to disk in the background, so a
 * read right after a write in the same process sees the new value. Values form three groups: the
 * user and session, which setupMainPreferences writes and clearLoginData removes; cached server
 * content; and settings, which survive logout. Getters fall back to a default for a key never
 * written: null for the key, email, token and cached strings, 0 for numbers, enabled for both
 * notification settings.
 */
package com.lorroto.philippinefestival;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorroto.philippinefestival.models.User;

import org.json.JSONObject;

/**
 * The signed-in user, the guest and verified flags, and small copies of server data kept for
 * offline use. Setter and getter pairs with different names share one key.
 */
public class ClassUserPreferences {

    /**
     * Name of the file on disk; with a different name every install would start with empty
     * preferences.
     */
    private static final String PREFERENCES_NAME = "ph_festival_preferences";

    /**
     * Key names under which values are saved; renaming one loses the value already stored under
     * the old name.
     */
    private static final String USER_ID = "user_id";
    private static final String KEY = "key";
    private static final String FIRST_NAME = "fname";
    private static final String LAST_NAME = "lname";
    private static final String EMAIL = "email";
    private static final String CONTACT_NUMBER = "contact_number";
    private static final String AVATAR = "avatar";
    private static final String AVATAR_THUMB = "avatar_thumb";
    /**
     * The user's type from "verify" and the one from "get_user_type" are the same value.
     */
    private static final String USER_TYPE = "user_type";
    private static final String LOGIN_TYPE = "login_type";
    private static final String ACCOUNT_VERIFIED = "account_verified";
    private static final String LOGIN_AS_GUEST = "login_as_guest";
    private static final String TOKEN = "token";
    private static final String INVITE_LINK = "invite_link";
    private static final String EVENT_DATE = "event_date";
    private static final String VENUE_DATA = "venue_data";
    private static final String PARTNERSHIP_STATUS = "partnership_status";
    private static final String EMAIL_NOTIF = "email_notif";
    private static final String PUSH_NOTIF = "push_notif";
    private static final String ASK_US_VIEWED = "ask_us_viewed";

    private SharedPreferences mPreferences;

    public ClassUserPreferences(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    //<editor-fold desc="USER">
    /**
     * Stores a signed-in user; a guest session ends here.
     */
    public void setupMainPreferences(User user) {
        // All fields go in one editor, so they are applied together and a reader never sees half a
        // user; ACCOUNT_VERIFIED and TOKEN are not written here and keep their earlier values.
        mPreferences.edit()
                .putInt(USER_ID, user.getID())
                .putString(KEY, user.getKey())
                .putString(FIRST_NAME, user.getFname())
                .putString(LAST_NAME, user.getLname())
                .putString(EMAIL, user.getEmail())
                .putString(CONTACT_NUMBER, user.getContactNumber())
                .putString(AVATAR, user.getAvatar())
                .putString(AVATAR_THUMB, user.getAvatarThumb())
                .putInt(USER_TYPE, user.getType())
                .putInt(LOGIN_TYPE, user.getLoginType())
                .putBoolean(LOGIN_AS_GUEST, false)
                .apply();
    }

    /**
     * Missing strings come back as "" rather than null, unlike getKey and getEmail. After
     * clearLoginData this gives ID 0, key null, empty names and login type 0.
     */
    public User getUser() {
        User user = new User();
        user.setID(getUserID());
        user.setKey(getKey());
        user.setFname(mPreferences.getString(FIRST_NAME, ""));
        user.setLname(mPreferences.getString(LAST_NAME, ""));
        user.setEmail(mPreferences.getString(EMAIL, ""));
        user.setContactNumber(mPreferences.getString(CONTACT_NUMBER, ""));
        user.setAvatar(mPreferences.getString(AVATAR, ""));
        user.setAvatarThumb(mPreferences.getString(AVATAR_THUMB, ""));
        user.setType(getUserType());
        user.setLoginType(mPreferences.getInt(LOGIN_TYPE, 0));
        return user;
    }

    /**
     * 0 when nobody has signed in; getAuthentication sends this 0 as user_id.
     */
    public int getUserID() {
        return mPreferences.getInt(USER_ID, 0);
    }

    /**
     * Null before sign-in and after logout; getAuthentication then sends the default key instead.
     */
    public String getKey() {
        return mPreferences.getString(KEY, null);
    }

    public String getEmail() {
        return mPreferences.getString(EMAIL, null);
    }

    /**
     * The full name, as the chat shows it.
     */
    public String getUsername() {
        // trim drops the joining space when a part is empty: "Juan" and "" give "Juan", and two
        // empty names give "".
        return (mPreferences.getString(FIRST_NAME, "") + " " + mPreferences.getString(LAST_NAME, "")).trim();
    }

    public int getUserType() {
        return mPreferences.getInt(USER_TYPE, 0);
    }

    public void setUserType(int userType) {
        mPreferences.edit().putInt(USER_TYPE, userType).apply();
    }

    /**
     * False until set, and again after clearLoginData removes it.
     */
    public boolean isAccountVerified() {
        return mPreferences.getBoolean(ACCOUNT_VERIFIED, false);
    }

    public void setAccountVerified(boolean verified) {
        mPreferences.edit().putBoolean(ACCOUNT_VERIFIED, verified).apply();
    }

    public boolean isLoginAsGuest() {
        return mPreferences.getBoolean(LOGIN_AS_GUEST, false);
    }

    public void setLoginAsGuest(boolean loginAsGuest) {
        mPreferences.edit().putBoolean(LOGIN_AS_GUEST, loginAsGuest).apply();
    }

    public String getToken() {
        return mPreferences.getString(TOKEN, null);
    }

    public void setToken(String token) {
        mPreferences.edit().putString(TOKEN, token).apply();
    }

    /**
     * Logout: the user, the session and the device token go; cached content and settings stay.
     */
    public void clearLoginData() {
        // Removing ACCOUNT_VERIFIED and LOGIN_AS_GUEST makes both read as false afterwards, so the
        // next user starts neither verified nor a guest.
        mPreferences.edit()
                .remove(USER_ID).remove(KEY)
                .remove(FIRST_NAME).remove(LAST_NAME).remove(EMAIL).remove(CONTACT_NUMBER)
                .remove(AVATAR).remove(AVATAR_THUMB).remove(USER_TYPE).remove(LOGIN_TYPE)
                .remove(TOKEN).remove(ACCOUNT_VERIFIED).remove(LOGIN_AS_GUEST)
                .apply();
    }
    //</editor-fold>

    //<editor-fold desc="CACHED_CONTENT">
    public String getInviteLink() {
        return mPreferences.getString(INVITE_LINK, null);
    }

    public void saveInviteLink(String inviteLink) {
        mPreferences.edit().putString(INVITE_LINK, inviteLink).apply();
    }

    public String getEventDate() {
        return mPreferences.getString(EVENT_DATE, null);
    }

    public void saveEventDate(String eventDate) {
        mPreferences.edit().putString(EVENT_DATE, eventDate).apply();
    }

    public String getVenueData() {
        return mPreferences.getString(VENUE_DATA, null);
    }

    /**
     * Stored as JSON text; getVenueData returns that text, which the caller parses. venueData must
     * not be null.
     */
    public void saveVenueData(JSONObject venueData) {
        mPreferences.edit().putString(VENUE_DATA, venueData.toString()).apply();
    }

    public String getPartnershipStatus() {
        return mPreferences.getString(PARTNERSHIP_STATUS, null);
    }

    public void savePartnershipStatus(String partnershipStatus) {
        mPreferences.edit().putString(PARTNERSHIP_STATUS, partnershipStatus).apply();
    }
    //</editor-fold>

    //<editor-fold desc="SETTINGS">
    public boolean isEmailNotificationEnabled() {
        // Stored as an int where 1 means on; the default of 1 keeps notifications enabled until
        // the user changes them, and any other value, such as 0 or 2, reads as off.
        return mPreferences.getInt(EMAIL_NOTIF, 1) == 1;
    }

    public void setEmailNotifSetting(int value) {
        mPreferences.edit().putInt(EMAIL_NOTIF, value).apply();
    }

    public boolean isPushNotificationEnabled() {
        return mPreferences.getInt(PUSH_NOTIF, 1) == 1;
    }

    public void setPushNotifSetting(int value) {
        mPreferences.edit().putInt(PUSH_NOTIF, value).apply();
    }

    public boolean isAskUsViewed() {
        return mPreferences.getBoolean(ASK_US_VIEWED, false);
    }

    /**
     * Only ever sets true; nothing here resets it, and clearLoginData leaves it in place.
     */
    public void setAskUsChatViewed() {
        mPreferences.edit().putBoolean(ASK_US_VIEWED, true).apply();
    }
    //</editor-fold>
}
