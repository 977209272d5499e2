/*
 * Runs the app's start path under Robolectric and prints what the home screen shows. AppHost.start
 * brings up the backend server and binds the spice service. The launcher activity named in the
 * manifest is then built through setup, and the main looper is pumped until the progress layout is
 * gone. Finally it prints each tab title, the visible categories and album names of every page
 * that has them, and whether the maintenance icon is visible; nothing is asserted.
 */
package com.app.outLine;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.app.outLine.modules.Home.HomeActivity;
import com.mellevia.recycleview.ReadyListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start, not a test: the host's part, then the launcher from the manifest as a device opens it,
 * then what the home screen shows once its data has arrived.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeStartExample {

    @Test
    public void start() throws Exception {
        System.out.println("Server: " + AppHost.start().url());
        Application app = RuntimeEnvironment.getApplication();
        // The launcher comes from the package manager, so the run follows whatever the manifest
        // marks; the cast on the next lines requires it to be HomeActivity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        final HomeActivity home = (HomeActivity) Robolectric.buildActivity(launcher, launch).setup().get();
        // A GONE progress layout marks the home data as shown; AppHost.await throws an
        // AssertionError after 15 seconds otherwise.
        AppHost.await(() -> home.findViewById(R.id.progress_layout).getVisibility() == View.GONE);

        TabLayout tabs = home.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            TextView title = tabs.getTabAt(i).getCustomView().findViewById(R.id.item_title);
            System.out.println("Tab " + i + ": " + title.getText());
        }
        for (Fragment page : home.getSupportFragmentManager().getFragments()) {
            View root = page.getView();
            // Fragments with no view, or with no title_cat1, are not category pages here and are
            // skipped.
            if (root == null || root.findViewById(R.id.title_cat1) == null) continue;
            System.out.println("Page:");
            print(root, R.id.cat1_header_layout, R.id.title_cat1, R.id.rlv_cat1);
            print(root, R.id.cat2_header_layout, R.id.title_cat2, R.id.rlv_cat2);
        }
        System.out.println("Maintenance icon shown: "
                + (home.findViewById(R.id.maintenance_icon).getVisibility() == View.VISIBLE));
    }

    private static void print(View root, int header, int title, int grid) {
        // A hidden header means that category has nothing to show, so neither its title nor its
        // albums are printed.
        if (root.findViewById(header).getVisibility() != View.VISIBLE) return;
        System.out.println("  Category: " + ((TextView) root.findViewById(title)).getText());
        for (Object album : ((ReadyListView) root.findViewById(grid)).getData()) {
            // Each item is cast to TContent, so the grid's data must hold only TContent rows.
            System.out.println("    Album: " + ((com.app.outLine.db.tables.TContent) album).getS_name());
        }
    }
}
