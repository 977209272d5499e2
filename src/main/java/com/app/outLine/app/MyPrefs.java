/*
 * Declares the keys and defaults of the app's shared preferences for AndroidAnnotations. Strings
 * default to empty, ShowService to true and Screenwidth to 0, and Latitude and Longitude are kept
 * as strings, not numbers.
 */
package com.app.outLine.app;

import org.androidannotations.annotations.sharedpreferences.DefaultBoolean;
import org.androidannotations.annotations.sharedpreferences.DefaultInt;
import org.androidannotations.annotations.sharedpreferences.DefaultString;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref
public interface MyPrefs {
    @DefaultString("")
    String MobileNumber();

    @DefaultString("")
    String ShareLink();

    @DefaultString("")
    String AboutApp();

    @DefaultString("")
    String Email();

    @DefaultBoolean(true)
    boolean ShowService();

    @DefaultInt(0)
    int Screenwidth();

    @DefaultString("")
    String Latitude();

    @DefaultString("")
    String Longitude();
}
