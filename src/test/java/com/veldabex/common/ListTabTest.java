/*
 * Robolectric tests of the List tab screens over the Tennessee data. They cover the group list
 * with its store buttons and banner, a group's cameras, clearing the cache, the grid, both viewers
 * and the favorites tab. Lists pass through filled before their rows are read. Image fetches are
 * checked by polling with until against the URLs that the ImageRequests rule records, and noneFor
 * checks that fetches have stopped.
 */
package com.veldabex.common;

import static com.veldabex.common.Waiting.drawableOf;
import static com.veldabex.common.Waiting.filled;
import static com.veldabex.common.Waiting.rowTexts;
import static com.veldabex.common.Waiting.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.amazon.device.ads.AdLayout;
import com.bravelia.tennessee.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowProgressDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

/** The List tab's jobs: groups, a group's cameras, the grid, the viewers and the favorites. */
@RunWith(RobolectricTestRunner.class)
public class ListTabTest {
    /**
     * Records the image URLs the screens request, in images.urls; noneFor(ms) reports whether none
     * came in that time.
     */
    @Rule
    public final Waiting.ImageRequests images = new Waiting.ImageRequests();

    @Before
    public void setUp() {
        Waiting.setArea("Tennessee");
    }

    private static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Builds the activity from the given intent and runs it through setup, so it is created,
     * started and resumed.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Addresses the activity in the Tennessee package and adds the "name" extra that the camera
     * screens read.
     */
    private static Intent named(Class<?> type, String name) {
        return new Intent(Intent.ACTION_MAIN).setClassName("com.bravelia.tennessee", type.getName()).putExtra("name", name);
    }

    @Test
    public void listTabShowsTheGroupsStoreButtonsAndBanner() {
        CamerasGroupListActivity activity = Robolectric.setupActivity(CamerasGroupListActivity.class);
        ListView list = filled((ListView) activity.findViewById(R.id.listView1));

        // The four interstate groups come in this order, with the highway icon on each row.
        assertEquals(Arrays.asList("I-24", "I-40", "I-65", "I-75"), rowTexts(list));
        assertEquals(R.drawable.highway, drawableOf(list.getChildAt(0)));
        // The progress dialog is closed once the groups are loaded.
        assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());

        // Each store button's id name is paired with the page it must open. Both US buttons lead
        // to the same page.
        String[][] stores = {
                {"buttonGetFullApp", "https://play.google.com/store/apps/details?id=com.bravelia.tennesseepro"},
                {"buttonGetUSFreeApp", "https://play.google.com/store/apps/details?id=com.bravelia.tennessee"},
                {"buttonGetUSApp", "https://play.google.com/store/apps/details?id=com.bravelia.tennessee"}};
        for (String[] store : stores) {
            // getNextStartedActivity takes the intent off the queue, so each pass sees only its
            // own click's intent.
            activity.findViewById(activity.getResources().getIdentifier(store[0], "id", activity.getPackageName())).performClick();
            Intent intent = nextStarted(activity);
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(store[1], intent.getDataString());
        }

