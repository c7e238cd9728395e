/*
 * Shows a camera snapshot that is refreshed on a timer, in either a WebView or an ImageView, with
 * a favourites button and an optional ad banner. onCreate reads the "name" extra and starts
 * LoadCameraTask. That task looks the camera up in CameraFeedDbAdapter on a background thread and
 * stores its URL, possibly rewritten, in the URL field. Back on the UI thread, the task picks the
 * view by TrafficApplication's IsCameraWebView flag and starts a TimerTask that reloads it on a
 * fixed schedule. That timer is kept in reloadTimer so onDestroy can cancel it.
 */
package com.veldabex.common;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdTargetingOptions;
import com.bravelia.tennessee.R;
import com.google.android.gms.ads.AdView;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;
import org.cryptonode.jncryptor.CryptorException;
import org.cryptonode.jncryptor.JNCryptor;
import org.cryptonode.jncryptor.JNCryptorFactory;

public class CameraViewActivity extends AppCompatActivity {

	/**
	 * Same preferences file name as CameraVideoViewActivity, so favourites saved on either screen
	 * land in one set.
	 */
	public static final String PREF_FILE_NAME  ="PrefFile";
	
    //*************************************************************
    // Private Data
    //*************************************************************
    private ImageView frame;
    private Button back;
    private String id;
    private String name;
    /**
     * Written by SetupCameraView on the task's worker thread, then read on the UI thread by
     * onPostExecute and by each reload.
     */
    private String URL;
    private Button add_to_favorites;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    CameraFeedDbAdapter dbAdapter;
    private WebView webView;
    private AdView mAdView;
    private AdLayout mAdLayout;
    /**
     * Holds the timer of whichever reload task was started last; the reload task constructors set
     * it.
     */
    private Timer reloadTimer;
        
