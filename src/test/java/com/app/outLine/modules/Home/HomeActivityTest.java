/*
 * Covers the home screen: two tabs of HomeFragment pages filled from the home reply, the settings
 * stored from it, pull to refresh, tab and back-button navigation, Arabic tab order and drawer
 * side, and the maintenance icon's tooltip and tap. launch builds HomeActivity_ and waits until
 * its progress layout is gone, which marks the reply as applied. page reaches a tab's fragment
 * through the pager adapter. settle and shows supply the frame ticks and the view-tree search that
 * the checks need.
 */
package com.app.outLine.modules.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.outLine.AppHost;
import com.app.outLine.R;
import com.app.outLine.app.MainApplication;
import com.app.outLine.modules.Maintenance.MaintenanceListActivity_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.Socket;
import java.net.URI;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private URI server;
    /**
     * Captured when the test object is built, so that tearDown can put back a default locale that
     * a test changed.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void setUp() {
        server = URI.create(AppHost.start().url());
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    public static HomeActivity_ launch() throws Exception {
        HomeActivity_ home = Robolectric.buildActivity(HomeActivity_.class).setup().get();
        // The progress layout hides once the home reply has been applied.
        AppHost.await(() -> home.progress_layout.getVisibility() == View.GONE);
        return home;
    }

    private static HomeFragment page(HomeActivity home, int i) {
        // instantiateItem returns the fragment the adapter holds for position i.
        return (HomeFragment) home.mAdapter.instantiateItem(home.viewPager, i);
    }

    @Test
    public void homeFillsTwoTabsStoresSettingsAndRefreshes() throws Exception {
        HomeActivity_ home;
        // An unfinished request holds the stand-in server's handler, as a slow server would.
        try (Socket hold = new Socket(server.getHost(), server.getPort())) {
            OutputStream out = hold.getOutputStream();
            // A request line without the end of the headers keeps the server on this socket, so
            // home's own request cannot be answered yet.
            out.write("GET /home HTTP/1.1\r\n".getBytes());
            out.flush();
            // Gives the server time to take this connection before home sends its request.
            Thread.sleep(500);
            home = Robolectric.buildActivity(HomeActivity_.class).setup().get();
            // While the reply is pending, the progress shows, the maintenance icon is hidden and
            // both pages show their empty view.
            assertEquals(View.VISIBLE, home.progress_layout.getVisibility());
            assertEquals(View.GONE, home.maintenance_icon.getVisibility());
            for (int i = 0; i < 2; i++) {
                assertEquals(View.VISIBLE, page(home, i).empty_view.getVisibility());
                assertEquals(View.GONE, page(home, i).ll_root.getVisibility());
            }
        }
        HomeActivity_ h = home;
        // The socket is closed by now, so home's request gets answered; h is an effectively final
        // copy for the lambda.
        AppHost.await(() -> h.progress_layout.getVisibility() == View.GONE);

        HomeFragment office = page(home, 0), projects = page(home, 1);
        // Tab 0 is the engineering office page, with two categories, the first in a two-column
        // grid.
        assertTrue(office.IsEngineeringOffice);
        assertEquals(View.GONE, office.empty_view.getVisibility());
        assertEquals("Interior design", office.title_cat1.getText().toString());
        assertEquals(4, office.rlv_cat1.getData().size());
        assertEquals(2, ((GridLayoutManager) office.rlv_cat1.getLayoutManager()).getSpanCount());
        assertEquals("Architecture", office.title_cat2.getText().toString());
        assertEquals(3, office.rlv_cat2.getData().size());
        // Tab 1 holds projects with a single category, so the second category's header and list
        // are hidden.
        assertFalse(projects.IsEngineeringOffice);
        assertEquals("Villas", projects.title_cat1.getText().toString());
        assertEquals(2, projects.rlv_cat1.getData().size());
        assertEquals(View.GONE, projects.cat2_header_layout.getVisibility());
        assertEquals(View.GONE, projects.rlv_cat2.getVisibility());

        // Home's reply also fills the settings: the about text, contact email, mobile number,
        // share link and the service flag.
        assertTrue(MainApplication.sMyPrefs.AboutApp().get().contains("About us"));
        assertEquals("info@example.com", MainApplication.sMyPrefs.Email().get());
        assertEquals("0599000000", MainApplication.sMyPrefs.MobileNumber().get());
        assertEquals("https://example.com/app", MainApplication.sMyPrefs.ShareLink().get());
        assertTrue(MainApplication.sMyPrefs.ShowService().get());

        // A pull on the list loads the home data again.
        MainApplication.sMyPrefs.Email().put("");
        // The email was emptied just above so that the reload's write can be seen; the refresh
        // listener is read from its private field and invoked directly, as a pull would invoke it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(home.swiperefresh)).onRefresh();
        // The reload shows the progress layout at once.
        assertEquals(View.VISIBLE, home.progress_layout.getVisibility());
        AppHost.await(() -> h.progress_layout.getVisibility() == View.GONE);
        assertEquals("info@example.com", MainApplication.sMyPrefs.Email().get());
    }

    @Test
    public void tabsSwitchPagesAndBackClosesDrawerReturnsToMainTabThenAsksToExit() throws Exception {
        HomeActivity_ home = launch();
        // Tab 0 is selected at start; clicking the view that contains tab 1's custom view selects
        // tab 1.
        assertEquals(0, home.viewPager.getCurrentItem());
        ((View) home.tabLayout.getTabAt(1).getCustomView().getParent()).performClick();
        assertEquals(1, home.viewPager.getCurrentItem());
        // A touch down on the pager is neither consumed nor intercepted, so a swipe does not move
        // between pages.
        MotionEvent swipe = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
        assertFalse(home.viewPager.onTouchEvent(swipe));
        assertFalse(home.viewPager.onInterceptTouchEvent(swipe));

        // In this locale the toolbar menu opens the drawer from the left.
        home.findViewById(R.id.toolbar_menu).performClick();
        settle(home);
        assertTrue(home.drawerLayout.isDrawerOpen(Gravity.LEFT));
        // The first back only closes the drawer: tab 1 stays selected and no dialog appears.
        home.onBackPressed();
        settle(home);
        assertFalse(home.drawerLayout.isDrawerOpen(Gravity.LEFT));
        assertEquals(1, home.tabLayout.getSelectedTabPosition());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Back on a tab other than the main one returns to tab 0.
        home.onBackPressed();
        assertEquals(0, home.tabLayout.getSelectedTabPosition());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Back on the main tab asks to exit; confirming finishes the activity once the main looper
        // has run.
        home.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing());
        assertFalse(home.isFinishing());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(home.isFinishing());
    }

    @Test
    public void arabicReversesTabsMainTabIsOneAndDrawerOpensFromRight() throws Exception {
        // Stored before launch so that the activity starts in Arabic.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("lang", "ar").commit();
        HomeActivity_ home = launch();
        // The tab order is reversed: the projects page is tab 0, and the engineering office page,
        // still the main tab, is tab 1 and is selected at start.
        assertEquals("المشاريع المنفذة", tabTitle(home, 0));
        assertEquals("المكتب الهندسي", tabTitle(home, 1));
        assertEquals(1, home.tabLayout.getSelectedTabPosition());
        assertTrue(page(home, 1).IsEngineeringOffice);
        assertEquals("Interior design", page(home, 1).title_cat1.getText().toString());
        assertEquals("Villas", page(home, 0).title_cat1.getText().toString());

        home.findViewById(R.id.toolbar_menu).performClick();
        settle(home);
        // In Arabic the drawer opens from the right.
        assertTrue(home.drawerLayout.isDrawerOpen(Gravity.RIGHT));
        home.onBackPressed();
        settle(home);
        assertFalse(home.drawerLayout.isDrawerOpen(Gravity.RIGHT));

        // From tab 0, back first goes to the main tab 1 and only the next back asks to exit.
        home.tabLayout.getTabAt(0).select();
        home.onBackPressed();
        assertEquals(1, home.tabLayout.getSelectedTabPosition());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        home.onBackPressed();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    /** Runs the drawer's slide frame by frame (Robolectric draws no frames). */
    public static void settle(HomeActivity home) {
        // 60 steps of 16 ms cover about one second of the slide, and each computeScroll moves the
        // drawer's scroller one step.
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            home.drawerLayout.computeScroll();
        }
    }

    private static String tabTitle(HomeActivity home, int i) {
        return ((TextView) home.tabLayout.getTabAt(i).getCustomView().findViewById(R.id.item_title))
                .getText().toString();
    }

    @Test
    public void maintenanceIconShowsItsTooltipAfterTheDelayAndOpensTheList() throws Exception {
        HomeActivity_ home = launch();
        // The icon shows once home has loaded, but its tooltip appears only after a delay.
        assertEquals(View.VISIBLE, home.maintenance_icon.getVisibility());
        ViewGroup content = home.findViewById(android.R.id.content);
        String tip = home.getString(R.string.service_maintenance);
        assertFalse(shows(content, tip));
        // 300 ms of idle time passes the delay, after which a TextView with the tooltip text sits
        // somewhere under the content view.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertTrue(shows(content, tip));

        home.maintenance_icon.performClick();
        // A tap on the icon opens the maintenance list.
        assertEquals(MaintenanceListActivity_.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Searches the view tree depth first for a TextView whose text equals the given string; &&
     * binds tighter than ||, so each side of the || is tested as a whole.
     */
    private static boolean shows(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())
                    || v instanceof ViewGroup && shows((ViewGroup) v, text)) return true;
        }
        return false;
    }
}
