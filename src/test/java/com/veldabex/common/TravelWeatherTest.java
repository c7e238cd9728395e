/*
 * Checks that the Travel and Weather lists show the same five locations with their tab's icon. A
 * tap on a location must start WebViewActivity with that location's name and make it load the
 * place's page. The tap helper drives a tab and then hands the started intent to loadedBy, which
 * starts WebViewActivity with that intent and reads the URL its WebView last loaded. A third test
 * gives WebViewActivity coordinates and no URL.
 */
package com.veldabex.common;

import static com.veldabex.common.Waiting.drawableOf;
import static com.veldabex.common.Waiting.filled;
import static com.veldabex.common.Waiting.rowTexts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.bravelia.tennessee.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Locale;

/** The Travel and Weather tabs open a location's page in WebViewActivity. */
@RunWith(RobolectricTestRunner.class)
public class TravelWeatherTest {

    @Before
    public void setUp() {
        // Each test starts with "Tennessee" stored as the area, and the five expected locations
        // below are for that area.
        Waiting.setArea("Tennessee");
    }

    /** Taps the location in the tab's list and returns the page that WebViewActivity loads. */
    private static String tap(Class<? extends Activity> tab, String location, int icon) {
        Activity activity = Robolectric.setupActivity(tab);
        // Waits until the adapter has at least one item before laying rows out, so the list may be
        // filled later than the activity's setup.
        ListView list = filled((ListView) activity.findViewById(R.id.listView1));
        assertEquals(Arrays.asList("Nashville", "Memphis", "Knoxville", "Chattanooga", "Johnson City"), rowTexts(list));
        assertEquals(icon, drawableOf(list.getChildAt(0)));

        // The index comes from the shown order: for example, Johnson City is at index 4 and
        // Knoxville at index 2.
        shadowOf(list).performItemClick(rowTexts(list).indexOf(location));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(location, intent.getStringExtra("name"));
        return loadedBy(intent);
    }

    private static String loadedBy(Intent intent) {
        // Starts the page with the very intent the tab sent, so the test checks what that intent
        // makes WebViewActivity load, not just its extras.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        return shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl();
    }

    @Test
    public void travelTabOpensTheLocationsGuide() {
        assertEquals("http://en.m.wikivoyage.org/wiki/Johnson_City", tap(TravelAreasListActivity.class, "Johnson City", R.drawable.city));
    }

    @Test
    public void weatherTabOpensTheLocationsForecast() {
        assertEquals("http://mobile.weather.gov/index.php?lat=35.9606&lon=-83.9207", tap(WeatherAreasListActivity.class, "Knoxville", R.drawable.weather));
    }

    @Test
    public void webViewBuildsTheForecastFromLatAndLonWhenNoUrlComes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("name", "Nashville").putExtra("lat", "36.1627").putExtra("lon", "-86.7816");
        // Where the decimal separator is a comma, the page's query still takes points.
        Locale locale = Locale.getDefault();
        // The expected query has six decimals, with 36.1627 becoming 36.162701, so the coordinates
        // are reformatted rather than copied, and a locale-dependent format would write commas
        // here.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("http://mobile.weather.gov/index.php?lat=36.162701&lon=-86.781601", loadedBy(intent));
        } finally {
            // Locale.setDefault is process-wide, so the old locale is put back even when the
            // assertion fails.
            Locale.setDefault(locale);
        }
    }
}
