/*
 * Tests MainActivity's list of areas and its text filter, and how USCandaAreasAdapter reuses rows.
 * The first test reads the single row's name and flag and then taps it. The second builds the
 * adapter with a context that reports another package name, which gives the full list of areas.
 * The typed helper applies a filter and waits on a DataSetObserver, because a filter's result is
 * delivered later through the main looper.
 */
package com.velrario.app;

import static com.veldabex.common.Waiting.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bravelia.tennessee.R;
import com.veldabex.common.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

/** The launcher: this build's areas, filtered as the user types; a tap saves the area. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void tappingTheAreaStoresItAndOpensHome() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ListView list = activity.getListView();
        shadowOf(list).populateItems();
        // One area is expected for this build, so the list holds exactly one row.
        assertEquals(1, list.getCount());
        View row = list.getChildAt(0);
        assertEquals("Tennessee", ((TextView) row.findViewById(R.id.state_view)).getText().toString());
        Drawable flag = ((ImageView) row.findViewById(R.id.flag_view)).getDrawable();
        assertEquals(R.drawable.tennessee, shadowOf(flag).getCreatedFromResId());

        shadowOf(list).performItemClick(0);
        // The tap stores the area under the same "Area" key that Waiting.setArea writes in the
        // other tests.
        assertEquals("Tennessee", PreferenceManager.getDefaultSharedPreferences(activity).getString("Area", null));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aRowReusedForAnAreaWithoutAFlagShowsNone() {
        // A build of no listed package name: the list of all areas, Toronto among them.
        Context build = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public ApplicationInfo getApplicationInfo() {
                // Copies the real ApplicationInfo and changes only its packageName, so every other
                // field stays as the application reports it.
                ApplicationInfo info = new ApplicationInfo(super.getApplicationInfo());
                info.packageName = "com.bravelia.usa";
                return info;
            }
        };
        USCandaAreasAdapter adapter = new USCandaAreasAdapter(build);
        ListView list = new ListView(build);
        // The Tennessee row, which has a flag, is made first, so the reused row starts with a flag
        // set and the check below shows that getView clears it.
        View row = adapter.getView(adapter.alist.indexOf("Tennessee"), null, list);
        // Passing the row as convertView must give the same view back; only then does the flag
        // check test reuse.
        assertEquals(row, adapter.getView(adapter.alist.indexOf("Toronto"), row, list));
        assertNull(((ImageView) row.findViewById(R.id.flag_view)).getDrawable());
    }

    /** Types the text into the list's filter and waits for the adapter to take the result. */
    private static int typed(ListView list, String text) {
        ListAdapter adapter = list.getAdapter();
        AtomicInteger changes = new AtomicInteger();
        // Counts onChanged calls, which the adapter sends once the filter's result is published.
        DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                changes.incrementAndGet();
            }
        };
        // Registered before the filter starts, so a result that arrives quickly is still counted.
        adapter.registerDataSetObserver(observer);
        if (text.isEmpty()) {
            list.clearTextFilter();
        } else {
            list.setFilterText(text);
        }
        // until runs the main looper, where the result is delivered, and fails after ten seconds
        // if no change comes.
        until(() -> changes.get() > 0);
        // Removed so observers from earlier calls don't pile up on the shared adapter.
        adapter.unregisterDataSetObserver(observer);
        return adapter.getCount();
    }

    @Test
    public void typingFiltersTheAreasFromTheFullListWhateverTheCase() {
        ListView list = Robolectric.setupActivity(MainActivity.class).getListView();
        // "NESS" matches Tennessee despite the case, which gives one row; "tennesseex" is longer
        // than the name and matches nothing.
        assertEquals(1, typed(list, "NESS"));
        assertEquals(0, typed(list, "tennesseex"));
        // Widening the text again brings the name back: the filter starts from the full list.
        assertEquals(1, typed(list, "tenn"));
        assertEquals(0, typed(list, "ohio"));
        // An empty text clears the filter, which restores the full one-area list.
        assertEquals(1, typed(list, ""));
    }
}
