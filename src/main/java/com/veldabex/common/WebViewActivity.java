/*
 * Shows a web page in a WebView, titled with the "name" extra, with the same ad banner as the list
 * screen. The URL is picked in onCreate: "lat" and "lon" extras first build a weather query, and a
 * "url" extra replaces it when present. SetupWebView loads whichever URL results.
 */
package com.veldabex.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdTargetingOptions;
import com.bravelia.tennessee.R;
import com.google.android.gms.ads.AdView;

import java.util.Locale;

public class WebViewActivity extends AppCompatActivity {

	private WebView webView;
	private String URL;
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	public static final String PREF_FILE_NAME = "PrefFile";
	private Button back, add_to_favorites;
	CameraFeedDbAdapter dbAdapter;
	private ImageView frame;
	private String name, lonString, latString;
	float lat, lon;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_view_layout);
		if (this.getIntent().hasExtra("name")) {
			name = this.getIntent().getStringExtra("name");
		}
		
		if(this.getIntent().hasExtra("lat")){
			latString =  this.getIntent().getStringExtra("lat");
			// Float.parseFloat throws NumberFormatException for a non-numeric extra, which ends
			// onCreate.
			lat = Float.parseFloat(latString);
		}
		if(this.getIntent().hasExtra("lon")){
			lonString =  this.getIntent().getStringExtra("lon");
			lon = Float.parseFloat(lonString);
		}
		// Zero is the unset default, so a coordinate of exactly 0 on either axis builds no query;
		// for example lat 35.1 with lon 0 leaves URL null unless a "url" extra is given. Locale.US
		// keeps the decimal point, giving 36.160000 rather than 36,160000.
		if(lat != 0 && lon != 0){
			URL = String.format(Locale.US, "http://mobile.weather.gov/index.php?lat=%f&lon=%f", lat, lon);
		}
		
		// The "url" extra overrides any lat/lon query; WeatherAreasListActivity sends only "name"
		// and "url".
		if (this.getIntent().hasExtra("url")) {
			URL = getIntent().getStringExtra("url");
		}
		// This must follow the URL choice above, because SetupWebView loads URL immediately.
		SetupWebView();

		// Below is to set the camera name on the screen.
		((TextView) findViewById(R.id.camera_name)).setText(name);
		preferences = getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
		editor = preferences.edit();

		this.AddAdView();
	}

	private void AddAdView() {
		
		// When the Area preference is set show the ads for that area.
		boolean isPurchased = TrafficApplication.getApplication().isPurchased();
		if(isPurchased) return;
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		String area = prefs.getString("Area", null);
		String adId = TrafficApplication.getAmazonAdunitId(area);
		AdRegistration.setAppKey(adId);
		mAdLayout = new AdLayout(this);
		
		LinearLayout layout = (LinearLayout)findViewById(R.id.mainLayout);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT );
		layout.addView( mAdLayout, params );		
		AdTargetingOptions options = new AdTargetingOptions();		
		mAdLayout.loadAd( options );
	}
	
	private AdView mAdView;		
	private AdLayout mAdLayout;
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
 		if(mAdLayout!=null) mAdLayout.destroy();
 		super.onDestroy();
 	}
	private void SetupWebView() {
		webView = (WebView) findViewById(R.id.webView1);
		// JavaScript is enabled for the loaded page. A plain WebViewClient keeps link clicks
		// inside this WebView instead of handing them to a browser.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(URL);

	}

}
