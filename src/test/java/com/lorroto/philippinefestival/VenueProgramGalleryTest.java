/*
 * Tests the Venue, Program and Gallery tabs of MainActivity, mostly as a guest. tab clicks a tab
 * and forces a layout pass. Static helpers find the tab fragments by type and return their
 * RecyclerViews, giving null or zero while these do not exist yet, so waitFor conditions can poll
 * them. The tests check the venue text and its map marker, a venue request the server refuses, the
 * map screen closing without Play services, day lists that follow the segmented control, and the
 * album grid leading to the image preview. A last test caches content in the database and checks
 * that the tabs still fill while offline.
 */
package com.lorroto.philippinefestival;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.lorroto.philippinefestival.fragments.GalleryTab.GalleryFragment;
import com.lorroto.philippinefestival.fragments.ScheduleTab.ProgramFragment;
import com.lorroto.philippinefestival.fragments.ScheduleTab.ScheduleFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.lorroto.philippinefestival.HomeTest.goOffline;
import static com.lorroto.philippinefestival.HomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class VenueProgramGalleryTest extends AppTestBase {

    /**
     * Taps the main screen's tab and lays the screen out before the stand-in's answer is handled, as on a
     * device, where a frame comes sooner than an answer from the network.
     */
    static void tab(MainActivity main, int position) {
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.tabLayout)).getChildAt(0)).getChildAt(position).performClick();
        // Runs the tab's fragment transaction now, so its views exist before the layout pass.
        main.getSupportFragmentManager().executePendingTransactions();
        View root = main.getWindow().getDecorView();
        // Measures the decor view at its current size and lays it out in place, so lists create
        // their row views before idle handles the content.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
        idle();
    }

    static <T extends Fragment> List<T> fragments(List<Fragment> all, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Keeps the manager's order and drops fragments of any other type.
        for (Fragment fragment : all) if (type.isInstance(fragment)) found.add(type.cast(fragment));
        return found;
    }

    /** The list of the day page of the Program tab (0 = Day 1, 1 = Day 2), or null before it exists. */
    static RecyclerView day(MainActivity main, int day) {
        // Uses the first ProgramFragment, so the Program tab must already have been added, and
        // searches that fragment's child fragments.
        for (ScheduleFragment page : fragments(fragments(main.getSupportFragmentManager().getFragments(),
                ProgramFragment.class).get(0).getChildFragmentManager().getFragments(), ScheduleFragment.class)) {
            // Pages are matched by their DAY argument; a page that has no view yet is skipped,
            // which gives null.
            if (page.getArguments().getString(ScheduleFragment.DAY).equals(day == 0 ? ProgramFragment.DAY_1 : ProgramFragment.DAY_2)
                    && page.getView() != null) return page.getView().findViewById(R.id.recyclerView);
        }
        return null;
    }

    static int rows(RecyclerView list) {
        // A missing list counts as zero rows, so waits can poll before the tab is built.
        return list == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The gallery's list: 0 = the album grid, 1 = the opened album's images. */
    static RecyclerView gallery(MainActivity main, int level) {
        List<GalleryFragment> shown = fragments(main.getSupportFragmentManager().getFragments(), GalleryFragment.class);
        // level indexes the GalleryFragments in the manager's order; too few fragments, or one
        // with no view yet, gives null.
        return shown.size() <= level || shown.get(level).getView() == null ? null
                : (RecyclerView) shown.get(level).getView().findViewById(R.id.recyclerView);
    }

    static int rowHeight(RecyclerView albums) {
        // Reads the layout-params height of the first row's image, so the list needs at least one
        // child.
        return albums.getChildAt(0).findViewById(R.id.img_photo).getLayoutParams().height;
    }

    static boolean toasted(String text) {
        // After ShadowToast.reset there is no latest toast, so this stays false until a new toast
        // appears.
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void venueTabShowsTheVenueAndOpensTheMapAtItsPin() {
        MainActivity main = guest();
        tab(main, 1);
        // Waits for the map button as the sign that the venue has been shown.
        waitFor(() -> main.findViewById(R.id.btn_view_map).getVisibility() == View.VISIBLE);
        assertEquals("Central Park Event Square", text(main, R.id.txt_venue));
        assertTrue(text(main, R.id.txt_venue_detail).startsWith("5 minutes on foot"));
        // The venue data is also kept in the stored preferences.
        assertNotNull(new ClassUserPreferences(main).getVenueData());
        main.findViewById(R.id.btn_view_map).performClick();

        MapsActivity maps = next(MapsActivity.class);
        // A one-element array, so the map callback lambda can store the map it receives.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) maps.getSupportFragmentManager().findFragmentById(R.id.fragment_map)).getMapAsync(m -> map[0] = m);
        // Waits until the map is ready, has a marker and shows that marker's info window.
        waitFor(() -> map[0] != null && !map[0].getMarkers().isEmpty() && map[0].getMarkers().get(0).isInfoWindowShown());
        Marker pin = map[0].getMarkers().get(0);
        assertEquals("Philippine Festival", pin.getTitle());
        assertEquals("September 08 - 09, 2018", pin.getSnippet());
        assertEquals(35.6716, pin.getPosition().latitude, 1e-9);
        assertEquals(139.6949, pin.getPosition().longitude, 1e-9);
        // The camera is centred on the pin, at zoom 16.
        assertEquals(pin.getPosition().latitude, map[0].getCameraPosition().target.latitude, 1e-9);
        assertEquals(16f, map[0].getCameraPosition().zoom, 0f);
    }

    /** A venue request the server refuses (it no longer knows the session) says why and takes the loader away. */
    @Test
    public void venueRefusedByTheServerHidesTheLoader() throws Exception {
        MainActivity main = ReviewsTest.signIn("venue.refused@festival.test");
        // serverDown and serverUp come after sign-in, so the venue request carries a key from
        // before the restart.
        ReviewsTest.serverDown();
        ReviewsTest.serverUp();
        tab(main, 1);
        waitFor(() -> toasted("Your session is invalid. Please log in again."));
        View loader = main.getSupportFragmentManager().findFragmentByTag("Venue").getView().findViewById(R.id.lnr_loader);
        // The loader must be GONE once the refusal toast has appeared.
        assertEquals(View.GONE, loader.getVisibility());
    }

    /** Play services as on a device that lacks them. */
    @Implements(GoogleApiAvailability.class)
    public static class MissingPlayServices {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            // Returns a value other than the library's success code to every caller, in tests that
            // use this shadow.
            return 1;
        }
    }

    @Test
    @Config(shadows = MissingPlayServices.class, instrumentedPackages = "com.google.android.gms.common")
    public void mapWithoutPlayServicesSaysSoAndCloses() {
        MainActivity main = guest();
        tab(main, 1);
        waitFor(() -> main.findViewById(R.id.btn_view_map).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.btn_view_map).performClick();
        MapsActivity maps = next(MapsActivity.class);
        assertTrue(toasted("Google services not available"));
        // The map screen shows the message and finishes itself.
        assertTrue(maps.isFinishing());
    }

    @Test
    public void programTabShowsTheDaysInStepWithTheSegments() {
        MainActivity main = guest();
        tab(main, 2);
        // Waits until Day 1 holds 3 rows and Day 2 holds 4.
        waitFor(() -> rows(day(main, 0)) == 3 && rows(day(main, 1)) == 4);
        RecyclerView day1 = day(main, 0);
        // Waits until all 3 rows exist as views, so findViewByPosition finds each one.
        waitFor(() -> day1.getChildCount() == 3);
        String[] times = {"10:00 AM", "01:00 PM", "05:30 PM"};
        for (int i = 0; i < 3; i++) {
            View row = day1.getLayoutManager().findViewByPosition(i);
            assertEquals(times[i], text(row, R.id.txt_time));
            // The tl_line view shows on every row but the last one (index 2).
            assertEquals(i == 2 ? View.GONE : View.VISIBLE, row.findViewById(R.id.tl_line).getVisibility());
        }
        assertEquals("Opening ceremony", text(day1.getLayoutManager().findViewByPosition(0), R.id.txt_title));

        ViewGroup segments = main.findViewById(R.id.tab_layout);
        ViewPager pages = main.findViewById(R.id.view_pager);
        // Clicking the second segment must move the pager to page 1, whose row 1 is then read.
        segments.getChildAt(1).performClick();
        waitFor(() -> pages.getCurrentItem() == 1 && day(main, 1).getLayoutManager().findViewByPosition(1) != null);
        assertEquals("12:00 PM", text(day(main, 1).getLayoutManager().findViewByPosition(1), R.id.txt_time));
        // Paging back moves the highlight too: the selected segment's text is opaque white and the
        // other segment's is not.
        pages.setCurrentItem(0);
        idle();
        assertEquals(0xFFFFFFFF, ((TextView) segments.getChildAt(0)).getCurrentTextColor());
        assertTrue(((TextView) segments.getChildAt(1)).getCurrentTextColor() != 0xFFFFFFFF);

        // a day without rows says so
        List<ScheduleFragment> daysShown = fragments(fragments(main.getSupportFragmentManager().getFragments(),
                ProgramFragment.class).get(0).getChildFragmentManager().getFragments(), ScheduleFragment.class);
        // setScheduleData is called directly on the Day 2 page with an empty list, not through a
        // server load.
        daysShown.get(1).setScheduleData(new ArrayList<>());
        idle();
        View notice = daysShown.get(1).getView().findViewById(R.id.lnr_notification);
        assertEquals(View.VISIBLE, notice.getVisibility());
        assertEquals("Not yet updated", text(notice, R.id.txt_notification));
    }

    @Test
    public void galleryOpensAnAlbumAndPreviewsItsImage() {
        MainActivity main = guest();
        tab(main, 3);
        // the two rows share the grid's height
        waitFor(() -> gallery(main, 0) != null && gallery(main, 0).getChildCount() == 2
                && rowHeight(gallery(main, 0)) > 0 && rowHeight(gallery(main, 0)) * 2 <= ((View) gallery(main, 0).getParent()).getHeight());
        RecyclerView albums = gallery(main, 0);
        View first = albums.getLayoutManager().findViewByPosition(0);
        // Albums are labelled by year, with 2017 first.
        assertEquals("2017", text(first, R.id.txt_time));
        assertEquals("2016", text(albums.getLayoutManager().findViewByPosition(1), R.id.txt_time));

        // Tapping the first album opens the second GalleryFragment level with its 3 images, and
        // the image at index 1 is tapped.
        first.findViewById(R.id.img_photo).performClick();
        waitFor(() -> gallery(main, 1) != null && gallery(main, 1).getChildCount() == 3);
        gallery(main, 1).getLayoutManager().findViewByPosition(1).findViewById(R.id.img_photo).performClick();

        ImagePreviewActivity preview = next(ImagePreviewActivity.class);
        // The preview's title joins the app name and the album's label; it holds all 3 images and
        // starts on the tapped one.
        assertEquals(preview.getString(R.string.app_name) + " 2017", ((Toolbar) preview.findViewById(R.id.toolbar)).getTitle());
        ViewPager images = preview.findViewById(R.id.vpg_image);
        assertEquals(3, images.getAdapter().getCount());
        assertEquals(1, images.getCurrentItem());
    }

    @Test
    public void offlineTabsShowWhatWasCached() throws Exception {
        MainActivity main = guest();
        // Each tab is first visited online so that its content gets cached.
        tab(main, 1);
        waitFor(() -> main.findViewById(R.id.btn_view_map).getVisibility() == View.VISIBLE);
        tab(main, 2);
        waitFor(() -> rows(day(main, 1)) == 4);
        tab(main, 3);
        waitFor(() -> rows(gallery(main, 0)) == 2);
        // Waits until the database holds 2 albums and 7 schedule rows (3 for Day 1 and 4 for Day
        // 2) before going offline.
        waitFor(() -> HomeTest.inDatabase(() -> HomeTest.database().albumModel().getAlbumCount()) == 2
                && HomeTest.inDatabase(() -> HomeTest.database().scheduleModel().getScheduleCount()) == 7);
        goOffline();
        try {
            // A new guest MainActivity must show the refresh error and still fill the venue text
            // from the cache.
            MainActivity again = guest();
            String refresh = again.getString(R.string.err_refresh_content);
            waitFor(() -> toasted(refresh));
            assertEquals("Central Park Event Square", text(again, R.id.txt_venue));
            // The toast is reset before each tab, so toasted matches only that tab's own error.
            ShadowToast.reset();
            tab(again, 1);
            waitFor(() -> toasted(refresh));
            ShadowToast.reset();
            tab(again, 2);
            waitFor(() -> toasted(refresh) && rows(day(again, 0)) == 3 && rows(day(again, 1)) == 4);
            ShadowToast.reset();
            tab(again, 3);
            waitFor(() -> toasted(refresh) && rows(gallery(again, 0)) == 2);
        } finally {
            // startServer runs in finally, so later tests have the server again even if a wait
            // fails.
            startServer();
        }
    }
}
