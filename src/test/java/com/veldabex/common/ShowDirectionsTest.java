/*
 * Starts ShowDirections with two direction names in its "directions" extra. It reads the second
 * row, taps that row, and then checks the result the activity sets before it finishes: RESULT_OK,
 * with the tapped name under "returnedDirection".
 */
package com.veldabex.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

/** ShowDirections lists the "directions" it is given and returns the tapped one. */
@RunWith(RobolectricTestRunner.class)
public class ShowDirectionsTest {

    @Test
    public void returnsTheTappedDirection() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowDirections.class)
                .putStringArrayListExtra("directions", new ArrayList<String>(Arrays.asList("Northbound", "Southbound")));
        ShowDirections activity = Robolectric.buildActivity(ShowDirections.class, intent).setup().get();
        ListView list = activity.getListView();
        // Lays out the adapter's rows as child views so that getChildAt can find a row to read.
        shadowOf(list).populateItems();
        assertEquals("Southbound", ((TextView) list.getChildAt(1)).getText().toString());

        // Index 1 is the second row, Southbound, the same row whose text was just checked, so the
        // returned name must match it.
        shadowOf(list).performItemClick(1);
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("Southbound", shadow.getResultIntent().getStringExtra("returnedDirection"));
        assertEquals(true, activity.isFinishing());
    }
}
