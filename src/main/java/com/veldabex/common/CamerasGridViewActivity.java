/*
 * Shows the images of a group of cameras as a list of rows, four thumbnails per row, with an
 * optional ad banner. onCreate loads the cameras selected by the "name" extra from
 * CameraFeedDbAdapter. A worker thread then collects their URLs and posts them into MyAdapter, a
 * flat adapter that turns each URL into an image view loaded by UrlImageViewHelper. MyGridAdapter
 * wraps that flat adapter for the ListView, groups its items in fours and forwards its change
 * notifications, so every addition redraws the rows. Errors in the worker are shown as a toast.
 */
package com.veldabex.common;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdTargetingOptions;
import com.bravelia.tennessee.R;
import com.google.android.gms.ads.AdView;
import com.koushikdutta.urlimageviewhelper.UrlImageViewCallback;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.ArrayList;

public class CamerasGridViewActivity  extends AppCompatActivity  {
          private ListView mListView;
          private MyAdapter mAdapter;
          private String name;
          CameraFeedDbAdapter dbAdapter;
          /**
           * Filled in onCreate on the UI thread; after that it is only read, by the worker thread.
           */
          ArrayList<CameraFeed> cameras = new ArrayList<CameraFeed>();
          private AdView mAdView;
          private AdLayout mAdLayout;
          
          @Override
          public void onCreate(Bundle bundle)
          {
              super.onCreate(bundle);
              this.setContentView(R.layout.camerasview);

              // name selects the cameras to load
              if(getIntent().hasExtra("name")) {        	
              	name = getIntent().getStringExtra("name");
              }
              
              dbAdapter = new CameraFeedDbAdapter(this).open(CamerasGridViewActivity.this);
              // The database query runs on the UI thread before the list is set up; name stays
              // null when the extra is missing.
              cameras = dbAdapter.getCameras(name, getResources());            
              mListView = (ListView)findViewById(R.id.results);
              mAdapter = new MyAdapter(this);
              MyGridAdapter gridAdapter = new MyGridAdapter(mAdapter);
              // The ListView sees only the row adapter; items are added to mAdapter, and the
              // observer registered in MyGridAdapter passes each change on.
              mListView.setAdapter(gridAdapter);

              new Thread()
              {
                  @Override
                  public void run()
                  {
                      try
                      {
                          // Adapter changes must happen on the UI thread, so the clear and the
                          // additions are both posted through runOnUiThread; they share one queue,
                          // so the clear runs first.
                          runOnUiThread(new Runnable()
                          {
                              @Override
                              public void run()
                              {
                                  mAdapter.clear();
                              }
                          });
                          // Built on the worker thread and declared final so the posted Runnable
                          // can read it; it is not touched again after posting.
                          final ArrayList<String> results = new ArrayList<String>();
                        
                          for (CameraFeed camera : cameras) {
                        	  results.add(camera.getUrl());
                          }
                          
                          runOnUiThread(new Runnable()
                          {
                              @Override
                              public void run()
                              {
                                  for (String item : results) {
                                      // Each add notifies observers, so the rows are rebuilt once
                                      // per URL; with ten cameras that is ten refreshes.
                                      mAdapter.add(item);
                                  }
                              }
                          });
                      }
                      catch(final Exception ex)
                      {
                          runOnUiThread(new Runnable()
                          {
                              @Override
                              public void run()
                              {
                                  // The exception is captured as final so the UI-thread Runnable
                                  // can show its text.
                                  Toast.makeText(CamerasGridViewActivity.this, ex.toString(), Toast.LENGTH_LONG).show();
                              }
                          });
                      }
                  }
              }.start();
               
              AddAdView();
              
              
          }

          private void AddAdView() {
      		// When the purchase is present no ad is added and mAdLayout stays null, which
      		// onDestroy checks.
      		if (TrafficApplication.getApplication().isPurchased()) {
      			return;
      		}

      		// The ad app key depends on the "Area" default preference, which is passed as null
      		// when unset.
      		AdRegistration.setAppKey(TrafficApplication.getAmazonAdunitId(PreferenceManager.getDefaultSharedPreferences(this).getString("Area", null)));
          	
              mAdLayout = new AdLayout(this);
              LinearLayout mainLayout = (LinearLayout)findViewById(R.id.mainLayout);
              LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
              mainLayout.addView(mAdLayout, params);

          	AdTargetingOptions targetingOptions = new AdTargetingOptions();
          	mAdLayout.loadAd(targetingOptions);
          	// End of advertisements setup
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
              if (mAdView != null) {
                  mAdView.destroy();
              }
              if (mAdLayout != null) {
                  mAdLayout.destroy();
              }
              super.onDestroy();
          }


