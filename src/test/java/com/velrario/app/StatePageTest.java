/*
 * Starts StatePage with a "page number" extra and checks the Up option on the action bar, the
 * starting item, and the page in view. It also checks that all fifty items can be reached, and
 * that those past the area list show an empty name and no flag. shownPage finds the page in view
 * by matching a child's left edge to the pager's scroll offset, because the order of the children
 * need not follow the order of the items.
 */
package com.velrario.app;

import static com.veldabex.common.Waiting.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravelia.tennessee.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** StatePage: a pager of the build's area pages, opening at its "page number" extra. */
@RunWith(RobolectricTestRunner.class)
public class StatePageTest {

    private static StatePage start(int page) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StatePage.class).putExtra("page number", page);
        return Robolectric.buildActivity(StatePage.class, intent).setup().get();
    }

    /** The page now shown: the pager's child that its current item lies under. */
    private static View shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // A ViewPager scrolls by whole pages, so the page in view sits where the scroll offset
            // is: item 0 at offset 0.
            if (page.getLeft() == pager.getScrollX()) {
                return page;
            }
        }
        throw new AssertionError("no page shown");
    }

    @Test
    public void opensAtItsPageWithTheAreasFlagAndNameAndTheUpButton() {
        StatePage activity = start(0);
        ActionBar bar = activity.getActionBar();
        // DISPLAY_HOME_AS_UP is one bit of the display options, so it is tested by masking.
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertEquals(0, pager.getCurrentItem());
        View page = shownPage(pager);
        assertEquals("Tennessee", ((TextView) page.findViewById(R.id.state_view)).getText().toString());
        ImageView flag = (ImageView) page.findViewById(R.id.flag_view);
        assertEquals(R.drawable.tennessee, shadowOf(flag.getDrawable()).getCreatedFromResId());

        // A second activity, started at page 7, checks that the extra sets the current item.
        assertEquals(7, ((ViewPager) start(7).findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void everyOneOfTheFiftyPagesShowsAndThoseBeyondTheAreasAreEmpty() {
        ViewPager pager = (ViewPager) start(0).findViewById(R.id.pager);
        assertEquals(50, pager.getAdapter().getCount());
        for (int page = 1; page < 50; page++) {
            // false turns off the smooth scroll; the loop steps one page at a time up to the last
            // index, 49, and waits for each.
            pager.setCurrentItem(page, false);
            final int current = page;
            until(() -> pager.getCurrentItem() == current);
        }
        // The page in view is now item 49, which lies beyond this build's single area, so its name
        // is empty and it has no flag.
        View last = shownPage(pager);
        assertEquals("", ((TextView) last.findViewById(R.id.state_view)).getText().toString());
        assertNull(((ImageView) last.findViewById(R.id.flag_view)).getDrawable());
    }
}
