package com.velrario.app;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import com.veldabex.common.HomeActivity;

/**
 * The launcher: this build's areas with their flags, filtered as the user types. Tapping one saves
 * it as the "Area" preference that every screen reads and opens HomeActivity.
 */
public class MainActivity extends ListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setListAdapter(new USCandaAreasAdapter(this));
		// With filtering on, a position counts within the filtered rows, so the area is taken from
		// the adapter at the tapped position.
		getListView().setTextFilterEnabled(true);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The adapter's items are the area names as strings.
		String area = (String) getListAdapter().getItem(position);
		// Every screen reads this preference, so it is written before HomeActivity starts.
		PreferenceManager.getDefaultSharedPreferences(this).edit().putString("Area", area).commit();
		startActivity(new Intent(this, HomeActivity.class));
	}
}
