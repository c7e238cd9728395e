/*
 * Shows a traffic map centred on coordinates from the launching Intent, then adds camera and
 * rest-area markers read from the local database. onCreate parses the Intent extras and asks the
 * map fragment for the map asynchronously. onMapReady then moves the camera, adds the ad view and
 * runs LoadCamerasTask, whose onPostExecute places the markers. Rendering a marker's info window
 * shows the feed view chosen by the application setting and runs LoadCameraTask, which resolves
 * the camera's address into the shared URL field. Timer-driven reload tasks poll that field every
 * few seconds, and their timers are kept in timers so onDestroy can cancel them.
 */
package com.veldabex.common;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdTargetingOptions;
import com.bravelia.tennessee.R;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class TrafficMapActivity extends AppCompatActivity implements
		GoogleMap.OnMarkerClickListener,
		GoogleMap.OnMapClickListener,
		GoogleMap.OnInfoWindowClickListener,
		OnMapReadyCallback{

	/**
	 * Request code sent by setUpMap and matched again in onRequestPermissionsResult.
	 */
	private static final int REQUEST_FINE_LOCATION = 998;
	@SuppressWarnings("unused")
	private static final int REQUEST_COARSE_LOCATION = 999;
	private AdLayout mAdLayout;
	private  AdView mAdView;
	
	SharedPreferences.Editor editor;
	SharedPreferences preferences;	
	
	/**
	 * Set by SetupCameraView only when a lookup succeeds, so a failed lookup keeps the previous
	 * camera.
	 */
	CameraFeed selectedCamera;
	
	ProgressDialog dialog;
	
	/**
	 * The marker whose info window was rendered most recently.
	 */
	private Marker marker;

	/**
	 * Raw Intent extras, converted to the float fields below in onCreate.
	 */
	String zoomString;
	String latString;
	String lonString;
	String name;
	
	float lat;
	float lon;
	float zoom;
	
	/**
	 * Feed address of the selected camera, written by SetupCameraView on a background thread and
	 * read by the reload tasks on the UI thread; an empty string means there is no feed to show.
	 */
	String URL = "";
	/**
	 * Last address loaded into the web view by ReloadWebView, so an unchanged URL is not reloaded
	 * on every tick.
	 */
	String oldURL = "";
	
	private Button add_to_favorites;
	private Button back;
	public static final String PREF_FILE_NAME = "PrefFile";
	VideoView view;
	GoogleMap map;
	private boolean mapRequested;
	CameraFeedDbAdapter dbAdapter;
	private ArrayList<RestAreaFeed> restareas;
	private ArrayList<LocationFeed> locations = new ArrayList<LocationFeed>();
	ArrayList<CameraFeed> cameras = new ArrayList<CameraFeed>();
	/**
	 * Every Timer created by a reload task, kept so onDestroy can cancel them all.
	 */
	private ArrayList<Timer> timers = new ArrayList<Timer>();
	
	double xmin = Double.MAX_VALUE;
	double ymin = Double.MAX_VALUE;
	double xmax = -Double.MAX_VALUE;
	double ymax = -Double.MAX_VALUE;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map);
		
		// The adapter opened here is the one the options-menu methods later query.
		dbAdapter = new CameraFeedDbAdapter(this).open(this);
        
        if (getIntent().hasExtra("name")) {
			name = getIntent().getStringExtra("name");
		}
        if (getIntent().hasExtra("lat")) {
			latString = getIntent().getStringExtra("lat");
		}
        if (getIntent().hasExtra("lon")) {
			lonString = getIntent().getStringExtra("lon");
		}
        if (getIntent().hasExtra("zoom")) {
			zoomString = getIntent().getStringExtra("zoom");
		}
		
		// The lat, lon and zoom extras must all be present and numeric, because Float.parseFloat
		// throws on a null or malformed string.
		lat = Float.parseFloat(latString);
		lon = Float.parseFloat(lonString);		
		zoom = Float.parseFloat(zoomString);

		setUpMapIfNeeded();
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		// The map field stays null until this callback, so marker and permission code that uses it
		// depends on this having run.
		this.map = googleMap;

		LatLng latlng = new LatLng(lat, lon);
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, zoom));	
		map.setTrafficEnabled(true);
		map.setInfoWindowAdapter(new CustomInfoWindowAdapter());
		map.setOnMapClickListener(this);
		map.getUiSettings().setZoomControlsEnabled(true);
		
		AddAdView();
		// Markers are added only after the map exists, because the task's onPostExecute writes
		// straight to the map.
		new LoadCamerasTask().execute();
	}

	private void setUpMapIfNeeded() {
		// Guards against requesting a second map callback while the first is pending or once
		// onMapReady has stored the map.
		if (!mapRequested) {
			mapRequested = true;
			// Try to obtain the map from the SupportMapFragment.
			((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
		}
	}

	/**
	 * If location permission is already granted, this enables the my-location layer and the marker
	 * listeners. Otherwise it asks for the permission, and onRequestPermissionsResult applies the
	 * same settings once it is granted. It turns off the zoom controls that onMapReady turned on.
	 */
	private void setUpMap() {
		
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
        	ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_FINE_LOCATION);
        }
        else{
    		map.setMyLocationEnabled(true);
    		map.getUiSettings().setZoomControlsEnabled(false);
    		map.setInfoWindowAdapter(new CustomInfoWindowAdapter());
    		map.setOnMarkerClickListener(this);
    		map.setOnInfoWindowClickListener(this);
        }

	
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_FINE_LOCATION) {
            // The permission is checked again instead of reading grantResults, so a denial or an
            // empty result leaves the map unchanged.
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
        		map.setMyLocationEnabled(true);
        		map.getUiSettings().setZoomControlsEnabled(false);
        		map.setInfoWindowAdapter(new CustomInfoWindowAdapter());
        		map.setOnMarkerClickListener(this);
        		map.setOnInfoWindowClickListener(this);
        	}
        }
    }

   
	@Override
	protected void onResume() {
		super.onResume();
		// After the first request the mapRequested flag makes this call do nothing, so resuming
		// never asks for a second map.
		setUpMapIfNeeded();
	}

	@Override
	protected void onDestroy() {
		// Cancelling each timer stops the reload tasks from posting work to a destroyed activity.
		for (Timer timer : timers) {
			timer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public boolean onMarkerClick(final Marker marker) {
		// Returning false keeps the map's default behaviour, which centres the marker and opens
		// its info window through CustomInfoWindowAdapter.
		return false;
	}

	private void AddRestAreas(){
		dbAdapter = new CameraFeedDbAdapter(this).open(this);
		restareas = dbAdapter.getRestAreas();
		
		for (RestAreaFeed rest : restareas){
			
			// The string test catches a literal "0" cheaply. The numeric test below also catches
			// forms such as "0.0", which pass this test but parse to zero.
			if(rest.getLon().equals("0") || rest.getLat().equals("0")){
				Log.i("MapView", "No a valid map point");
				continue;
			}
			
			// A non-numeric coordinate throws here, and nothing in this loop catches it.
			float lonf = Float.parseFloat(rest.getLon());
			float latf = Float.parseFloat(rest.getLat());
			
    		if(lonf==0 || latf==0){
    			Log.i("MapView", "No a valid map point");
				continue;
    		}
    		
    		LatLng point = new LatLng(latf, lonf);
    		map.addMarker(new MarkerOptions()
    				.position(point)
					.title(rest.getName())
					.snippet(rest.getInfo())
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.restarea)));
		}
	}
	
	/**
	 * The marker title is the camera name, which render later passes to LoadCameraTask as the
	 * database lookup key. The snippet holds the group name.
	 */
	private void AddCameras(){
		dbAdapter = new CameraFeedDbAdapter(this).open(this);
		cameras = dbAdapter.getCameras("", getResources());
		
		for(CameraFeed cam : cameras){
			if(cam.getLon().equals("0") || cam.getLat().equals("0")){
				Log.i("MapView", "No a valid map point");
				continue;
			}
			
			float lonf = Float.parseFloat(cam.getLon());
			float latf = Float.parseFloat(cam.getLat());
			
    		if(lonf==0 || latf==0){
    			Log.i("MapView", "No a valid map point");
				continue;
    		}
    		
    		LatLng point = new LatLng(latf, lonf);
    		map.addMarker(new MarkerOptions()
					.position(point)
					.title(cam.getName())
					.snippet(cam.getGroupName())
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.camera)));
		}
	}

	@SuppressWarnings("deprecation")
	private void AddAdView(){
		// Purchased copies get no ad layout, so mAdLayout stays null.
		if(TrafficApplication.getApplication().isPurchased()){
			return;
		}
		
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		// The saved "Area" preference selects the ad key and is null if it was never set.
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
	public boolean onCreateOptionsMenu(Menu menu) {
		
		// The menu is rebuilt each time with one item per saved location. Each location's id is
		// used as the item id so onOptionsItemSelected can match it back.
		menu.clear();
		locations = dbAdapter.getLocations();

		for (int counter = 0; counter < locations.size(); counter++) {
			menu.add(
					Menu.NONE,
					locations.get(counter).getId(),
					Menu.NONE,
					locations.get(counter).getName());
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		locations = dbAdapter.getLocations();
				
		for (LocationFeed loc : locations) {
			if (item.getItemId() == loc.getId()) {
				
				float lat   = Float.parseFloat(loc.getLat());
				float lon   = Float.parseFloat(loc.getLon());
				float zoom  = Float.parseFloat(loc.getZoom());
				
				// A location at (0, 0) counts as having no position: the selection is consumed
				// without moving the camera.
				if(lat == 0 && lon == 0){
					return true;
				}
					
				LatLng latlng = new LatLng(lat, lon);
				map.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, zoom));	
				map.setTrafficEnabled(true);
				return true;
			}
		}
		
		// Returning false passes ids that match no location on to the default handling.
		return false;

	}
	
	@Override
	public void onMapClick(LatLng latLng) {
		ReSetCameraView();

	}
	
	/**
	 * Hides whichever single feed view the application setting selects, so tapping the map clears
	 * the feed shown for a marker.
	 */
	private void ReSetCameraView(){
		if (TrafficApplication.getApplication().IsCameraVideoView()) {
			VideoView videoView = (VideoView) findViewById(R.id.videoView1);
			videoView.setVisibility(View.GONE);
		} else if (TrafficApplication.getApplication().IsCameraImageView()) {
			ImageView imageView = (ImageView) findViewById(R.id.image);
			imageView.setVisibility(View.GONE);
		} else {
			WebView webView = (WebView) findViewById(R.id.webView1);
			webView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Makes the selected feed view visible. The image and web variants start a reload task that
	 * fires every 3 seconds, while the video variant only gets a MediaController, and
	 * LoadCameraTask starts playback.
	 */
	private void InitCameraView(){
		if (TrafficApplication.getApplication().IsCameraVideoView()) {
			VideoView videoView = (VideoView) findViewById(R.id.videoView1);
			videoView.setVisibility(View.VISIBLE);
			MediaController mediaController = new MediaController(this);
			videoView.setMediaController(mediaController);
		} else if (TrafficApplication.getApplication().IsCameraImageView()) {
			ImageView imageView = (ImageView) findViewById(R.id.image);
			imageView.setVisibility(View.VISIBLE);
			new ReloadImageView(this, 3, imageView);
		} else {
			WebView webView = (WebView) findViewById(R.id.webView1);
			webView.setVisibility(View.VISIBLE);		
			webView.getSettings().setJavaScriptEnabled(true);
			new ReloadWebView(this, 3, webView);
	    }
	}
	
	/**
	 * Runs on LoadCameraTask's background thread and looks the camera up by marker title.
	 * Addresses containing the given host prefix are converted by
	 * TrafficApplication.getPACameraImageUrl, and other addresses are used as stored.
	 */
	private void SetupCameraView(String cameraName){
		dbAdapter = new CameraFeedDbAdapter(this).open(this);
		CameraFeed camera = dbAdapter.getCamera(cameraName);
		
		if(camera==null || camera.getUrl()==null){
			// A missing camera or address clears URL, which makes the reload tasks and the video
			// branch skip loading.
			URL = "";
			return;
		}

		if(camera.getUrl().indexOf("http://www.sunguide.info") != -1){
			URL = TrafficApplication.getPACameraImageUrl(camera.getUrl());
		}
		else{
			URL = camera.getUrl();
		}

		selectedCamera = camera;
	}
	
	// Periodically loads the current camera URL into the web view when it has changed.
	protected class ReloadWebView extends TimerTask {  
        WebView wv;
        Activity context;
        Timer timer;
            
        public ReloadWebView(Activity ctx, int seconds, WebView wv) {  
        	context = ctx;
        	this.wv = wv;
        	timer = new Timer();
        	// Delay and period are in milliseconds, so seconds = 3 gives a first run after 3000 ms
        	// and then one every 3000 ms.
        	timer.schedule(this, seconds * 1000, seconds * 1000);  
        	timers.add(timer);
        }  
        
        public void run() {  
        	// Once the activity is finishing the task posts nothing; onDestroy cancels the timer.
        	if (context != null && !context.isFinishing()) {
    			context.runOnUiThread(new Runnable() {
					@Override
    				public void run() {
						// Loads only a non-empty address that differs from the last one loaded.
						// oldURL is then updated, so later ticks do nothing until the address
						// changes.
						if(!URL.equals("")){
	    					if (!URL.equals(oldURL) ) {
	    						Map< String, String > extraHeaders = new HashMap< String, String >();
	    						// Every page load through this task sends this fixed Referer
	    						// header.
	    						extraHeaders.put("Referer", "http://www.511pa.com/webmapi.aspx?VIEWTYPE=S2"); 
	    						wv.loadUrl(URL, extraHeaders);
	    						oldURL = URL;
	    					} 
						}
					}
          		});
          	} 
        }  
    } 
	
	// Periodically reloads the current camera image into the image view.
	protected class ReloadImageView extends TimerTask {  
        ImageView iv;
        Activity context;
        Timer timer;
            
        public ReloadImageView(Activity ctx, int seconds, ImageView iv) {  
        	context = ctx;
        	this.iv = iv;
        	timer = new Timer();
        	timer.schedule(this, seconds * 1000, seconds * 1000);  
        	timers.add(timer);
        }  
        
        public void run() {  
        	if (context != null && !context.isFinishing()) {
    			context.runOnUiThread(new Runnable() {
					@Override
    				public void run() {
						// The current drawable is passed as the placeholder, so the previous frame
						// stays visible while the new image downloads.
						UrlImageViewHelper.setUrlDrawable(iv, URL, iv.getDrawable(), 1);						
					}
          		});
          	} 
        }  
    } 
	   
	/**
	 * doInBackground does no work. All marker creation, including the database reads in AddCameras
	 * and AddRestAreas, happens in onPostExecute on the UI thread, where map calls are made.
	 */
	class LoadCamerasTask extends AsyncTask<Void, String, Void> {

		@Override
		protected Void doInBackground(Void... params) {
	        return null;
		}

		@Override
		protected void onProgressUpdate(String... values) {			
		}

		@Override
		protected void onPostExecute(Void results) {
			AddCameras();
			AddRestAreas();
		}
	}
	
	/**
	 * Resolves the camera's URL in the background, then shows it in the view type chosen by the
	 * application setting.
	 */
	class LoadCameraTask extends AsyncTask<String, String, Void> {

		@Override
		protected Void doInBackground(String... params) {
	        SetupCameraView(params[0]);
	        return null;
		}

		@Override
		protected void onProgressUpdate(String... values) {			
		}

		@Override
		protected void onPostExecute(Void results) {
			// Only a non-empty URL is played. With an empty URL the video view keeps whatever
			// visibility it had before.
			if (TrafficApplication.getApplication().IsCameraVideoView()) {
				if (URL.length() > 0) {
					VideoView videoView = (VideoView) findViewById(R.id.videoView1);	
					videoView.setVisibility(View.VISIBLE);
					videoView.setVideoURI(Uri.parse(URL));
					videoView.start();
				}
			} else if (TrafficApplication.getApplication().IsCameraWebView())  {
				Map< String, String > extraHeaders = new HashMap< String, String >();
				extraHeaders.put("Referer", "http://www.511pa.com/webmapi.aspx?VIEWTYPE=S2"); 

				WebView webView = (WebView) findViewById(R.id.webView1);	
				webView.setVisibility(View.VISIBLE);		
				webView.getSettings().setJavaScriptEnabled(true);
				// The page is loaded at once, but oldURL is not updated, so ReloadWebView loads it
				// again on its first tick. Each run of this branch adds one more timer.
				webView.loadUrl(URL, extraHeaders);
				new ReloadWebView(TrafficMapActivity.this, 3, webView);
			} else {
				ImageView imageView = (ImageView) findViewById(R.id.image);
				imageView.setVisibility(View.VISIBLE);
				new ReloadImageView(TrafficMapActivity.this, 3, imageView);
			}
		}
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		
	}

	/**
	 * Custom info window that also starts loading the feed of the selected camera.
	 */
	class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

	    // View group containing two TextViews with ids "title" and "snippet".
	    private final View mWindow;

	    CustomInfoWindowAdapter() {
	        // One window view is inflated here and reused for every marker, so each render
	        // overwrites its text.
	        mWindow = getLayoutInflater().inflate(R.layout.custom_info_window, null);
	    }

	    @Override
	    public View getInfoWindow(Marker marker) {
	        render(marker, mWindow);
	        return mWindow;
	    }

	    @Override
	    public View getInfoContents(Marker marker) {
	        return null;
	    }

	    private void render(Marker marker, View view) {		
	        TrafficMapActivity.this.marker = marker;

	    	String title = marker.getTitle();
	    	
		    // Each time a window renders, InitCameraView may create a reload timer and
		    // LoadCameraTask may create another. All of them keep running until onDestroy.
		    InitCameraView();
			new LoadCameraTask().execute(title);
	    			

	        TextView titleUi = ((TextView) view.findViewById(R.id.title));
	        if (title != null) {
	            // Spannable string allows us to edit the formatting of the text.
	            SpannableString titleText = new SpannableString(title);
	            titleText.setSpan(new ForegroundColorSpan(Color.RED), 0, titleText.length(), 0);
	            titleUi.setText(titleText);
	        } else {
	            titleUi.setText("");
	        }

	        String snippet = marker.getSnippet();
	        TextView snippetUi = ((TextView) view.findViewById(R.id.snippet));
	        // Only snippets longer than 12 characters are shown. Characters 0–9 are magenta and
	        // characters from 12 to the end are blue, while 10–11 keep the default colour. For
	        // "Nashville: I-40 East" that gives "Nashville:" in magenta, " I" uncoloured and "-40
	        // East" in blue.
	        if (snippet != null && snippet.length() > 12) {
	            SpannableString snippetText = new SpannableString(snippet);
	            snippetText.setSpan(new ForegroundColorSpan(Color.MAGENTA), 0, 10, 0);
	            snippetText.setSpan(new ForegroundColorSpan(Color.BLUE), 12, snippet.length(), 0);
	            snippetUi.setText(snippetText);
	        } else {
	            snippetUi.setText("");
	        }
	    }

	} 
}
