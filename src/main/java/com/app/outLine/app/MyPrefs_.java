/*
 * Gives typed access to the preferences declared in MyPrefs, kept in a file whose name comes from
 * the Context class. Reads go through the field methods, each pairing a key with the same default
 * as MyPrefs. Writes go through edit(), whose editor fields chain back to the editor so several
 * puts can be made in a row before the changes are applied.
 */
package com.app.outLine.app;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.IntPrefEditorField;
import org.androidannotations.api.sharedpreferences.IntPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class MyPrefs_
    extends SharedPreferencesHelper
{


    public MyPrefs_(Context context) {
        // Mode 0 keeps the file private to the app. The file name depends on the Context's class,
        // so a different Context class opens a different file: package a.b with class a.b.c.Main
        // gives c.Main_MyPrefs.
        super(context.getSharedPreferences((getLocalClassName(context)+"_MyPrefs"), 0));
    }

    public MyPrefsEditor_ edit() {
        return new MyPrefsEditor_(getSharedPreferences());
    }

    private static String getLocalClassName(Context context) {
        String packageName = context.getPackageName();
        String className = context.getClass().getName();
        int packageLen = packageName.length();
        // The dot check stops a mere prefix from being cut, so package a.b with class a.bc.Main
        // keeps the full name. A class outside the package also keeps its full name.
        if ((className.startsWith(packageName)&&(className.length() > packageLen)&&(className.charAt(packageLen) == '.'))) {
            className = className.substring((packageLen + 1));
        }
        return className;
    }

    /**
     * Each key string here must match the editor's key below, or written values will not be read
     * back.
     */
    public StringPrefField MobileNumber() {
        return stringField("MobileNumber", "");
    }

    public StringPrefField Email() {
        return stringField("Email", "");
    }
    public BooleanPrefField ShowService() {
        return booleanField("ShowService", true);
    }
    public IntPrefField Screenwidth() {
        return intField("Screenwidth", 0);
    }

    public StringPrefField AboutApp() {
        return stringField("AboutApp", "");
    }
    public StringPrefField ShareLink() {
        return stringField("ShareLink", "");
    }
    public StringPrefField Latitude() {
        return stringField("Latitude", "");
    }
    public StringPrefField Longitude() {
        return stringField("Longitude", "");
    }


    public static final class MyPrefsEditor_
        extends EditorHelper<MyPrefsEditor_>
    {


        /**
         * Package-private, so editors come only from edit(), bound to the same SharedPreferences
         * as the reader.
         */
        MyPrefsEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        public StringPrefEditorField<MyPrefsEditor_> MobileNumber() {
            return stringField("MobileNumber");
        }

        public StringPrefEditorField<MyPrefsEditor_> AboutApp() {
            return stringField("AboutApp");
        }
        public StringPrefEditorField<MyPrefsEditor_> Email() {
            return stringField("Email");
        }

        public StringPrefEditorField<MyPrefsEditor_> ShareLink() {
            return stringField("ShareLink");
        }

        public BooleanPrefEditorField<MyPrefsEditor_> ShowService() {
            return booleanField("ShowService");
        }
        public IntPrefEditorField<MyPrefsEditor_> Screenwidth() {
            return intField("Screenwidth");
        }
        public StringPrefEditorField<MyPrefsEditor_> Latitude() {
            return stringField("Latitude");
        }
        public StringPrefEditorField<MyPrefsEditor_> Longitude() {
            return stringField("Longitude");
        }


    }

}
