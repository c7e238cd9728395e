package com.velrario.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.veldabex.common.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void tappingTheAreaStoresItAndOpensHome() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ListView list = activity.getListView();
        shadowOf(list).populateItems();
        assertEquals(1, list.getCount());
        assertEquals("Tennessee", list.getItemAtPosition(0));
        shadowOf(list).performItemClick(0);
        assertEquals("Tennessee", PreferenceManager.getDefaultSharedPreferences(activity).getString("Area", null));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }
}
