/*
 * Shows the cameras saved as favorites. onCreate opens the camera database and attaches an empty
 * string adapter to the list. Each onResume refills the list from the keys of the "PrefFile"
 * preferences, sorted by name. A tap looks the name up in the database to choose the viewer.
 * Because the refill runs on every resume, favorites that a viewer saves while this tab is away
 * appear when the tab returns.
 */
package com.veldabex.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bravelia.tennessee.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Lists the cameras that the camera viewers stored as favorites in "PrefFile", read again each
 * time the tab shows; a tapped one opens its viewer as CamerasListActivity does.
 */
public class CamerasFavoritesActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

	public static final String PREF_FILE_NAME = "PrefFile";

	protected ListView favoritesList;
	CameraFeedDbAdapter dbAdapter;
	private ArrayAdapter<String> adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.areas_list_layout);

		dbAdapter = new CameraFeedDbAdapter(this).open(this);
		adapter = new ArrayAdapter<String>(this, R.layout.list_item);
		favoritesList = (ListView) findViewById(R.id.listView1);
		favoritesList.setAdapter(adapter);
		favoritesList.setOnItemClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only the preference keys are used, and keys are unique, so no camera is listed twice.
		ArrayList<String> names = new ArrayList<String>(getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE).getAll().keySet());
		Collections.sort(names);
		// The adapter is cleared first so that repeated resumes do not add the same rows again.
		adapter.clear();
		adapter.addAll(names);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String cameraName = adapter.getItem(position);
		CameraFeed camera = dbAdapter.getCamera(cameraName);

		// The type is tested with "video".equals, so a camera whose type is null or anything else
		// opens the still viewer.
		Intent intent = new Intent(this, "video".equals(camera.getType()) ? CameraVideoViewActivity.class : CameraViewActivity.class);
		// Only the name travels, under the same "name" extra that the camera list screen uses.
		intent.putExtra("name", cameraName);
		startActivity(intent);
	}
}
