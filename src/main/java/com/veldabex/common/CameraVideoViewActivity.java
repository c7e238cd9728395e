/*
 * Plays a camera's video stream behind a cancellable progress dialog, with an optional ad banner
 * and a button that saves the camera to favourites. onCreate reads the "name" extra and looks the
 * camera up in CameraFeedDbAdapter to get its URL and title. It then hands the URL to a VideoView.
 * The dialog stays up until the player reports it is prepared. A playback error shows a toast and
 * cancels the dialog, whose cancel listener stops playback and finishes the activity.
 */
package com.veldabex.common;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdTargetingOptions;
import com.bravelia.tennessee.R;
import com.google.android.gms.ads.AdView;

public class CameraVideoViewActivity extends AppCompatActivity {
	/**
	 * Name of the private preferences file that holds favourites; CameraViewActivity uses the same
	 * name, so both screens write to one set.
	 */
	public static final String PREF_FILE_NAME  ="PrefFile";  

	//*************************************************************
	// Private Data
	//*************************************************************
	private Button back;
	private String id;
	private String name;
	private Button add_to_favorites;
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	CameraFeedDbAdapter dbAdapter;
	VideoView view;
	ProgressDialog dialog;
	private AdView mAdView;
	private AdLayout mAdLayout;

	//*************************************************************
	// Methods
	//*************************************************************
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_window_view);

		// The dialog is shown before the video is set up and can be cancelled, so backing out
		// during loading ends the activity through the cancel listener registered below.
		dialog = new ProgressDialog(this);
		dialog.setTitle("loading...");
		dialog.setMessage("please wait for a while!");			
		dialog.setCancelable(true);		
		dialog.show();				
		
		id = getIntent().getStringExtra("id");

		// name is optional argument
		if(getIntent().hasExtra("name")) {
			name = getIntent().getStringExtra("name");
		}

		add_to_favorites = (Button)findViewById(R.id.add_to_favorites);

		add_to_favorites.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AddToFavorites();
			}
		});

		preferences = getSharedPreferences(PREF_FILE_NAME , MODE_PRIVATE);
		editor = preferences.edit();

		dbAdapter = new CameraFeedDbAdapter(this).open(CameraVideoViewActivity.this);
		// The camera is found by the "name" extra, not by "id"; its URL feeds the VideoView and
		// its name becomes the window title.
		CameraFeed camera = dbAdapter.getCamera(name);
		String url = camera.getUrl();
		setTitle(camera.getName());

		// Must run after setContentView, because AddAdView looks up mainLayout in the inflated
		// layout.
		AddAdView();		
				
		view = (VideoView) findViewById(R.id.videoView1);
		view.setMediaController(new MediaController(this));
		view.setVideoURI(Uri.parse(url));
		
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {						
		@Override
		public void onCancel(DialogInterface dialog) {
			 view.stopPlayback();
			 view.destroyDrawingCache();			
		   finish();		   		
		}
		});
		
		view.setOnPreparedListener(new MediaPlayer.OnPreparedListener(){						
		@Override
		public void onPrepared(MediaPlayer player) {
			// Once the player is ready the loading dialog goes away.
			dialog.dismiss();
		}
		});
		
		view.setOnErrorListener(new MediaPlayer.OnErrorListener(){
		@Override
		public boolean onError(MediaPlayer player, int what, int extra) {
			Toast.makeText(CameraVideoViewActivity.this, "play video error!", Toast.LENGTH_SHORT).show();
			// Cancelling rather than dismissing fires the cancel listener, so an error also stops
			// playback and finishes the activity.
			dialog.cancel();		
		   return false;
		}
		});
		// start() is called right after the URI is set, before preparation has finished.
		view.start();
	}	
	
	//*************************************************************
	// Helper Methods
	//*************************************************************

	/**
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

	private void AddToFavorites()
	{		
		// A name already stored is left alone; the name is both key and value, and commit writes
		// it synchronously.
		if( !preferences.contains(name) )
		{						 
			editor.putString(name, name);
			editor.commit();
		}
	}

	@Override
	public void onDestroy() {
		// mAdLayout is null when AddAdView returned early for a purchased app.
		if (mAdLayout != null) {
			mAdLayout.destroy();
		}
		super.onDestroy();
	}
}
