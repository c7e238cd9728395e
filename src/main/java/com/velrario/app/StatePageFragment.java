package com.velrario.app;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravelia.tennessee.R;

/**
 * One page of StatePage: its "Page Number" N (one-based) shows the Nth area of this build as the
 * areas adapter's own row; a page past that list shows an empty row.
 */
public class StatePageFragment extends Fragment {

	public interface OnFragmentInteractionListener {
		void onFragmentInteraction(Uri uri);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// "Page Number" is one-based, so page 1 shows index 0.
		int index = getArguments().getInt("Page Number") - 1;
		USCandaAreasAdapter areas = new USCandaAreasAdapter(getActivity());
		if (index < areas.getCount()) {
			return areas.getView(index, null, container);
		}
		// A page past the last area gets the empty state_list row.
		return inflater.inflate(R.layout.state_list, container, false);
	}
}
