/*
 * Robolectric tests of the Map tab over the Tennessee data. They cover the area list, the map an
 * area opens with a marker for each placed camera and rest area, a camera's live feed in the info
 * window and its stopping, and the options menu that moves the map between locations. openMap
 * reaches the map as a user would: it taps the area's row, starts the intent that tap produced and
 * waits for markers.
 */
package com.veldabex.common;

import static com.veldabex.common.Waiting.drawableOf;
import static com.veldabex.common.Waiting.filled;
import static com.veldabex.common.Waiting.rowTexts;
import static com.veldabex.common.Waiting.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amazon.device.ads.AdLayout;
import com.bravelia.tennessee.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The Map tab: its areas, the map of an area with its markers, feeds and menu. */
@RunWith(RobolectricTestRunner.class)
public class MapTabTest {
    @Rule
    public final Waiting.ImageRequests images = new Waiting.ImageRequests();

    @Before
    public void setUp() {
        Waiting.setArea("Tennessee");
    }

    /** Opens the map as the Map tab does, from the tapped area's row. */
    private static ActivityController<TrafficMapActivity> openMap(String area) {
        CameraAreasListActivity areas = Robolectric.setupActivity(CameraAreasListActivity.class);
        ListView list = filled((ListView) areas.findViewById(R.id.listView1));
        // The row is found by its text, so tests name an area rather than a position.
        shadowOf(list).performItemClick(rowTexts(list).indexOf(area));
        Intent intent = shadowOf(areas).getNextStartedActivity();
        ActivityController<TrafficMapActivity> controller = Robolectric.buildActivity(TrafficMapActivity.class, intent).setup();
        // Markers are not yet present when setup returns, so this waits for at least one.
        until(() -> controller.get().map.getMarkers().size() > 0);
        return controller;
    }

    private static List<String> titles(GoogleMap map) {
        List<String> titles = new ArrayList<String>();
        for (Marker marker : map.getMarkers()) {
            titles.add(marker.getTitle());
        }
        return titles;
    }

    private static Marker marker(GoogleMap map, String title) {
        return map.getMarkers().get(titles(map).indexOf(title));
    }

