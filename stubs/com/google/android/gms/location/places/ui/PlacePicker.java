// Stand-in for Google Places' PlacePicker (not served by any registry): the picker intent asks for PICK_PLACE,
// which whatever hosts the app answers; the result intent it hands back (built by resultIntent) carries the
// picked place, which PlaceAutocomplete.getPlace reads.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

public final class PlacePicker {
    public static final String ACTION_PICK_PLACE = "com.google.android.gms.location.places.ui.PICK_PLACE";
    static final String EXTRA_LATITUDE = "latitude";
    static final String EXTRA_LONGITUDE = "longitude";
    static final String EXTRA_ADDRESS = "address";

    private PlacePicker() {
    }

    /** The result intent of a pick at the given point and address (the address may be null). */
    public static Intent resultIntent(double latitude, double longitude, CharSequence address) {
        return new Intent().putExtra(EXTRA_LATITUDE, latitude).putExtra(EXTRA_LONGITUDE, longitude)
                .putExtra(EXTRA_ADDRESS, address);
    }

    public static class IntentBuilder {
        public Intent build(Activity activity)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            return new Intent(ACTION_PICK_PLACE);
        }
    }
}
