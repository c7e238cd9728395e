/*
 * Shows a list of place names read from the raw locations resource and opens the map screen for
 * the one tapped. onCreate fills an array adapter on a background thread, one row per line, using
 * the second comma-separated field. It then wraps that adapter in a forwarding list adapter and
 * attaches it on the UI thread. A tap re-reads the same resource, finds the first line whose
 * second field equals the tapped row's text, and passes that line's fields as intent extras.
 * Unless the app reports a purchase, an Amazon banner is added to the main layout.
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
import java.util.List;

/**
 * Registers itself as the list's item click listener, so tapped rows reach onItemClick.
 */
public class CameraAreasListActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

	protected ListView areasList ;
	
	private ArrayList<String> names = new ArrayList<String>();
	
	private HashMap<String, String> ids = new HashMap<String, String>();
	
	private Button back;
	
	private RadioGroup mOptions;
	
	/**
	 * The lifecycle methods pause, resume and destroy this banner only when it is non-null.
	 */
	private AdView mAdView;
	/**
	 * Amazon banner created by AddAdView; it stays null when the app reports a purchase, which is
	 * why onDestroy checks it first.
	 */
	private AdLayout mAdLayout;
	
    ArrayList<CameraFeed> cameras = new ArrayList<CameraFeed>();
    
	CameraFeedDbAdapter dbAdapter;
	
	private ArrayAdapter<String> adapter;

	private String id;
	private String name = "";	
	private Button viewall;
	
	SimpleAdapter simadapter;
	/**
	 * Filled on the background thread in onCreate and read by the UI runnable posted after
	 * loading.
	 */
	MyAdapter mAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.areas_list_layout);

	    // Falls back to an empty string so the field is never null.
	    if(getIntent().hasExtra("name")){
	    	name = getIntent().getStringExtra("name");
	    }else{
	    	name = "";
    	}

		areasList = (ListView) findViewById(R.id.listView1);
		
		// Reading and parsing run off the UI thread; only setAdapter is posted back with
		// runOnUiThread, because views must be touched on the UI thread.
		new Thread(){
			public void run(){
				try{
					mAdapter = new MyAdapter(CameraAreasListActivity.this);							                                      
					try {
						// Each line is split on commas and only index 1 becomes row text; e.g.
						// "a,b,c,d,e" adds "b".
						for (String line : new RawResourceFileLoader( CameraAreasListActivity.this.getResources()).LoadFile(R.raw.locations)) {
							String elements[] = line.split(",");
							// This local shadows the name field. A line with fewer than two fields
							// throws here, and the catch below ends loading at that line, keeping
							// the rows added so far.
							String name = elements[1];
							mAdapter.add(name);
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					// Posted after the loop ends or fails, so the list is attached once rather
					// than row by row.
					runOnUiThread(new Runnable(){
						@Override
						public void run(){
							// The wrapper forwards the count and row views to mAdapter and relays
							// its change notifications.
							MyListAdapter madapter = new MyListAdapter(mAdapter);
							areasList.setAdapter(madapter);
						}
					});
					
				}catch(final Exception ex){
					runOnUiThread(new Runnable(){
						public void run(){
							Toast.makeText(CameraAreasListActivity.this, ex.toString(), Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		}.start();

		areasList.setOnItemClickListener(this);
		AddAdView();
	}
	
	/**
	 * Returns without a banner when the app reports a purchase. Otherwise it sets the Amazon app
	 * key chosen from the saved "Area" preference (null if unset) and loads an ad with default
	 * targeting.
	 */
	private void AddAdView(){
		if(TrafficApplication.getApplication().isPurchased()){
			return;
		}
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		String defaultItem = sp.getString("Area", null);
		
		AdRegistration.setAppKey(TrafficApplication.getAmazonAdunitId(defaultItem));
		mAdLayout = new AdLayout(this);
		
		LinearLayout mainLayout = (LinearLayout)findViewById(R.id.mainLayout);
        // The banner is appended to mainLayout at match_parent in both directions.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(      
				  LinearLayout.LayoutParams.MATCH_PARENT,
				  LinearLayout.LayoutParams.MATCH_PARENT
				);
        mainLayout.addView(mAdLayout, params);
		
        AdTargetingOptions adOptions = new AdTargetingOptions();
        
	    mAdLayout.loadAd(adOptions);
	}
	    
	@Override
	public void onPause() {
	  if (mAdView != null) {
	    mAdView.pause();
	  }
	  super.onPause();
	}

	@Override
	public void onResume() {
	  super.onResume();
	  if (mAdView != null) {
	    mAdView.resume();
	  }
	}

	/**
	 * Releases both ad views before teardown; each is null-checked because either may never have
	 * been created.
	 */
	@Override
	public void onDestroy(){
		if (mAdView != null) {
		      mAdView.destroy();
		    }
	    if( mAdLayout != null ) {
           mAdLayout.destroy();
        }
		super.onDestroy();
	}
	
	@Override
	public void onItemClick(
		AdapterView<?> adapterView,
		View view,
		int position,
		long id){

		// Matching uses the row's displayed text rather than its position, so the resource is
		// re-read on every tap, on the UI thread.
		String text = ((TextView) view.findViewById(R.id.text)).getText().toString();
		
 		try {
				List<String> items = new RawResourceFileLoader( CameraAreasListActivity.this.getResources()).LoadFile(R.raw.locations);
				
				for(String line : items){
					String elements[] = line.split(",");
					String name = elements[1];
					// Fields 2 and 3 are read for every line before the name test, so an earlier
					// line with fewer than four fields throws and stops the search.
					String lat = elements[2];
					String lon = elements[3];
					// The first matching line wins and the return skips any later duplicates. Lat,
					// lon and zoom are passed as raw strings from fields 2, 3 and 4.
					if(name.equals(text)){
						Intent i = new Intent(CameraAreasListActivity.this, TrafficMapActivity.class);
						i.putExtra("name", text);
						i.putExtra("lat", lat);
						i.putExtra("lon", lon);
						i.putExtra("zoom", elements[4]);
						startActivity(i);
						return;
					}
				}
			} catch (Exception e) {
				
				// With no match or a read failure, nothing happens beyond a printed stack trace.
				e.printStackTrace();
		}
	}
	
	 @Override
	 public boolean onCreateOptionsMenu(Menu menu) {
	        // Adds one "Clear Cache" item whose handler only forces the list rows to redraw and
	        // reports the click as handled.
	        MenuItem clear_cache = menu.add("Clear Cache");
	        clear_cache.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener(){
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					areasList.invalidateViews();
					return true;
				}
	        });
	    	return super.onCreateOptionsMenu(menu);
	    }
	
	 
	/**
	 * String array adapter built with layout resource 0, so getView below supplies its own row
	 * layout.
	 */
	private  class MyAdapter extends ArrayAdapter<String>{
		
		public MyAdapter(Context context){
			super(context,0);
		}
		

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// Reuses a recycled row when one is given. Inflating with a null parent means the
			// layout params on the item XML's root are not applied.
			if(convertView == null){
				convertView = getLayoutInflater().inflate(R.layout.areas_list_item, null);
			}
			String item = getItem(position);
			ImageView image = (ImageView) convertView.findViewById(R.id.image);
			// Clears any animation left on a recycled row before reusing its views.
			image.setAnimation(null);
			image.setImageDrawable(CameraAreasListActivity.this.getResources().getDrawable(R.drawable.city));
			
			TextView tv = (TextView) convertView.findViewById(R.id.text);
			tv.setAnimation(null);
			tv.setText(item);
			return convertView;
		}
	}
	
	/**
	 * Wraps another Adapter, forwarding the count and row views and re-broadcasting its change and
	 * invalidation events, so the ListView refreshes as items are added.
	 */
	private class MyListAdapter extends BaseAdapter{
		Adapter mAdapter;

		public MyListAdapter(final Adapter adapter){
			mAdapter = adapter;
			mAdapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					super.onChanged();
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					super.onInvalidated();
					notifyDataSetInvalidated();
				}
			});
		}

		@Override
		public int getCount() {			
			return mAdapter.getCount();
		}

		/**
		 * Items are not exposed here; onItemClick reads the row's TextView instead.
		 */
		@Override
		public Object getItem(final int position) {
			return null;
		}

		@Override
		public long getItemId(final int position) {
			return position;
		}

		@Override
		public View getView(final int position, final View convertView, final ViewGroup parent) {           
			// Passes null for both the recycled view and the parent, so the inner adapter inflates
			// a fresh row on every call.
			return mAdapter.getView(position, null, null);
		}
	}
	
	class LoadAdapterTask extends AsyncTask<Void, String, Void>{
		
		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}
		
		@Override
		protected void onProgressUpdate(String... values){
		}   
		
		@Override
		protected void onPostExecute(Void result)
		{
		}
	}
}
