/*
 * Shows the cameras for the group named by the launching intent's "name" extra as a list of
 * thumbnails with labels, and opens a video or still view for the tapped camera. onCreate reads
 * the camera list from the database, then a background thread fills MyAdapter and posts back to
 * the UI thread to wrap it in MyListAdapter and attach it to the ListView. A click looks the
 * camera up again by the label text shown in its row. Unless the app is purchased, an ad layout is
 * added to the main layout and destroyed in onDestroy. A "Clear Cache" menu item empties the image
 * cache and redraws the rows.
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
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdTargetingOptions;
import com.bravelia.tennessee.R;
import com.google.android.gms.ads.AdView;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class CamerasListActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private ArrayList<String> names = new ArrayList<String>();
    private HashMap<String, String> ids = new HashMap<String, String>();
    private ArrayAdapter<String> adapter;
    private Button back;
    private Button viewall;
	/**
	 * Group name from the "name" extra, or an empty string when the extra is absent; it is also
	 * forwarded to the grid view.
	 */
	private String name;
	private String id;

    protected ListView camerasList;

    CameraFeedDbAdapter dbAdapter;

    /**
     * Filled in onCreate before the background thread starts, so the thread only reads it.
     */
    ArrayList<CameraFeed> cameras = new ArrayList<CameraFeed>();

    boolean isVideo;

    /**
     * Assigned on the background thread; the runnable posted to the UI thread reads it only after
     * that assignment.
     */
    MyAdapter mAdapter;

    SimpleAdapter simadapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cameras_list_layout);

        if(this.getIntent().hasExtra("name")) {
            name = this.getIntent().getStringExtra("name");
        }
        else {
            name="";
        }

        // open(this) returns the adapter so the call chains; it must run before getCameras and
        // before any click lookup.
        dbAdapter = new CameraFeedDbAdapter(this).open(this);

        // The database query runs on the main thread; only building the list adapter is moved to
        // the thread below.
        cameras = dbAdapter.getCameras(name, getResources());

        camerasList = (ListView) findViewById(R.id.listView1);

        // The ListView is touched only inside runnables posted with runOnUiThread, because views
        // may be changed only on the UI thread.
        new Thread() {
            public void run() {

                try {
                    mAdapter = new MyAdapter(CamerasListActivity.this);

                    for(int i = 0; i < cameras.size(); i++) {
                        CameraFeed feed = cameras.get(i);
                        mAdapter.add(feed);
                    }

                    runOnUiThread(new Runnable() {
                        public void run() {

                            // Wrapping makes the list use MyListAdapter, which takes its count and
                            // row views from MyAdapter.
                            MyListAdapter adapter = new MyListAdapter(mAdapter);
                            camerasList.setAdapter(adapter);
                        }
                    });
                } catch (final Exception ex) {
                    // Any exception while building the adapter shows its text in a long toast; the
                    // list is then left without an adapter.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(CamerasListActivity.this, ex.toString(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }.start();

        // The listener is set at once, before the adapter arrives; clicks can only come once rows
        // exist.
        camerasList.setOnItemClickListener(this);

        viewall = (Button)findViewById(R.id.viewall);

        // When resources mark the cameras as video, the button to the grid view is hidden.
        if(TrafficApplication.IsCameraVideo(getResources())) {
            viewall.setVisibility(View.GONE);
        }

        viewall.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(CamerasListActivity.this,CamerasGridViewActivity.class);
                intent.putExtra("name",name);
                startActivity(intent);

            }
        });

        AddAdView();
    }

    private AdView mAdView;

    private void AddAdView() {

        TrafficApplication app = TrafficApplication.getApplication();

        // Purchased apps get no ad layout.
        if(app.isPurchased()) {
            return;
        }

        SharedPreferences app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The "Area" preference may be null when it was never set; it chooses the key given to
        // AdRegistration, which is set before the AdLayout is built.
        String area = app_preferences.getString("Area", null);
        AdRegistration.setAppKey(TrafficApplication.getAmazonAdunitId(area));

        mAdLayout = new AdLayout(this);
        LinearLayout layout = (LinearLayout)findViewById(R.id.mainLayout);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // Appended to the end of mainLayout, filling its width and height.
        layout.addView(mAdLayout, params);

        AdTargetingOptions adOptions = new AdTargetingOptions();
        mAdLayout.loadAd(adOptions);

    }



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

    /** Called before the activity is destroyed. */
    @Override
    public void onDestroy() {
        // Destroy the AdView.
        if (mAdView != null) {
            mAdView.destroy();
        }
        // The ad layout is released before super.onDestroy runs.
        if(mAdLayout != null) {
            mAdLayout.destroy();
        }
        super.onDestroy();
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Get the text view from the selected view
        final TextView selectedTextView = (TextView)view.findViewById(R.id.text);
        // The row label is the camera name set in MyAdapter.getView, and here it serves as the
        // database lookup key.
        final String cameraName = selectedTextView.getText().toString();

        CameraFeed camera = dbAdapter.getCamera(cameraName);

        // Type "video" opens the video view; any other type opens the still view. Both receive the
        // camera name under "name".
        if(camera.getType().equals("video")) {
            Intent intent = new Intent(CamerasListActivity.this, CameraVideoViewActivity.class);
            intent.putExtra("name", cameraName);

            startActivity(intent);
        } else {
            Intent intent = new Intent(CamerasListActivity.this, CameraViewActivity.class);
            intent.putExtra("name", cameraName);

            startActivity(intent);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        menu.add("Clear Cache").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            public boolean onMenuItemClick(MenuItem item) {

                // Clears the image helper's cache; invalidateViews then rebinds the visible rows,
                // so getView asks for each image again.
                UrlImageViewHelper.cleanup(CamerasListActivity.this, 0);


                camerasList.invalidateViews();
                return true;
            }

        });

        return super.onCreateOptionsMenu(menu);
    }

    private class MyAdapter extends ArrayAdapter<CameraFeed> {

        public MyAdapter(Context context) {
            // Resource id 0 is passed because getView inflates its own row layout and never uses
            // the ArrayAdapter default.
            super(context, 0);
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused when one is given; MyListAdapter always passes null, so
            // every call inflates a new row.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(
                        R.layout.camera_list_item, null);
            }
            CameraFeed item = getItem(position);

            // set image
            ImageView image = (ImageView) convertView
                    .findViewById(R.id.image);
            // Clears any animation left on a reused view.
            image.setAnimation(null);
            // Loads the camera's URL into the image and shows the webcam drawable until it
            // arrives.
            UrlImageViewHelper.setUrlDrawable(image, TrafficApplication.IsCameraVideo(getResources()) ? item.getUrl() : item.getUrl(), R.drawable.webcam, 6000);

            // set text
            TextView name = (TextView) convertView
                    .findViewById(R.id.text);
            name.setAnimation(null);
            name.setText(item.getName());

            return convertView;
        }
    }



    private class MyListAdapter extends BaseAdapter {



        /**
         * The observer passes change and invalidation from the wrapped adapter on to this
         * adapter's own observers, so the ListView refreshes when MyAdapter changes.
         */
        public MyListAdapter(Adapter adapter) {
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



        public int getCount() {
            return mAdapter.getCount();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            // The row position doubles as its id.
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            // Passes null for convertView and parent, so each call builds a fresh row from the
            // wrapped adapter.
            return mAdapter.getView(position, null, null);
        }

        /**
         * This field hides the activity's mAdapter; inside this class the name refers to the
         * wrapped Adapter.
         */
        Adapter mAdapter;
    }

    class LoadAdapterTask extends AsyncTask<Void, String, Void> {


        @Override
        protected void onProgressUpdate(String... strings) {
        }

        @Override
        protected Void doInBackground(Void... params) {

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {


        }
    }
}
