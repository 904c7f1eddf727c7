/*
 * Robolectric tests for the home screen of MainActivity: the announcement, performer and sponsor
 * pagers and their step buttons, the event countdown, loading from the app database when offline,
 * the sponsors-by-section screen, the performer preview and the dot slider. The static helpers are
 * package-visible and only read views or the database. The one piece of shared state is the server
 * field from AppTestBase: goOffline stops it and sets it to null, so each test that goes offline
 * calls startServer in a finally block. Countdown expectations are computed in Asia/Tokyo, the
 * zone the event times are given in.
 */
package com.lorroto.philippinefestival;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.lorroto.philippinefestival.custom.CountDownView;
import com.lorroto.philippinefestival.database.AppDatabase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTestBase {

    static final TimeZone TOKYO = TimeZone.getTimeZone("Asia/Tokyo");

    /**
     * Reports 0 while no adapter is set, so waitFor can poll a pager before its data arrives.
     */
    static int count(ViewPager pager) {
        return pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(android.app.Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The pager's page whose txt_primary shows the title, or null while none does. */
    static View page(ViewPager pager, String title) {
        // Only the pages the pager has currently attached are searched, so a page far from the
        // current item gives null until the pager moves near it.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (text(pager.getChildAt(i), R.id.txt_primary).equals(title)) return pager.getChildAt(i);
        }
        return null;
    }

    /** Runs a query on a worker thread, as the app's database calls run. */
    static <T> T inDatabase(java.util.concurrent.Callable<T> query) throws Exception {
        // Each call makes a new single-thread executor and blocks on get(), so a failing query
        // surfaces as an ExecutionException in the test.
        return Executors.newSingleThreadExecutor().submit(query).get();
    }

    static AppDatabase database() {
        return AppDatabase.getFileDatabase(RuntimeEnvironment.getApplication());
    }

    /** Stops the server stand-in, so that every request fails as without a connection. */
    static void goOffline() {
        // Setting the field to null marks the server as gone until startServer is called again.
        server.stop();
        server = null;
    }

    @Test
    public void homePagersFillAndStepWithTheirButtons() {
        MainActivity main = guest();
        ViewPager announcements = main.findViewById(R.id.vpg_announcement);
        ViewPager performers = main.findViewById(R.id.vpg_performer);
        ViewPager sponsors = main.findViewById(R.id.vpg_sponsor);
        waitFor(() -> count(announcements) == 3 && count(performers) == 3 && count(sponsors) == 4);
        assertTrue(text(page(announcements, "The festival is coming!"), R.id.txt_content).startsWith("Two days"));
        assertEquals(View.VISIBLE, page(performers, "Bayanihan Dancers").findViewById(R.id.img_play).getVisibility());

        View left = main.findViewById(R.id.btn_sponsor_left), right = main.findViewById(R.id.btn_sponsor_right);
        // On the first sponsor item there is nothing to the left, so the left button starts
        // hidden.
        assertEquals(View.GONE, left.getVisibility());
        Set<String> shown = new HashSet<>();
        // Steps right three times, to items 1, 2 and 3. On item 3 the right button must hide, and
        // the titles of all attached pages are collected along the way.
        for (int i = 1; i < 4; i++) {
            right.performClick();
            final int item = i;
            waitFor(() -> sponsors.getCurrentItem() == item && left.getVisibility() == View.VISIBLE
                    && right.getVisibility() == (item == 3 ? View.GONE : View.VISIBLE));
            for (int c = 0; c < sponsors.getChildCount(); c++) shown.add(text(sponsors.getChildAt(c), R.id.txt_primary));
        }
        left.performClick();
        // One step left from item 3 lands on item 2 and must show the right button again.
        waitFor(() -> sponsors.getCurrentItem() == 2 && right.getVisibility() == View.VISIBLE);
        // the sponsors without an image are left out
        assertEquals(new HashSet<>(java.util.Arrays.asList("Major Sponsor One", "Co-Sponsor Trading",
                "Food Booth: Adobo House", "Commercial Booth: Travel Desk")), shown);
    }

    @Test
    public void countdownCountsToTheFirstEventDay() {
        MainActivity main = guest();
        // Waits until the countdown container is shown and the day field has been filled in.
        waitFor(() -> main.findViewById(R.id.container).getVisibility() == View.VISIBLE
                && !text(main, R.id.txt_day).isEmpty());
        // the stand-in's first day is 30 days ahead, starting at 10:00 in Tokyo
        Calendar start = Calendar.getInstance(TOKYO);
        start.add(Calendar.DAY_OF_MONTH, 30);
        start.set(Calendar.HOUR_OF_DAY, 10);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        // Example: at 15:00 Tokyo time the start lies 29 days and 19 hours ahead, so the day field
        // must read "29" and the hour field "19".
        long left = start.getTimeInMillis() - System.currentTimeMillis();
        assertEquals(String.format("%02d", left / 86400000), text(main, R.id.txt_day));
        assertEquals(String.format("%02d", left / 3600000 % 24), text(main, R.id.txt_hour));
    }

    static JSONArray days(int day1, String end1, int day2, String end2) throws Exception {
        // Each entry holds a date offset from today in Tokyo, a time1 of 00:00 and the given
        // time2; for example days(0, "23:59", 1, "19:00") gives today until 23:59 and tomorrow
        // until 19:00.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setTimeZone(TOKYO);
        JSONArray days = new JSONArray();
        for (Object[] day : new Object[][]{{day1, end1}, {day2, end2}}) {
            Calendar date = Calendar.getInstance(TOKYO);
            date.add(Calendar.DAY_OF_MONTH, (Integer) day[0]);
            days.put(new JSONObject().put("date", format.format(date.getTime())).put("time1", "00:00").put("time2", day[1]));
        }
        return days;
    }

    @Test
    public void countdownHiddenWhileAnEventRunsAndAfterTheLast() throws Exception {
        // The default zone is switched to Tokyo so the view's date handling matches the dates from
        // days(); the finally block restores it.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TOKYO);
        // Sets Robolectric's clock to the wall-clock time, so the clock that drives the view's
        // timing and the dates built with Calendar refer to the same moment.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        try {
            MainActivity main = guest();
            View container = main.findViewById(R.id.container);
            CountDownView countdown = main.findViewById(R.id.countdown_view);
            waitFor(() -> container.getVisibility() == View.VISIBLE);
            // Day 1 runs from 00:00 to 23:59 today, so the countdown must hide.
            countdown.setCountdownData(days(0, "23:59", 1, "19:00"));     // day 1 runs
            waitFor(() -> container.getVisibility() == View.GONE);
            // from here on each phase's reports are recorded: one answer, whatever data came before
            List<Boolean> shown = new ArrayList<>();
            countdown.setCountDownViewListener(shown::add);
            Object[][] phases = {
                    {days(0, "00:00", 1, "19:00"), true},       // day 1 is over: on to day 2
                    {days(-1, "19:00", 0, "23:59"), false},     // day 2 runs
                    {days(2, "19:00", 3, "19:00"), true},       // both ahead
                    {days(-2, "19:00", -1, "19:00"), false}};   // after the last
            for (Object[] phase : phases) {
                countdown.setCountdownData((JSONArray) phase[0]);
                // Reports made during setCountdownData are dropped; only the ones from three
                // seconds of looper time are judged.
                shown.clear();
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
                // The set turns repeated ticks into one value, so the check needs at least one
                // report and no report that disagrees.
                assertEquals(Collections.singleton(phase[1]), new HashSet<>(shown));
            }
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void offlineHomeShowsTheCacheAndReloadsWhenTheConnectionReturns() throws Exception {
        // The server is stopped before the activity opens, so the first load fails.
        goOffline();
        try {
            MainActivity main = guest();
            ViewPager announcements = main.findViewById(R.id.vpg_announcement);
            ViewPager sponsors = main.findViewById(R.id.vpg_sponsor);
            waitFor(() -> main.getString(R.string.err_refresh_content).equals(ShadowToast.getTextOfLatestToast()));
            // Nothing is in the database yet, so the announcement pager stays empty after the
            // failure.
            assertEquals(0, count(announcements));
            startServer();
            ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Calling onAvailable on every registered network callback acts as the connection
            // coming back, which must reload the pagers.
            for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
                callback.onAvailable(null);
            }
            waitFor(() -> count(announcements) == 3 && count(sponsors) == 4);
            // The database holds six sponsors while the pager shows four, because sponsors without
            // an image are left out of the pager.
            waitFor(() -> inDatabase(() -> database().sponsorModel().fetchData().size()) == 6);

            goOffline();
            ShadowToast.reset();
            // A second activity, opened offline, must fill all three pagers from the database and
            // still show the refresh error toast.
            MainActivity again = guest();
            ViewPager cachedAnnouncements = again.findViewById(R.id.vpg_announcement);
            ViewPager cachedPerformers = again.findViewById(R.id.vpg_performer);
            ViewPager cachedSponsors = again.findViewById(R.id.vpg_sponsor);
            waitFor(() -> count(cachedAnnouncements) == 3 && count(cachedPerformers) == 3
                    && again.findViewById(R.id.container).getVisibility() == View.VISIBLE);
            // The sponsor pager may fill after the other two, so it is polled on its own before
            // its exact count is checked.
            waitFor(() -> count(cachedSponsors) > 0);
            assertEquals(4, count(cachedSponsors));
            assertEquals(again.getString(R.string.err_refresh_content), ShadowToast.getTextOfLatestToast());
        } finally {
            // goOffline left the server null, so it is started again whether or not the test
            // passed.
            startServer();
        }
    }

    @Test
    public void sponsorTapOpensTheSponsorsBySection() throws Exception {
        MainActivity main = guest();
        ViewPager sponsors = main.findViewById(R.id.vpg_sponsor);
        waitFor(() -> count(sponsors) == 4);
        // Waiting for all six database rows ensures the sponsor screen reads the full data.
        waitFor(() -> inDatabase(() -> database().sponsorModel().fetchData().size()) == 6);
        sponsors.getChildAt(0).findViewById(R.id.img_photo).performClick();
        waitFor(() -> main.findViewById(R.id.recyclerView2) != null
                && ((RecyclerView) main.findViewById(R.id.recyclerView2)).getAdapter().getItemCount() == 1);
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.recyclerView1)).getAdapter().getItemCount());
        assertEquals(" Food Booth: Adobo House \u2022 Food Booth: Halo-Halo Corner", text(main, R.id.txt_food_booth));
        assertEquals(" Commercial Booth: Travel Desk", text(main, R.id.txt_commercial));
        for (int id : new int[]{R.id.txt_one, R.id.txt_two, R.id.txt_three, R.id.txt_four}) {
            assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
        }

        // a section without sponsors hides its header, and only its own
        main.onBackPressed();
        // The screen must be closed before rows are deleted, so that the next tap builds it from
        // the changed data.
        waitFor(() -> main.findViewById(R.id.recyclerView2) == null);
        inDatabase(() -> {
            // Deletes the type 4 sponsors directly on a worker thread, leaving that section empty.
            database().getOpenHelper().getWritableDatabase().execSQL("DELETE FROM tbl_sponsor WHERE sponsorType = 4");
            return null;
        });
        sponsors.getChildAt(0).findViewById(R.id.img_photo).performClick();
        // the sections load one after another: the last (type 4) answers after the commercial booths
        waitFor(() -> main.findViewById(R.id.txt_two) != null && !text(main, R.id.txt_commercial).isEmpty()
                && main.findViewById(R.id.txt_two).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.txt_three).getVisibility());
    }

    @Test
    public void performerTapOpensThePreviewAtThatPerformer() {
        MainActivity main = guest();
        ViewPager performers = main.findViewById(R.id.vpg_performer);
        waitFor(() -> count(performers) == 3);
        // One step right brings the second performer, at index 1, into the attached pages.
        main.findViewById(R.id.btn_performer_right).performClick();
        waitFor(() -> page(performers, "Rondalla Ensemble") != null);
        View rondalla = page(performers, "Rondalla Ensemble");
        assertEquals(View.GONE, rondalla.findViewById(R.id.img_play).getVisibility());
        rondalla.findViewById(R.id.img_photo).performClick();

        PreviewActivity preview = next(PreviewActivity.class);
        assertEquals(preview.getString(R.string.lbl_performer), ((Toolbar) preview.findViewById(R.id.toolbar)).getTitle());
        RecyclerView pages = preview.findViewById(R.id.container);
        LinearLayoutManager layout = (LinearLayoutManager) pages.getLayoutManager();
        // The preview must scroll to position 1, the performer that was tapped.
        waitFor(() -> layout.findFirstCompletelyVisibleItemPosition() == 1);
        View shown = layout.findViewByPosition(1);
        assertEquals("Rondalla Ensemble", text(shown, R.id.txt_name));
        assertEquals("String band playing traditional songs.", text(shown, R.id.txt_detail));
        assertEquals(View.GONE, shown.findViewById(R.id.video_player).getVisibility());
        assertEquals(View.VISIBLE, preview.findViewById(R.id.slider).getVisibility());
        // the performer with a video gets the player
        pages.scrollToPosition(0);
        waitFor(() -> layout.findViewByPosition(0) != null);
        assertEquals(View.VISIBLE, layout.findViewByPosition(0).findViewById(R.id.video_player).getVisibility());
    }

    /** The five-dot slider keeps one dot lit, with fewer items than dots or when moving on. */
    @Test
    public void sliderLightsOneDot() {
        // Three items on five dots: selecting item 2 must light exactly one dot, the child at
        // index 2.
        com.lorroto.philippinefestival.custom.Slider few = new com.lorroto.philippinefestival.custom.Slider(RuntimeEnvironment.getApplication());
        few.initializeSliderV2(3, 0);
        few.setSelectedDotV2(2);
        assertEquals(1, lit(few));
        assertTrue(few.getChildAt(2).isActivated());

        com.lorroto.philippinefestival.custom.Slider many = new com.lorroto.philippinefestival.custom.Slider(RuntimeEnvironment.getApplication());
        // Twelve items on five dots: selecting item 1 must still light exactly one dot.
        many.initializeSliderV2(12, 0);
        many.setSelectedDotV2(1);
        assertEquals(1, lit(many));
    }

    static int lit(android.view.ViewGroup dots) {
        int lit = 0;
        // Counts the children of dots whose activated state is set.
        for (int i = 0; i < dots.getChildCount(); i++) if (dots.getChildAt(i).isActivated()) lit++;
        return lit;
    }
}
