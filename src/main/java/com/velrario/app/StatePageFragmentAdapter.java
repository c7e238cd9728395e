/*
 * Supplies a fixed 50 pages, each a new StatePageFragment told its one-based page number.
 */
package com.velrario.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class StatePageFragmentAdapter extends FragmentPagerAdapter {
	private static final int PAGE_COUNT = 50;
	USCandaAreasAdapter adapter = new USCandaAreasAdapter();

	public StatePageFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = new StatePageFragment();
		Bundle bundle = new Bundle();
		// Position 0 becomes "Page Number" 1.
		bundle.putInt("Page Number", position+1);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
	   // alist must hold at least PAGE_COUNT entries, or get throws IndexOutOfBoundsException for
	   // the later pages.
	   return adapter.alist.get(position);
	 }

	@Override
	public int getCount() {
		return PAGE_COUNT;
	}
}
