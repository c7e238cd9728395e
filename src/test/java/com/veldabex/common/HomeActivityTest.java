/*
 * Lists HomeActivity's tabs by label and target activity under Robolectric. It checks the
 * Tennessee set of five and that an interstate package gets the Map tab only once purchased.
 */
package com.veldabex.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TabHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTabHost;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Home's tabs, each naming its activity; the map is hidden for unpaid interstate builds. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private static List<String> tabs() {
        Waiting.setArea("Tennessee");
        TabHost tabHost = Robolectric.setupActivity(HomeActivity.class).getTabHost();
        ShadowTabHost shadow = shadowOf(tabHost);
        List<String> tabs = new ArrayList<String>();
        // Steps through tab indexes until getCurrentTabSpec throws IndexOutOfBoundsException past
        // the last tab. Each tab is recorded as its label and the short class name of its
        // activity.
        for (int i = 0; ; i++) {
            tabHost.setCurrentTab(i);
            TabHost.TabSpec spec;
            try {
                spec = shadow.getCurrentTabSpec();
            } catch (IndexOutOfBoundsException end) {
                return tabs;
            }
            tabs.add(shadowOf(spec).getIndicatorLabel() + " "
                    + shadowOf(spec).getContentAsIntent().getComponent().getShortClassName());
        }
    }

    @After
    public void restorePackageName() {
        // Some tests change the shared application's package name, so it is set back after each
        // test.
        RuntimeEnvironment.getApplication().getApplicationInfo().packageName = "com.bravelia.tennessee";
    }

    @Test
    public void tabsAreListMapFavoritesTravelWeather() {
        assertEquals(Arrays.asList(
                "List com.veldabex.common.CamerasGroupListActivity",
                "Map com.veldabex.common.CameraAreasListActivity",
                "Favorites com.veldabex.common.CamerasFavoritesActivity",
                "Travel com.veldabex.common.TravelAreasListActivity",
                "Weather com.veldabex.common.WeatherAreasListActivity"), tabs());
    }

    @Test
    public void interstateBuildShowsTheMapOnlyWhenPurchased() {
        // With this package name the build counts as interstate, so unpaid there are four tabs.
        // tabs() builds a new activity each time, so the purchased flag set below is read on
        // creation and gives five.
        RuntimeEnvironment.getApplication().getApplicationInfo().packageName = "com.bravelia.i95";
        assertEquals(4, tabs().size());

        TrafficApplication.getApplication().setPurchased(true);
        assertEquals(5, tabs().size());
    }
}
