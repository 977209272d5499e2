// Stand-in for Google Places' PlaceAutocomplete (not served by any registry): reads back the place that a
// PlacePicker result intent carries.
package com.google.android.gms.location.places.ui;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

public final class PlaceAutocomplete {

    private PlaceAutocomplete() {
    }

    /** The picked place, or null when the intent carries none. */
    public static Place getPlace(Context context, Intent intent) {
        if (intent == null || !intent.hasExtra(PlacePicker.EXTRA_LATITUDE) || !intent.hasExtra(PlacePicker.EXTRA_LONGITUDE)) {
            return null;
        }
        return new Place(new LatLng(intent.getDoubleExtra(PlacePicker.EXTRA_LATITUDE, 0),
                intent.getDoubleExtra(PlacePicker.EXTRA_LONGITUDE, 0)),
                intent.getCharSequenceExtra(PlacePicker.EXTRA_ADDRESS));
    }
}
