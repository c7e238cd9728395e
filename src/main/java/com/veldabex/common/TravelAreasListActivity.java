/*
 * Lists saved travel locations from the local database and opens a WebViewActivity with a guide
 * page for the tapped location. onCreate reads the locations on a plain thread, fills an
 * ArrayAdapter with their names, and then sets a wrapping BaseAdapter on the list from the UI
 * thread. onItemClick matches the tapped row's text against the same locations list to build the
 * Intent extras. A banner ad is added unless the app is purchased, and the lifecycle methods
 * pause, resume and destroy the ad views when they exist.
 */
package com.veldabex.common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DataSetObserver;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdTargetingOptions;
import com.bravelia.tennessee.R;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;

public class TravelAreasListActivity extends AppCompatActivity implements AdapterView.OnItemClickListener{

	protected ListView areasList;
	private RadioGroup mOptions;
	private Button back;
	private Button viewall;
	CameraFeedDbAdapter dbAdapter;
	MyAdapter mAdapter;
	SimpleAdapter simadapter;	
	private ArrayAdapter<String> adapter;	
	private String name;
	private String id;
	
	private ArrayList<String> names = new ArrayList<String>();	
	private HashMap<String, String> ids = new HashMap<String, String>();
	ArrayList<CameraFeed> cameras = new ArrayList<CameraFeed>();	
	/**
	 * Filled by the loader thread and read by onItemClick. The list has no adapter until loading
	 * finishes, so no row can be clicked before then.
	 */
	private ArrayList<LocationFeed> locations = new ArrayList<LocationFeed>();	
	private AdLayout mAdLayout;
	private  AdView mAdView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.areas_list_layout);
		
		dbAdapter = new CameraFeedDbAdapter(this).open(this);
		 
		if (getIntent().hasExtra("name")) {
			name = getIntent().getStringExtra("name");
		} else {
			// A missing "name" extra becomes an empty string instead of null.
			name = "";
		}		
		
		areasList = (ListView) findViewById(R.id.listView1);
			
		// Reads the database off the main thread. Only the adapter assignment is posted back to
		// the UI thread.
		new Thread() {
			public void run() {
				try {
					 mAdapter = new MyAdapter(TravelAreasListActivity.this);
			
					 locations = dbAdapter.getLocations();
					 for(LocationFeed loc : locations){
						 mAdapter.add(loc.getName());
					 }					 
					 
					 TravelAreasListActivity.this.runOnUiThread(new Runnable() {
						 @Override
						 public void run() {
							MyListAdapter wrapperAdapter = new MyListAdapter(mAdapter);
							areasList.setAdapter(wrapperAdapter);
						 }
					 });
				} catch (final Exception ex) {
					TravelAreasListActivity.this.runOnUiThread(new Runnable() {
						 @Override
						 public void run() {
			                 Toast.makeText(TravelAreasListActivity.this, ex.toString(), Toast.LENGTH_LONG).show();         
						 }
					 });
				} 
			};
		}.start();

		// Set before loading finishes; clicks can only arrive once the adapter is attached.
		areasList.setOnItemClickListener(this);
		
		AddAdView();
	}
		
	@SuppressWarnings("deprecation")
	private void AddAdView(){
		if(TrafficApplication.getApplication().isPurchased()){
			return;
		}
			
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		String state = prefs.getString("Area", null);		
			
		AdRegistration.setAppKey(TrafficApplication.getAmazonAdunitId(state));
		mAdLayout = new AdLayout(this);			
			LinearLayout mainLayout = (LinearLayout)findViewById(R.id.mainLayout);
			LinearLayout.LayoutParams  layoutp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);		
			mainLayout.addView(mAdLayout, layoutp);		
			
			/*
			   * This call will asynchronously fetch an ad, and load it into the
			   * adLayout view, when the fetch completes, using default ad
			   * targeting options.
			   */

			AdTargetingOptions adOptions = new AdTargetingOptions();
	     
			mAdLayout.loadAd(adOptions);  
		
	}
	
	@Override
	public void onPause() {
		// Each ad call is skipped while mAdView is null.
		if(mAdView != null){
			mAdView.pause();
		}
		
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(mAdView != null){
			mAdView.resume();
		}
	}
		
	@Override
	public void onDestroy() {
		if(mAdView != null){
			mAdView.destroy();
		}
		
		if(mAdLayout != null){
			// mAdLayout is null when the app is purchased, because AddAdView returns early.
			mAdLayout.destroy();
		}
		
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The row's displayed text is matched against location names, and the first match opens
		// its page. If no name matches, nothing happens.
		String name = ((TextView) view.findViewById(R.id.text)).getText().toString();
		
		for(LocationFeed loc : locations){
			if(!name.equals(loc.getName())){
				continue;
			}
			
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("name", name);
			intent.putExtra("lat", loc.getLat());
			intent.putExtra("lon", loc.getLon());
			// Spaces become underscores to form the page title, so "New York" gives "New_York".
			String title = name.replaceAll(" ", "_");
			
			String url = String.format("http://en.m.wikivoyage.org/wiki/%s"  , title);
			intent.putExtra("url", url);

			this.startActivity(intent);
			
			break;
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("Clear Cache").setOnMenuItemClickListener(
			new MenuItem.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					// Only redraws the visible rows; no data is reloaded.
					areasList.invalidateViews();
					return true;
				}
			});
		return super.onCreateOptionsMenu(menu);
	}
	
	
	private class MyAdapter extends ArrayAdapter<String> {

		public MyAdapter(Context context) {
			// Passing resource 0 works because getView inflates its own row layout rather than
			// relying on ArrayAdapter's default.
			super(context, 0);
		}
		
		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// MyListAdapter always passes a null convertView, so a new row is inflated on every
			// call.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.areas_list_item, null);
			}
						
			String item = getItem(position);
						
			ImageView image = (ImageView) convertView.findViewById(R.id.image);
			image.setAnimation(null);
			image.setImageDrawable(TravelAreasListActivity.this.getResources().getDrawable(R.drawable.city));

			TextView textView = (TextView) convertView.findViewById(R.id.text);
			textView.setAnimation(null);
			textView.setText(item);
			
			return convertView;
		}		
	}
	
	/**
	 * Forwards the row count and row views to the wrapped adapter and relays its change and
	 * invalidation notifications. getItem returns null and getItemId returns the position, so
	 * clicks rely on the row text instead.
	 */
	private class MyListAdapter extends BaseAdapter {

		Adapter mAdapter;
		
		public MyListAdapter(Adapter adapter) {
			mAdapter = adapter;
			mAdapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					super.onChanged();
					MyListAdapter.this.notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					super.onInvalidated();
					MyListAdapter.this.notifyDataSetInvalidated();
				}
			});
		}
		
		@Override
		public int getCount() {
			return mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			// Null is passed for the recycled view and the parent, so no view is reused and the
			// wrapped adapter inflates each row without a parent.
			return mAdapter.getView(position, null, null);
		}
	}

	class LoadAdapterTask extends AsyncTask<Void, String, Void> {

		@Override
		protected Void doInBackground(Void... params) {
	        return null;
		}

		@Override
		protected void onProgressUpdate(String... items) {	
		}

		@Override
		protected void onPostExecute(Void results) {

		}
	}

}