    @Test
    public void areaOpensTheMapThereWithAMarkerPerCameraAndRestArea() {
        CameraAreasListActivity areas = Robolectric.setupActivity(CameraAreasListActivity.class);
        ListView list = filled((ListView) areas.findViewById(R.id.listView1));
        // The five cities come in this order, each with the city icon.
        assertEquals(Arrays.asList("Nashville", "Memphis", "Knoxville", "Chattanooga", "Johnson City"), rowTexts(list));
        assertEquals(R.drawable.city, drawableOf(list.getChildAt(0)));
        shadowOf(list).performItemClick(1);
        Intent intent = shadowOf(areas).getNextStartedActivity();
        assertEquals(TrafficMapActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Memphis", intent.getStringExtra("name"));
        // The zoom travels as the text "11"; the map shows it as 11.
        assertEquals("11", intent.getStringExtra("zoom"));

        TrafficMapActivity activity = openMap("Memphis").get();
        GoogleMap map = activity.map;
        CameraPosition position = map.getCameraPosition();
        // The map is centred on Memphis, to within 1e-4 degrees.
        assertEquals(35.1495, position.target.latitude, 1e-4);
        assertEquals(-90.0490, position.target.longitude, 1e-4);
        assertEquals(11f, position.zoom, 0);
        // The traffic layer is on.
        assertTrue(map.isTrafficEnabled());

        // Ten cameras with a URL and three placed rest areas; the closed one has no place.
        assertEquals(13, map.getMarkers().size());
        // A camera's snippet is its group; a rest area's snippet is its info text.
        assertEquals("I-40", marker(map, "I-40 @ Sam Cooper Blvd").getSnippet());
        assertEquals("Westbound, restrooms and vending", marker(map, "I-24 Rest Area Marion County").getSnippet());
        assertFalse(titles(map).contains("I-75 Rest Area Bradley County"));

        // The map is asked for once, so it gets one banner.
        LinearLayout main = (LinearLayout) activity.findViewById(R.id.mainLayout);
        int banners = 0;
        for (int i = 0; i < main.getChildCount(); i++) {
            banners += main.getChildAt(i) instanceof AdLayout ? 1 : 0;
        }
        assertEquals(1, banners);
    }

    @Test
    public void markersAreSkippedForAZeroCoordinate() {
        // Inserted straight into the table, bypassing addCamera, which would refuse a zero
        // longitude. Only the map's own check can then keep this camera off the map.
        ContentValues unplaced = new ContentValues();
        unplaced.put("name", "I-40 @ Unplaced");
        unplaced.put("url", "http://cameras.example.org/tn/199.jpg");
        unplaced.put("groupName", "I-40");
        unplaced.put("lat", "36.1");
        unplaced.put("lon", "0");
        unplaced.put("type", "image");
        unplaced.put("state", "Tennessee");
        new CameraFeedDbAdapter(RuntimeEnvironment.getApplication()).getWritableDatabase().insert("CAMERAFEED", null, unplaced);

        GoogleMap map = openMap("Nashville").get().map;
        // Still 13 markers: the unplaced camera gets none.
        assertEquals(13, map.getMarkers().size());
        assertFalse(titles(map).contains("I-40 @ Unplaced"));
    }

    @Test
    public void cameraInfoWindowShowsItsFeedAndATapOnTheMapHidesIt() {
        ActivityController<TrafficMapActivity> controller = openMap("Knoxville");
        TrafficMapActivity activity = controller.get();
        // Opening a camera's info window fills the map fragment's title and shows the feed's image
        // view.
        marker(activity.map, "I-40 @ Papermill Dr").showInfoWindow();

        Fragment mapFragment = activity.getSupportFragmentManager().findFragmentById(R.id.map);
        TextView title = (TextView) mapFragment.getView().findViewById(R.id.title);
        assertEquals("I-40 @ Papermill Dr", title.getText().toString());
        View feed = activity.findViewById(R.id.image);
        assertEquals(View.VISIBLE, feed.getVisibility());
        until(() -> images.urls.contains("http://cameras.example.org/tn/103.jpg"));

        // A tap on the map view hides the feed.
        mapFragment.getView().performClick();
        assertEquals(View.GONE, feed.getVisibility());

        // A rest area has no feed: the camera's is not shown again.
        marker(activity.map, "I-24 Rest Area Marion County").showInfoWindow();
        // The wait gives a restarted feed time to ask for an image; none must arrive.
        assertTrue(images.noneFor(3500));

        // Closing the map stops the feed's reloads.
        marker(activity.map, "I-40 @ Papermill Dr").showInfoWindow();
        until(() -> images.urls.contains("http://cameras.example.org/tn/103.jpg"));
        controller.pause().stop().destroy();
        assertTrue(images.noneFor(3500));
    }

    @Test
    public void optionsMenuListsTheLocationsAndMovesTheMapToTheChosenOne() {
        TrafficMapActivity activity = openMap("Nashville").get();
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        // One menu item per location, in the area list's order, so Knoxville is at index 2.
        assertEquals(5, menu.size());
        RoboMenuItem knoxville = (RoboMenuItem) menu.getItem(2);
        assertEquals("Knoxville", knoxville.getTitle());

        // The handled item returns true.
        assertTrue(activity.onOptionsItemSelected(knoxville));
        // The condition is already true; the call only gives pending work a turn before the
        // position is read.
        until(() -> true);
        CameraPosition position = activity.map.getCameraPosition();
        // The map now centres on Knoxville at zoom 11, and moving it neither drops nor duplicates
        // markers.
        assertEquals(35.9606, position.target.latitude, 1e-4);
        assertEquals(11f, position.zoom, 0);
        assertEquals(13, activity.map.getMarkers().size());
    }
}
