/*
 * Checks the home screen's side menu under Robolectric. tap() opens the drawer from the toolbar,
 * taps a row in the "menu" fragment's list, checks that the drawer closed again and returns the
 * intent the tap started, or null. One test goes through the rows for the about screen, the
 * dialer, mail and share, and then the close icon. The other covers the language row, which asks
 * for confirmation before it switches.
 */
package com.app.outLine.modules.Menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.webkit.WebView;

import com.app.outLine.AppHost;
import com.app.outLine.R;
import com.app.outLine.app.MainApplication;
import com.app.outLine.modules.About.AboutActivity_;
import com.app.outLine.modules.Home.HomeActivity_;
import com.app.outLine.modules.Home.HomeActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * Kept so that tearDown can put back the JVM-wide default Locale, whatever the language switch
     * leaves in it.
     */
    private final Locale locale = Locale.getDefault();
    private HomeActivity_ home;

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        // Home launches after AppHost.start, so its requests go to the test server.
        home = HomeActivityTest.launch();
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    /** Opens the drawer, taps the menu row at position, and returns what the tap started. */
    private Intent tap(int position) {
        home.findViewById(R.id.toolbar_menu).performClick();
        // Settling runs before each drawer check so that the open or close has finished.
        HomeActivityTest.settle(home);
        assertTrue(home.drawerLayout.isDrawerOpen(Gravity.LEFT));
        // The menu is found by its fragment tag "menu".
        MenuFragment menu = (MenuFragment) home.getSupportFragmentManager().findFragmentByTag("menu");
        menu.recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
        HomeActivityTest.settle(home);
        assertFalse(home.drawerLayout.isDrawerOpen(Gravity.LEFT));
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void rowsOpenAboutDialerMailAndShareAndCloseIconClosesTheDrawer() throws Exception {
        Intent about = tap(0);
        assertEquals(AboutActivity_.class.getName(), about.getComponent().getClassName());
        WebView web = Robolectric.buildActivity(AboutActivity_.class, about).setup().get().findViewById(R.id.webview);
        // The about screen loads exactly the stored AboutApp text, and that text holds the
        // about-us content.
        assertEquals(MainApplication.sMyPrefs.AboutApp().get(), shadowOf(web).getLastLoadDataWithBaseURL().data);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("About us"));

        Intent call = tap(1);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel", call.getScheme());
        // The call row dials this number through ACTION_DIAL.
        assertEquals("0599000000", call.getData().getSchemeSpecificPart());

        Intent mail = tap(2);
        // The mail row wraps a mailto SENDTO intent in a chooser.
        assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
        Intent sendTo = mail.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, sendTo.getAction());
        assertEquals("mailto", sendTo.getScheme());
        assertEquals("info@example.com", sendTo.getData().getSchemeSpecificPart());

        // Row 4 is share; row 3, the language row, is covered by the other test.
        Intent share = tap(4);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://example.com/app"));
        MainApplication.sMyPrefs.ShareLink().put("");
        // With an empty ShareLink the share row starts nothing.
        assertNull(tap(4));

        home.findViewById(R.id.toolbar_menu).performClick();
        HomeActivityTest.settle(home);
        home.findViewById(R.id.close_icon).performClick();
        HomeActivityTest.settle(home);
        assertFalse(home.drawerLayout.isDrawerOpen(Gravity.LEFT));
        // The close icon closes the drawer and raises no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void changeLanguageConfirmsThenStoresTheOtherLanguageAndRestartsHome() throws Exception {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // The language row starts nothing by itself; it shows a confirm dialog, and "lang" stays
        // unset until that dialog is confirmed.
        assertNull(tap(3));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse(prefs.contains("lang"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // With nothing stored, getLang falls back to the device language, which is not Arabic
        // here, so the current language is "en" and confirming stores "ar".
        assertEquals("ar", prefs.getString("lang", null));
        Intent restart = shadowOf(home).getNextStartedActivity();
        assertEquals(HomeActivity_.class.getName(), restart.getComponent().getClassName());
        // The home screen is restarted in a new task.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // A second switch goes from the stored "ar" back to "en".
        MainApplication.changeLanguage(home);
        assertEquals("en", prefs.getString("lang", null));
        assertFalse(MainApplication.ISlocaleArabic(home));
    }
}
