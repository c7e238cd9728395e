/*
 * Robolectric tests of the camera database adapter against each area's bundled data. Each test
 * chooses an area and opens a fresh adapter. The tests cover addCamera replacing or refusing
 * cameras, the row-count rule of deleteCamera, the URL filter and whole-area query of getCameras,
 * and Colorado's ordering of cameras within a group.
 */
package com.veldabex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules of the bundled database that the camera screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class CameraFeedDbAdapterTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources resources = context.getResources();

    private CameraFeedDbAdapter open(String area) {
        // The area is chosen before the adapter is opened, so the adapter works on that area's
        // data.
        Waiting.setArea(area);
        return new CameraFeedDbAdapter(context).open(context);
    }

    /**
     * Builds a still-image camera whose id also serves as its parentid and whose URL ends in the
     * id, so id 501 gives a URL ending "/501.jpg".
     */
    private static CameraFeed camera(int id, String name, String group, String lat, String lon, String state) {
        CameraFeed feed = new CameraFeed();
        feed.setId(id);
        feed.setParentid(id);
        feed.setName(name);
        feed.setGroupName(group);
        feed.setLat(lat);
        feed.setLon(lon);
        feed.setUrl("http://cameras.example.org/" + id + ".jpg");
        feed.setType("image");
        feed.setState(state);
        return feed;
    }

    private static List<String> names(List<CameraFeed> cameras) {
        List<String> names = new ArrayList<String>();
        for (CameraFeed camera : cameras) {
            names.add(camera.getName());
        }
        return names;
    }

    @Test
    public void addCameraReplacesASameNamedCameraAndSkipsOneWithoutAPlace() {
        CameraFeedDbAdapter db = open("Tennessee");
        db.addCamera(resources, camera(501, "SR-9 @ Main St", "SR-9", "36.1", "-86.1", "Tennessee"));
        CameraFeed moved = camera(502, "SR-9 @ Main St", "SR-9", "36.2", "-86.2", "Tennessee");
        // A camera added under an existing name replaces that row: addCamera returns the new id
        // 502, one row remains, and it carries the new latitude 36.2.
        assertEquals(Long.valueOf(502), db.addCamera(resources, moved));
        assertEquals(1, db.getCameras("SR-9", resources).size());
        assertEquals("36.2", db.getCamera("SR-9 @ Main St").getLat());

        // A latitude of "0" or a longitude of "0.0" makes addCamera return -1 and store nothing.
        assertEquals(Long.valueOf(-1), db.addCamera(resources, camera(503, "SR-9 @ Nowhere", "SR-9", "0", "-86.3", "Tennessee")));
        assertEquals(Long.valueOf(-1), db.addCamera(resources, camera(504, "SR-9 @ Nowhere", "SR-9", "36.3", "0.0", "Tennessee")));
        assertEquals(Arrays.asList("SR-9 @ Main St"), names(db.getCameras("SR-9", resources)));
    }

    @Test
    public void deleteCameraIsTrueOnlyWhenExactlyOneRowWent() {
        CameraFeedDbAdapter db = open("Tennessee");
        // The first delete removes the one matching row and returns true; the second finds no row
        // and returns false.
        assertTrue(db.deleteCamera("I-75 @ Shallowford Rd"));
        assertFalse(db.deleteCamera("I-75 @ Shallowford Rd"));

        ContentValues twin = new ContentValues();
        twin.put("name", "I-40 @ Twin");
        // These raw inserts bypass addCamera's replacement, so two rows share one name.
        db.getWritableDatabase().insert("CAMERAFEED", null, twin);
        db.getWritableDatabase().insert("CAMERAFEED", null, twin);
        // Two rows go, so the result is false even though they were deleted. Afterwards getCamera
        // finds neither row and returns a feed whose name is null, not null itself.
        assertFalse(db.deleteCamera("I-40 @ Twin"));
        assertNull(db.getCamera("I-40 @ Twin").getName());
    }

    @Test
    public void getCamerasLeavesOutCamerasWithoutAUrlAndTakesTheWholeAreaForNoGroup() {
        CameraFeedDbAdapter db = open("Tennessee");
        // The I-24 camera that has no URL is left out, and the two others come back in this order.
        assertEquals(Arrays.asList("I-24 @ Harding Pl", "I-24 @ Moore Rd"), names(db.getCameras("I-24", resources)));

        // An empty group means the whole area: the ten Tennessee cameras that have a URL.
        List<CameraFeed> all = db.getCameras("", resources);
        assertEquals(10, all.size());
        for (CameraFeed camera : all) {
            assertEquals("Tennessee", camera.getState());
        }
    }

    @Test
    public void coloradoOrdersI25ByLatitudeAndI70ByLongitude() {
        // These are inserted out of order. I-25 must come back by rising latitude (38.27, 39.74,
        // 40.58), and I-70 by rising longitude (-106.37, -105.20, -103.69).
        CameraFeedDbAdapter db = open("Colorado");
        db.addCamera(resources, camera(601, "I-25 @ Pueblo", "I-25", "38.27", "-104.61", "Colorado"));
        db.addCamera(resources, camera(602, "I-25 @ Fort Collins", "I-25", "40.58", "-105.00", "Colorado"));
        db.addCamera(resources, camera(603, "I-25 @ Denver", "I-25", "39.74", "-104.99", "Colorado"));
        db.addCamera(resources, camera(611, "I-70 @ Limon", "I-70", "39.26", "-103.69", "Colorado"));
        db.addCamera(resources, camera(612, "I-70 @ Vail", "I-70", "39.64", "-106.37", "Colorado"));
        db.addCamera(resources, camera(613, "I-70 @ Golden", "I-70", "39.72", "-105.20", "Colorado"));

        assertEquals(Arrays.asList("I-25 @ Pueblo", "I-25 @ Denver", "I-25 @ Fort Collins"), names(db.getCameras("I-25", resources)));
        assertEquals(Arrays.asList("I-70 @ Vail", "I-70 @ Golden", "I-70 @ Limon"), names(db.getCameras("I-70", resources)));
    }
}
