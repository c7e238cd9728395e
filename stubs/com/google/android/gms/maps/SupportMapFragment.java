/* Stand-in (stubs/) for Google Maps' map fragment: a plain support Fragment whose view stands
 * where the map would be drawn, and whose GoogleMap is handed to getMapAsync's callback later,
 * on the main thread, as the real map arrives. */
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {
    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setBackgroundColor(Color.rgb(205, 225, 200));
        map = new GoogleMap(view);
        return view;
    }

    /**
     * Before onCreateView this hands null; the real fragment waits for its map.
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
