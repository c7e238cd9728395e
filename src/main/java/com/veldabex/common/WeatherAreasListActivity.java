/*
 * Shows a list of location names read from the camera feed database and opens a weather page for
 * the tapped one. onCreate starts a background thread that loads locations into the shared
 * locations field and fills a string adapter. The thread then attaches that adapter to the
 * ListView on the UI thread, wrapped in a forwarding BaseAdapter. onItemClick matches the tapped
 * row's text against locations to build a lat/lon query for WebViewActivity. An ad banner is added
 * at the end of onCreate unless the app reports a purchase.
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

public class WeatherAreasListActivity extends AppCompatActivity implements
		AdapterView.OnItemClickListener {

	private ArrayList<String> names = new ArrayList<String>();
	private HashMap<String, String> ids = new HashMap<String, String>();
	private ArrayAdapter<String> adapter;
	private Button viewall, back;
	private RadioGroup mOptions;
	SimpleAdapter simadapter;
	protected ListView areasList;
	ArrayList<CameraFeed> cameras = new ArrayList<CameraFeed>();
	private String name, id;
	MyAdapter mAdapter;
	private CameraFeedDbAdapter dbAdapter;
	private ArrayList<LocationFeed> locations = new ArrayList<LocationFeed>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.areas_list_layout);
		// The database adapter is opened before the loader thread starts because that thread calls
		// getLocations on it.
		dbAdapter = new CameraFeedDbAdapter(this).open(this);
		if(this.getIntent().hasExtra("name"))
			name = this.getIntent().getStringExtra("name");
		else  name = "";
		this.areasList = (ListView) this.findViewById(R.id.listView1);
		// The database read runs off the main thread. Any exception is shown as a long toast on
		// the UI thread instead of ending the activity, and the list then stays without an
		// adapter.
		new Thread() {
			public void run() {
				try {
					 // Names are added before the adapter has any observer or view attached, so
					 // nothing is redrawn while the load is in progress.
					 mAdapter = new MyAdapter(WeatherAreasListActivity.this);
					// onItemClick searches this list to map a tapped name back to its coordinates.
					locations = dbAdapter.getLocations();
					for (LocationFeed loc : locations) {
						mAdapter.add(loc.getName());
					}
					
					// Views may only be changed on the UI thread, so the adapter is attached there
					// after loading ends.
					runOnUiThread(new Runnable() {
						 public void run() {
							 MyListAdapter myListAdapter = new MyListAdapter(mAdapter);
							 areasList.setAdapter(myListAdapter);
						 }
					 });
				} catch (final Exception ex) {
					runOnUiThread(new Runnable() {
						 public void run() {
							 Toast.makeText(WeatherAreasListActivity.this, ex.toString(), Toast.LENGTH_LONG).show();
						 }
					 });
				}
			}
		}.start();

			// The listener is set at once but can only fire after the adapter is attached and rows
			// exist.
			areasList.setOnItemClickListener(this);
			this.AddAdView();
	}

	
	private AdView mAdView;		
	private AdLayout mAdLayout;		
	private void AddAdView() {
		
		// When the Area preference is set show the ads for that area.
		boolean isPurchased = TrafficApplication.getApplication().isPurchased();
		// For a purchased app no ad layout is created, so mAdLayout stays null.
		if(isPurchased) return;
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		String area = prefs.getString("Area", null);
		String adId = TrafficApplication.getAmazonAdunitId(area);
		AdRegistration.setAppKey(adId);
		// The ad layout is appended to mainLayout, filling the parent in both directions.
		mAdLayout = new AdLayout(this);
		
		LinearLayout layout = (LinearLayout)findViewById(R.id.mainLayout);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT );
		layout.addView( mAdLayout, params );		
		AdTargetingOptions options = new AdTargetingOptions();		
		mAdLayout.loadAd( options );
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


 	@Override
 	public void onDestroy() {
 		if(mAdView!=null)
 			mAdView.destroy();
 		// The null check covers the purchased case, where AddAdView returned before creating the
 		// layout.
 		if(mAdLayout!=null) mAdLayout.destroy();
 		super.onDestroy();
 	}

	/**
	 * Holds the location names. super(context, 0) passes no row layout because getView inflates
	 * areas_list_item itself, reusing the given view when there is one. Each row gets the same
	 * weather drawable and the name as its text.
	 */
	private class MyAdapter extends ArrayAdapter<String>{
		public MyAdapter(Context context) {
			super(context, 0);
		}
		public View getView(int pos, View view, ViewGroup parent){
			if(view == null)
				view = getLayoutInflater().inflate(R.layout.areas_list_item, null);
			String item = getItem(pos);
			ImageView image= (ImageView) view.findViewById(R.id.image);
            // Clearing any animation keeps a reused row from carrying over an earlier animation.
            image.setAnimation(null);
            image.setImageDrawable(getResources().getDrawable(R.drawable.weather));
            TextView textView = (TextView)view.findViewById(R.id.text);
    		textView.setAnimation(null);
    		textView.setText(item);
			return view;
		}
	}
	
	
	
	
	/**
	 * Forwards the count and row views to the wrapped adapter. Its change and invalidation events
	 * are relayed to this adapter's own observers, so the ListView refreshes when the wrapped
	 * adapter changes. Item ids are simply positions.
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
	    public View getView(int position, View convertView, ViewGroup parent) {
	        // convertView is passed as null, so the wrapped adapter inflates a new row on every
	        // call instead of reusing one.
	        return mAdapter.getView(position, null, null);
	    }
	}
	
	class LoadAdapterTask extends AsyncTask<Void, String, Void> {
		
		@Override
		protected Void doInBackground(Void... params) {
			
		
			return null;
		}
		
		protected void onProgressUpdate(String... values) {
			
		}
		
		protected void onPostExecute(Void result) {
			
		}
		
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {		
		// The name is read back from the row's text view. With duplicate names the first matching
		// location wins, and if nothing matches no activity starts.
		String locationName = ((TextView)v.findViewById(R.id.text)).getText().toString();
		for(LocationFeed loc : locations){
			if(locationName.equals(loc.getName())){
				Intent intent = new Intent(this, WebViewActivity.class);
				intent.putExtra("name", locationName);
				// %s inserts the coordinates exactly as LocationFeed returns them, with no number
				// formatting.
				String url = String.format("http://mobile.weather.gov/index.php?lat=%s&lon=%s", loc.getLat(), loc.getLon()); 
				intent.putExtra("url", url);
				startActivity(intent);
				break;
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("Clear Cache").setOnMenuItemClickListener(
				new MenuItem.OnMenuItemClickListener() {
					
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						// The rows are only rebuilt from the adapter; no stored data is removed
						// here.
						areasList.invalidateViews();
						return true;
					}
				});
		return super.onCreateOptionsMenu(menu);
	}

}