    //*************************************************************
    // Methods
    //*************************************************************

	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_view_layout);

        // Get the id of camera to load
        id = getIntent().getStringExtra("id");
        
        // name is optional argument
        if(getIntent().hasExtra("name")) {        	
        	name = getIntent().getStringExtra("name");
        }
        
        // The lookup runs off the UI thread, so the rest of onCreate continues while it is
        // pending; URL is only used from onPostExecute on.
        new LoadCameraTask().execute();
        
        TextView cameraTitle = (TextView) findViewById(R.id.camera_name);
        // The title shows the name extra directly, so it is empty when the extra is absent.
        cameraTitle.setText(name);

        add_to_favorites = (Button)findViewById(R.id.add_to_favorites);

        add_to_favorites.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	AddToFavorites();
            }
        });

        preferences = getSharedPreferences(PREF_FILE_NAME , MODE_PRIVATE);
        editor = preferences.edit();

        AddAdView();
    }

    /* Decrypt a hex string (whitespace and angle brackets are stripped)
     *  with a fixed password to the real image URL
     */
    private String decryptString(String inputStr) {
    	String result = "";
    	String hexStr = inputStr.replaceAll("\\s+","").replaceAll("<", "").replaceAll(">", "");    	
    	
    	try {						
			JNCryptor cryptor = JNCryptorFactory.getCryptor();
			
			byte[] plaintext = cryptor.decryptData(Hex.decodeHex(hexStr.toCharArray()), "1234567890".toCharArray());

			result = new String(plaintext, "UTF-8");

		} catch (DecoderException e) {
			e.printStackTrace();
		} catch (CryptorException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
    	
    	return result;
    }
    
    /***
     * Add an advertisement
     */
    private void AddAdView() {
		// When the purchase is present no ad is added and mAdLayout stays null, which onDestroy
		// checks.
		if (TrafficApplication.getApplication().isPurchased()) {
			return;
		}

		// The ad app key depends on the "Area" default preference, which is passed as null when
		// unset.
		AdRegistration.setAppKey(TrafficApplication.getAmazonAdunitId(PreferenceManager.getDefaultSharedPreferences(this).getString("Area", null)));
    	
        mAdLayout = new AdLayout(this);
        LinearLayout mainLayout = (LinearLayout)findViewById(R.id.mainLayout);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mainLayout.addView(mAdLayout, params);

    	AdTargetingOptions targetingOptions = new AdTargetingOptions();
    	mAdLayout.loadAd(targetingOptions);
    	// End of advertisements setup
    }
    
    /**
     * mAdView is never assigned in this class, so these checks skip it; mAdLayout and the reload
     * timer are released in onDestroy.
     */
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
        if (mAdView != null) {
            mAdView.destroy();
        }
        if (mAdLayout != null) {
            mAdLayout.destroy();
        }
        // Cancelling stops the timer thread; otherwise it keeps running after the activity is
        // gone, though its ticks skip a finishing activity.
        if (reloadTimer != null) {
            reloadTimer.cancel();
        }
        super.onDestroy();
    }    

    private void AddToFavorites() {
		// A name already stored is left alone; the name is both key and value, and commit writes
		// it synchronously.
		if( !preferences.contains(name) )
		{			  
			editor.putString(name, name);
			editor.commit();
		}
	}
    
	private void SetupCameraView() {        
		dbAdapter = new CameraFeedDbAdapter(this).open(CameraViewActivity.this);
		CameraFeed camera = dbAdapter.getCamera(name);

		// Feed URLs containing that host are converted by TrafficApplication.getPACameraImageUrl;
		// all others are used as stored.
		if (camera.getUrl().indexOf("http://www.sunguide.info") != -1) {
			URL = TrafficApplication.getPACameraImageUrl(camera.getUrl());
		} else {
			URL = camera.getUrl();
		}		   	   
	}	 
	
	
	class LoadCameraTask extends AsyncTask<Void, String, Void> {
    	 
        @Override
        protected Void doInBackground(Void... args) {
  
        	// Only the database lookup runs here; all view work waits for onPostExecute on the UI
        	// thread.
        	SetupCameraView();

  		   return null;         
        }
       
        @Override
        protected void onProgressUpdate(String... progress) {
        }
       
        @Override
        protected void onPostExecute(Void result) { 		 	
        	
        	// Chooses the display from an application-wide flag; the chosen view is made visible
        	// and the other is left as the layout defines it.
        	if( TrafficApplication.getApplication().IsCameraWebView() ) {        		
	            Map<String, String> extraHeaders = new HashMap<String, String>();
	            // A fixed Referer header is sent with the initial loadUrl, and JavaScript is
	            // enabled for the page.
	            extraHeaders.put("Referer", "http://www.511pa.com/webmapi.aspx?VIEWTYPE=S2");
	            WebView view = (WebView) findViewById(R.id.webView1);
	            view.setVisibility(View.VISIBLE);
	            view.getSettings().setJavaScriptEnabled(true);
	            view.loadUrl(URL, extraHeaders);
	            // The reload task schedules itself in its constructor, so the new instance needs
	            // no further reference here.
	            new ReloadWebView(CameraViewActivity.this, 3, view);
        	} else {
	        	ImageView view = (ImageView)findViewById(R.id.image);
	            view.setVisibility(View.VISIBLE);            	            
	            // The image view gets no load here; its first image arrives on the first timer
	            // tick, 3 seconds later.
	            new ReloadImageView(CameraViewActivity.this, 3, view);
		}
		}
    }
	
	/**
	 * Reloads the image every given number of seconds: 3 gives a first load after 3000 ms and
	 * then every 3000 ms.
	 */
	protected class ReloadImageView extends TimerTask {
    	Activity context;
    	Timer timer = null;
    	ImageView imageView;
    	
    	/**
    	 * Creates its own Timer and schedules itself at once; a TimerTask can be scheduled only
    	 * once, so each instance serves one timer.
    	 */
    	public ReloadImageView(Activity context, int seconds, ImageView imageView) {
        	this.context = context;
        	this.imageView = imageView;
        	  		        
       		timer = new Timer();
       		long delay = seconds * 1000;
       		long intervalPeriod = seconds * 1000;
       		timer.schedule(this, delay, intervalPeriod);        	        	  		
       		reloadTimer = timer;
    	}
    	
        @Override
        public void run() {
    		// Timer threads cannot touch views, so the reload is posted to the UI thread; ticks
    		// after finishing are skipped, and onDestroy cancels the timer.
    		if (context != null && !context.isFinishing())
    			context.runOnUiThread(new Runnable() {
    				 
                    @Override
                    public void run() {              	                
                        // reload content
                        UrlImageViewHelper.setUrlDrawable(imageView, URL, imageView.getDrawable() /* or null */, 1 /* no cache */);                        
                    }
                });
        }
    } 
	
	protected class ReloadWebView extends TimerTask {
    	Activity context;
    	Timer timer = null;
    	WebView webView;
    	
    	public ReloadWebView(Activity context, int seconds, WebView webView) {
        	this.context = context;
        	this.webView = webView;
        	  		        
       		timer = new Timer();
       		long delay = seconds * 1000;
       		// The repeat period is three times the first delay: with 3 seconds the page reloads
       		// first after 3000 ms, then every 9000 ms.
       		long intervalPeriod = seconds * 3000;
       		timer.schedule(this, delay, intervalPeriod);        	        	  		
       		reloadTimer = timer;
    	}
    	
        @Override
        public void run() {
    		// As in ReloadImageView, WebView calls must run on the UI thread, and ticks after the
    		// activity starts finishing are dropped.
    		if (context != null && !context.isFinishing())
    			context.runOnUiThread(new Runnable() {
    				 
                    @Override
                    public void run() {              	                
			            // reload content
			            webView.reload();
                    }
                });
        }
    }
}
