package com.veldabex.common;

import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TabHost;

import com.bravelia.tennessee.R;
import com.google.android.gms.ads.AdView;

/**
 * Tab host for the main screens, with the tab set chosen by package name and purchase state.
 */
public class HomeActivity extends TabActivity {

	SharedPreferences app_preferences;
	private AdView adView;

    @Override
	public void onCreate(Bundle icicle) {

		super.onCreate(icicle);
		setContentView(R.layout.main);
		Resources res = getResources();
		TabHost tabHost = getTabHost();

		Intent intent;

		// Create an Intent to launch an Activity for the tab (to be reused)
		intent = new Intent(this, CamerasGroupListActivity.class);

		// Initialize a TabSpec for each tab and add it to the TabHost
		TabHost.TabSpec listSpec = tabHost
				.newTabSpec("List")
				.setIndicator("List", res.getDrawable(R.drawable.highway))
				.setContent(intent);

		// Create an Intent to launch an Activity for the tab (to be reused)
		intent = new Intent(this, TravelAreasListActivity.class);

		// Initialize a TabSpec for each tab and add it to the TabHost
		TabHost.TabSpec travelSpec = tabHost
				.newTabSpec("Travel")
				.setIndicator("Travel", res.getDrawable(R.drawable.city))
				.setContent(intent);

		// Create an Intent to launch an Activity for the tab (to be reused)
		intent = new Intent(this, CameraAreasListActivity.class);

		// Initialize a TabSpec for each tab and add it to the TabHost
		TabHost.TabSpec mapSpec = tabHost
				.newTabSpec("Map")
				.setIndicator("Map", res.getDrawable(R.drawable.highway))
				.setContent(intent);

		intent = new Intent(this, WeatherAreasListActivity.class);

		// Initialize a TabSpec for each tab and add it to the TabHost
		TabHost.TabSpec weatherSpec = tabHost
				.newTabSpec("Weather")
				.setIndicator("Weather", res.getDrawable(R.drawable.weather))
				.setContent(intent);

		// Create an Intent to launch an Activity for the tab (to be reused)
		intent = new Intent(this, CamerasFavoritesActivity.class);

		// Initialize a TabSpec for each tab and add it to the TabHost
		TabHost.TabSpec favoritesSpec = tabHost
			.newTabSpec("Favorites")
				.setIndicator("Favorites", res.getDrawable(android.R.drawable.ic_menu_info_details))
					.setContent(intent);

		// Tabs appear in the order added: List, then Map when allowed, Favorites, Travel, Weather.
		tabHost.addTab(listSpec);

		boolean doNotShowMap = false;
		ApplicationInfo app = getApplicationInfo();
		// A package name with any of these substrings counts as an interstate app; plain substring
		// matching means, for example, "i5" also matches "i50".
		if(app.packageName.contains("i10") ||
				app.packageName.contains("i5") ||
				app.packageName.contains("i70") ||
				app.packageName.contains("i80") ||
				app.packageName.contains("i90") ||
				app.packageName.contains("i95"))
		{
			doNotShowMap=true;
		}

		// The map tab is hidden for interstate apps unless the app was purchased
		if(TrafficApplication.getApplication().isPurchased() || !doNotShowMap) {
			tabHost.addTab(mapSpec);
		}
        tabHost.addTab(favoritesSpec);
		tabHost.addTab(travelSpec);
		tabHost.addTab(weatherSpec);

	}
}
