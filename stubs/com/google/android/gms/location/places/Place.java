// Stand-in for Google Places' Place (not served by any registry): the place picked in the place picker.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public final class Place {
    private final LatLng latLng;
    private final CharSequence address;

    public Place(LatLng latLng, CharSequence address) {
        this.latLng = latLng;
        this.address = address;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    /** May be null when the pick carried no address. */
    public CharSequence getAddress() {
        return address;
    }
}