        LinearLayout main = (LinearLayout) activity.findViewById(R.id.mainLayout);
        // An unpaid build appends the ad banner as the last child of the main layout.
        assertTrue(main.getChildAt(main.getChildCount() - 1) instanceof AdLayout);
    }

    @Test
    public void purchasedBuildGetsNoBannerAndNoBuyButtons() {
        // The flag is set before the screen is created, so its onCreate sees a purchased build.
        TrafficApplication.getApplication().setPurchased(true);
        CamerasGroupListActivity activity = Robolectric.setupActivity(CamerasGroupListActivity.class);

        LinearLayout main = (LinearLayout) activity.findViewById(R.id.mainLayout);
        for (int i = 0; i < main.getChildCount(); i++) {
            assertFalse(main.getChildAt(i) instanceof AdLayout);
        }
        assertEquals(View.GONE, activity.findViewById(R.id.buttonGetFullApp).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.buttonGetUSApp).getVisibility());
    }

    @Test
    public void michiganAsksItsFeedAndStillListsTheDatabaseGroups() {
        // Michigan asks its own feed, yet the list still shows the two groups from the database.
        Waiting.setArea("Michigan");
        CamerasGroupListActivity activity = Robolectric.setupActivity(CamerasGroupListActivity.class);
        ListView list = filled((ListView) activity.findViewById(R.id.listView1));

        assertEquals(Arrays.asList("I-94", "I-96"), rowTexts(list));
        assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());

        // Closed while the feed is asked, the screen takes its dialog with it.
        Robolectric.buildActivity(CamerasGroupListActivity.class).create().destroy();
        assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
    }

    @Test
    public void groupListsItsCamerasAndEachOpensItsViewer() {
        CamerasGroupListActivity groups = Robolectric.setupActivity(CamerasGroupListActivity.class);
        // Tapping the first group, I-24, must start the camera list with the group's name as the
        // "name" extra.
        shadowOf(filled((ListView) groups.findViewById(R.id.listView1))).performItemClick(0);
        Intent intent = nextStarted(groups);
        assertEquals(CamerasListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("I-24", intent.getStringExtra("name"));

        // The camera list is started from the exact intent the group screen sent.
        CamerasListActivity cameras = start(CamerasListActivity.class, intent);
        ListView list = filled((ListView) cameras.findViewById(R.id.listView1));
        // The I-24 camera without a URL is left out.
        assertEquals(Arrays.asList("I-24 @ Harding Pl", "I-24 @ Moore Rd"), rowTexts(list));
        assertEquals(R.drawable.webcam, drawableOf(list.getChildAt(0)));
        // The first camera's image is fetched for its row.
        until(() -> images.urls.contains("http://cameras.example.org/tn/201.jpg"));

        // Harding Pl is a still camera and Moore Rd a video one, so the two taps start different
        // viewers.
        shadowOf(list).performItemClick(0);
        intent = nextStarted(cameras);
        assertEquals(CameraViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("I-24 @ Harding Pl", intent.getStringExtra("name"));

        shadowOf(list).performItemClick(1);
        intent = nextStarted(cameras);
        assertEquals(CameraVideoViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("I-24 @ Moore Rd", intent.getStringExtra("name"));
    }

    @Test
    public void clearCacheRedrawsTheRowsAndFetchesTheImagesAgain() {
        CamerasListActivity cameras = start(CamerasListActivity.class, named(CamerasListActivity.class, "I-65"));
        filled((ListView) cameras.findViewById(R.id.listView1));
        until(() -> images.urls.contains("http://cameras.example.org/tn/302.jpg"));
        // The recorded URLs are cleared, so the next check can only pass on a fetch made after
        // Clear Cache.
        images.urls.clear();

        RoboMenu menu = new RoboMenu(cameras);
        // The menu is built by calling onCreateOptionsMenu directly; its first item must be Clear
        // Cache.
        cameras.onCreateOptionsMenu(menu);
        assertEquals("Clear Cache", menu.getItem(0).getTitle());
        ((RoboMenuItem) menu.getItem(0)).click();

        until(() -> images.urls.contains("http://cameras.example.org/tn/302.jpg"));
    }

    @Test
    public void viewAllShowsTheGroupsImagesFourToARow() {
        CamerasListActivity cameras = start(CamerasListActivity.class, named(CamerasListActivity.class, "I-40"));
        cameras.findViewById(R.id.viewall).performClick();
        Intent intent = nextStarted(cameras);
        assertEquals(CamerasGridViewActivity.class.getName(), intent.getComponent().getClassName());

        CamerasGridViewActivity grid = start(CamerasGridViewActivity.class, intent);
        ListView rows = filled((ListView) grid.findViewById(R.id.results));
        // I-40 has five cameras with a URL, four to a row: two rows, the second holding one filled
        // cell and three empty ones.
        assertEquals(2, rows.getAdapter().getCount());
        // The first child of each row view holds its four cells.
        LinearLayout lastRow = (LinearLayout) ((LinearLayout) rows.getChildAt(1)).getChildAt(0);
        assertEquals(1, ((LinearLayout) lastRow.getChildAt(0)).getChildCount());
        for (int cell = 1; cell < 4; cell++) {
            assertEquals(0, ((LinearLayout) lastRow.getChildAt(cell)).getChildCount());
        }
        // A set is used because an image may be requested more than once; five distinct URLs must
        // arrive.
        until(() -> new HashSet<String>(images.urls).size() == 5);
        assertTrue(images.urls.contains("http://cameras.example.org/tn/105.jpg"));
    }

    @Test
    public void stillViewerLoadsTheImageAgainAndStoresAFavoriteOnce() {
        // The controller is kept so the viewer can later be paused, stopped and destroyed.
        ActivityController<CameraViewActivity> controller = Robolectric.buildActivity(CameraViewActivity.class,
                named(CameraViewActivity.class, "I-65 @ Wedgewood Ave")).setup();
        CameraViewActivity viewer = controller.get();
        assertEquals("I-65 @ Wedgewood Ave", ((TextView) viewer.findViewById(R.id.camera_name)).getText().toString());

        ImageView image = (ImageView) viewer.findViewById(R.id.image);
        // The image view becomes visible once an image has loaded.
        until(() -> image.getVisibility() == View.VISIBLE);
        // Loaded after 3 s and again 3 s later.
        until(() -> Collections.frequency(images.urls, "http://cameras.example.org/tn/301.jpg") == 2);

        // Two clicks leave one entry, stored with the camera's name as both key and value.
        viewer.findViewById(R.id.add_to_favorites).performClick();
        viewer.findViewById(R.id.add_to_favorites).performClick();
        assertEquals("I-65 @ Wedgewood Ave", viewer.getSharedPreferences("PrefFile", 0).getString("I-65 @ Wedgewood Ave", null));
        assertEquals(1, viewer.getSharedPreferences("PrefFile", 0).getAll().size());

        // Leaving the viewer stops its reloads.
        controller.pause().stop().destroy();
        // 3.5 s is longer than the 3 s reload gap, so a reload still running would be recorded.
        assertTrue(images.noneFor(3500));
    }

    @Test
    public void videoViewerPlaysTheStreamAndStoresAFavorite() {
        CameraVideoViewActivity viewer = start(CameraVideoViewActivity.class, named(CameraVideoViewActivity.class, "I-24 @ Moore Rd"));

        VideoView video = (VideoView) viewer.findViewById(R.id.videoView1);
        // The video view is given the camera's stream URL.
        assertEquals("http://cameras.example.org/tn/live/202.m3u8", shadowOf(video).getVideoURIString());
        viewer.findViewById(R.id.add_to_favorites).performClick();
        // The video viewer saves a favorite in the same way as the still viewer.
        assertEquals("I-24 @ Moore Rd", viewer.getSharedPreferences("PrefFile", 0).getString("I-24 @ Moore Rd", null));
    }

    @Test
    public void favoritesTabListsStoredCamerasAndOpensTheirViewers() {
        ActivityController<CamerasFavoritesActivity> controller = Robolectric.buildActivity(CamerasFavoritesActivity.class).setup();
        CamerasFavoritesActivity favorites = controller.get();
        ListView list = (ListView) favorites.findViewById(R.id.listView1);
        // The preferences start empty, so the list has no rows.
        assertEquals(0, list.getCount());

        // Favorites added while the tab is away show when it comes back.
        controller.pause();
        favorites.getSharedPreferences("PrefFile", 0).edit()
                .putString("I-24 @ Moore Rd", "I-24 @ Moore Rd")
                .putString("I-40 @ Briley Pkwy", "I-40 @ Briley Pkwy").commit();
        controller.resume();
        // populateItems makes the shadow list build its child views, so getChildAt can be used.
        shadowOf(list).populateItems();
        assertEquals(2, list.getCount());
        // The rows are sorted by name, so the I-24 camera comes before the I-40 one.
        assertEquals("I-24 @ Moore Rd", ((TextView) list.getChildAt(0)).getText().toString());

        shadowOf(list).performItemClick(0);
        // Moore Rd is a video camera, and Briley Pkwy a still one.
        assertEquals(CameraVideoViewActivity.class.getName(), nextStarted(favorites).getComponent().getClassName());
        shadowOf(list).performItemClick(1);
        Intent intent = nextStarted(favorites);
        assertEquals(CameraViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("I-40 @ Briley Pkwy", intent.getStringExtra("name"));
        // The queue is empty, so each tap started exactly one activity.
        assertNull(nextStarted(favorites));
    }
}