          private class MyAdapter extends ArrayAdapter<String>
    {
              public MyAdapter(Context context)
              {
                    // Resource id 0 is passed because getView below inflates its own layout and
                    // never uses the ArrayAdapter default.
                    super(context, 0);
              }

              @Override
              public View getView(int position, View convertView, ViewGroup parent)
              {
                    if(convertView == null)
                    {
                          // Inflated without a parent; since MyGridAdapter always passes a null
                          // convertView, this runs for every cell.
                          convertView = getLayoutInflater().inflate(R.layout.image, null);
                    }
                    ImageView imageView = (ImageView)convertView.findViewById(R.id.image);
                    // Clears any animation left from an earlier load before the new URL is set.
                    imageView.setAnimation(null);

                    // R.drawable.loading shows until the bitmap arrives; the callback runs once it
                    // has loaded.
                    UrlImageViewHelper.setUrlDrawable(imageView, getItem(position), R.drawable.loading, new UrlImageViewCallback() {
                          @Override
                          public void onLoaded(ImageView imageView, Bitmap loadedBitmap, String url, boolean loadedFromCache)
                          {
                                // Only images fetched from the network pop in, scaling from 0 to
                                // full size around the centre over 300 ms with a slight overshoot;
                                // cached images appear without animation.
                                if(!loadedFromCache)
                                {
                                      ScaleAnimation scale = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
                                      scale.setDuration(300);
                                      scale.setInterpolator(new OvershootInterpolator());
                                      imageView.startAnimation(scale);
                                }
                          }
                    });

                    return convertView;
              }


        }

        /**
         * Named type for the four URLs of one row, returned by MyGridAdapter.getItem.
         */
        private class Row extends ArrayList<String>
        {
        }

        // Groups the items of the wrapped adapter into rows of four
        private class MyGridAdapter extends BaseAdapter
        {
              Adapter mAdapter;
              public MyGridAdapter(Adapter adapter)
              {
                    super();
                    this.mAdapter = adapter;
                    // Relays both notifications of the flat adapter to this adapter's own
                    // observers, which keeps the ListView row count in step as URLs are added or
                    // cleared.
                    mAdapter.registerDataSetObserver(new DataSetObserver()
                    {
                          @Override
                          public void onChanged()
                          {
                                super.onChanged();
                                notifyDataSetChanged();
                          }

                          @Override
                          public void onInvalidated()
                          {
                                super.onInvalidated();
                                notifyDataSetInvalidated();
                          }
                    });
              }

              @Override
              public int getCount()
              {
                    double numColumns = 4.0;
                    // Rounds up so a partial last row still counts: 10 URLs give ceil(10 / 4.0) =
                    // 3 rows, and 0 URLs give 0.
                    return (int)Math.ceil(mAdapter.getCount() / numColumns);
              }

              @Override
              public Row getItem(int position)
              {
                    Row row = new Row();
                    // Covers flat indices 4*position to 4*position+3 and pads past the end with
                    // null; for 10 URLs, row 2 holds items 8 and 9, then two nulls.
                    for(int i = position * 4; i < position * 4 + 4; i++)
                    {
                          if(i < mAdapter.getCount())
                          {
                                row.add((String) mAdapter.getItem(i));
                          }
                          else
                          {
                                row.add(null);
                          }
                    }
                    return row;
              }

              @Override
              public long getItemId(int position)
              {
                    return position;
              }

              @Override
              public View getView(int position, final View convertView, ViewGroup parent)
              {
                    // A new row layout is inflated on every call and convertView is not reused.
                    // The layout is expected to be a LinearLayout whose first child holds four
                    // cell LinearLayouts.
                    View rowLayout = getLayoutInflater().inflate(R.layout.row, null);

                    LinearLayout linearLayout = (LinearLayout) rowLayout;
                    LinearLayout rowContainer = (LinearLayout) linearLayout.getChildAt(0);
                    for(int i = 0; i < 4; i++)
                    {
                          int itemPosition = 4 * position + i ;
                          LinearLayout itemLayout = (LinearLayout)rowContainer.getChildAt(i);
                          // Cells beyond the last URL stay empty; for 10 URLs the last row fills
                          // two of its four cells.
                          itemLayout.removeAllViews();
                          if(itemPosition < mAdapter.getCount())
                          {
                                // The cell view comes from the flat adapter with no view to
                                // recycle and no parent.
                                itemLayout.addView(mAdapter.getView(itemPosition, null, null));
                          }
                    }
                    return rowLayout;
              }
        }
}
