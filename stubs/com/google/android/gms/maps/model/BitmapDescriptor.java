/* Stand-in (stubs/) for Google Maps: a marker's icon, here the drawable resource it comes from. */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
