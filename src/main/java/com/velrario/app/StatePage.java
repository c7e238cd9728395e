/*
 * Hosts a swipeable ViewPager of state pages backed by StatePageFragmentAdapter. The first page
 * shown comes from the "page number" intent extra, defaulting to 0.
 */
package com.velrario.app;

import android.app.ActionBar;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.Menu;

import com.bravelia.tennessee.R;

public class StatePage extends FragmentActivity implements StatePageFragment.OnFragmentInteractionListener{

	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_state_page);
 
        ActionBar bar = getActionBar();
		bar.setIcon(R.drawable.ic_launcher);
		bar.setDisplayHomeAsUpEnabled(true);
		ViewPager view =  (ViewPager) findViewById(R.id.pager);
		
		FragmentManager fm = getSupportFragmentManager();
		view.setAdapter(new StatePageFragmentAdapter(fm));
		
		// This key holds a zero-based page index, unlike the "Page Number" fragment argument set
		// by the adapter, which is one-based.
		int currentPage = getIntent().getIntExtra("page number", 0);
		view.setCurrentItem(currentPage);
    }
 
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

	@Override
	public void onFragmentInteraction(Uri uri) {
	}
}
