/*
 * Checks what the application sets up at start, and that the launcher then reaches a working home
 * screen. The first half reads state left by the application's onCreate: the singleton, the screen
 * width stored in prefs, the JSON mapper's settings, the image loader, the Retrofit endpoint and
 * the tables in the database file. The second half starts AppHost, resolves the launcher intent to
 * HomeActivity_ and waits until home has loaded, which is shown by the maintenance icon and the
 * stored contact email.
 */
package com.app.outLine.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.app.outLine.AppHost;
import com.app.outLine.R;
import com.app.outLine.api.ApiConfig;
import com.app.outLine.helpers.ObjectMapperHelper;
import com.app.outLine.helpers.RetrofitHelper;
import com.app.outLine.modules.Home.HomeActivity_;
import com.fasterxml.jackson.databind.SerializationFeature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import retrofit.RestAdapter;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void applicationStartsThenTheLauncherShowsHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, MainApplication_.getInstance());
        // prefs bound to this application before its onCreate wrote the screen width into them
        int width = app.getResources().getDisplayMetrics().widthPixels;
        assertTrue(width > 0);
        // A freshly built MyPrefs_ and the shared sMyPrefs read the same stored width.
        assertEquals(width, (int) new MyPrefs_(app).Screenwidth().get());
        assertEquals(width, (int) MainApplication.sMyPrefs.Screenwidth().get());
        assertFalse(ObjectMapperHelper.getInstance().isEnabled(SerializationFeature.FAIL_ON_EMPTY_BEANS));
        assertTrue(MainApplication.mImageLoader.isInited());
        // Retrofit built on the configured address (read, never called)
        assertEquals(ApiConfig.API_URL, field(field(null, RetrofitHelper.class, "mRestAdapter"),
                RestAdapter.class, "endpoint"));
        // The file is opened read-only so that the check cannot create or change it; sqlite_master
        // lists every table in the file.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("waw.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        Set<String> tables = new HashSet<>();
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = ?", new String[]{"table"})) {
            while (c.moveToNext()) tables.add(c.getString(0));
        }
        db.close();
        for (String t : new String[]{"TContent", "TMainContent", "TService", "TFiles"})
            assertTrue(t + " in " + tables, tables.contains(t));

        AppHost.start();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(HomeActivity_.class.getName(), launch.getComponent().getClassName());
        HomeActivity_ home = Robolectric.buildActivity(HomeActivity_.class, launch).setup().get();
        // HomeActivityTest shows this icon hidden while the home reply is pending, so its showing
        // marks the load as done.
        AppHost.await(() -> home.findViewById(R.id.maintenance_icon).getVisibility() == View.VISIBLE);
        assertEquals("info@example.com", MainApplication.sMyPrefs.Email().get());
    }

    /**
     * Reads a field that may be private by reflection; the owner is null for a static field, as
     * with RetrofitHelper's mRestAdapter, whose endpoint is then read from the RestAdapter.
     */
    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
