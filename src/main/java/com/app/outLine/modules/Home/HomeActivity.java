/*
 * Main screen with a two-tab pager of HomeFragment pages, a side drawer, pull-to-refresh and a
 * maintenance shortcut. After the views are bound, the tabs are built and GetData fetches the home
 * content. On a successful status it stores the engineering_office and executed_projects lists in
 * fields and saves the about, email, mobile, show-service and share-link values to preferences. It
 * then broadcasts UPDATE_LIST so the fragments reread those fields. For an Arabic locale the tab
 * order is reversed and the drawer and tooltip sides flip, so index-based logic swaps 0 and 1
 * throughout.
 */
package com.app.outLine.modules.Home;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.outLine.R;
import com.app.outLine.Utils.NonSwipeableViewPager;
import com.app.outLine.Utils.Utils;
import com.app.outLine.api.Response.BaseResponse;
import com.app.outLine.api.controllers.ContentController;
import com.app.outLine.app.MainApplication;
import com.app.outLine.db.tables.TContent;
import com.app.outLine.db.tables.TMainContent;
import com.app.outLine.helpers.RetrofitHelper;
import com.app.outLine.modules.Maintenance.MaintenanceListActivity_;
import com.app.outLine.modules.base.BaseActivity;
import com.app.outLine.robospice.interfaces.MyRequestListener;
import com.octo.android.robospice.persistence.exception.SpiceException;

import it.sephiroth.android.library.tooltip.Tooltip;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_home)
public class HomeActivity extends BaseActivity {
    @ViewById(R.id.drowarLayout)
    public DrawerLayout drawerLayout;
    /**
     * Broadcast action sent after each successful home fetch; HomeFragment registers a receiver
     * for it.
     */
    public static final String UPDATE_LIST="UPDATE_LIST";
    @ViewById(R.id.pager)
    protected NonSwipeableViewPager viewPager;
    @ViewById(R.id.tabs)
    protected TabLayout tabLayout;
    List<String> items;
    List<Integer> Icons;
    ViewPagerAdapter mAdapter;
    /**
     * GetData fills these lists and HomeFragment.SetData reads them directly. They stay null until
     * the first successful response.
     */
    List<TMainContent> engineering_office,executed_projects;
    @ViewById(R.id.status_bar)
    protected View status_bar;
    @ViewById(R.id.swiperefresh)
    protected SwipeRefreshLayout swiperefresh;
    @ViewById(R.id.maintenance_icon)
    protected View maintenance_icon;
    @ViewById(R.id.progress_layout)
    protected LinearLayout progress_layout;

    @AfterViews
    protected void AfterViews() {
        status_bar.getLayoutParams().height = getStatusBarHeight();
        Utils.hideSoftKeyboard(this);
        tabLayout.setPadding(0, 0, 0, 0);
        InitTabsLayout();
        // The icon stays hidden until a response says the service is shown.
        maintenance_icon.setVisibility(View.GONE);
        GetData();
        // A pull repeats the same fetch, and onRequestComplete stops the refresh spinner.
        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                GetData();
            }
        });
    }

    private void InitTabsLayout() {
        items = new ArrayList<>();
        Icons = new ArrayList<>();
        items.add(getString(R.string.tab_1));
        Icons.add(R.drawable.tab1_icon);
        items.add(getString(R.string.tab_2));
        Icons.add(R.drawable.tab2_icon);

        // Both lists are reversed together so each title stays paired with its icon, e.g. [tab_1,
        // tab_2] becomes [tab_2, tab_1].
        if (MainApplication.ISlocaleArabic(this)) {
            Collections.reverse(items);
            Collections.reverse(Icons);
        }
        // The adapter must be set before setupWithViewPager in onCreateTabLayout, because the tabs
        // are created from the adapter's pages.
        InitViewPager();

        onCreateTabLayout();
        // Starts on tab_1, which is at the last index after reversal: index 1 of 2 for Arabic, 0
        // otherwise.
        switchContent(MainApplication.ISlocaleArabic(this) ? tabLayout.getTabCount()-1 : 0);
        tabLayout.getTabAt(MainApplication.ISlocaleArabic(this) ? tabLayout.getTabCount()-1 : 0).select();

    }

    private void onCreateTabLayout() {

        // Iterate over all tabs and set the custom view
        tabLayout.setupWithViewPager(viewPager);

        // Tab i gets items[i] and Icons[i]. getTabAt(i) is non-null because the adapter count
        // equals items.size().
        for (int i = 0; i <= items.size()-1; i++) {
            LinearLayout customView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_tab,null, false);
            TextView itemTitle = (TextView) customView.findViewById(R.id.item_title);
            itemTitle.setText(items.get(i));
            ImageView itemIcon = (ImageView) customView.findViewById(R.id.image_icon);
            itemIcon.setImageResource(Icons.get(i));
            tabLayout.getTabAt(i).setCustomView(customView);
        }

        // Selecting a tab moves the pager without animation through switchContent.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switchContent(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void InitViewPager() {
        mAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mAdapter);
        viewPager.setOffscreenPageLimit(6);
    }

    public class ViewPagerAdapter extends FragmentStatePagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The page count follows the items list, so there are two pages.
            return items.size();
        }

        @Override
        public Fragment getItem(int position) {
            // The engineering-office page sits at the same index as tab_1: 1 when reversed for
            // Arabic, 0 otherwise. The other page shows executed projects.
            return MainApplication.ISlocaleArabic(HomeActivity.this) ?
                    HomeFragment_.builder().IsEngineeringOffice(position == 1).build() :
                    HomeFragment_.builder().IsEngineeringOffice(position == 0).build()
                    ;
        }
    }

    public void switchContent(int pos) {
        // Any exception from the pager is printed and ignored, and the current page stays.
        try {
            viewPager.setCurrentItem(pos, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The drawer is on the left, or on the right for Arabic.
        int gravity = Gravity.LEFT;
        if (MainApplication.ISlocaleArabic(this))
            gravity = Gravity.RIGHT;
        if (drawerLayout.isDrawerOpen(gravity)) {
            drawerLayout.closeDrawer(gravity);
        } else {
            // The main tab is the tab_1 position. Back from the other tab returns there first, and
            // exit is offered only from the main tab.
            final int main_position = MainApplication.ISlocaleArabic(this) ? 1 : 0;
            if (tabLayout.getSelectedTabPosition() != main_position) {
                switchContent(main_position);
            } else {
                MainApplication.Toast(getString(R.string.exit_from_application),
                        getString(R.string.exit_from_application_msg),
                        new Runnable() {
                            @Override
                            public void run() {
                                // HomeActivity.super is needed because this runs inside the
                                // Runnable, so it reaches the activity's own back handling.
                                HomeActivity.super.onBackPressed();
                            }
                        }, 3);
            }
        }
    }


    @Click(R.id.toolbar_menu)
    protected void toolbar_menu(){
        int gravity = Gravity.LEFT;
        if (MainApplication.ISlocaleArabic(this))
            gravity = Gravity.RIGHT;
        drawerLayout.openDrawer(gravity);
    }

    @Click(R.id.maintenance_icon)
    protected void maintenance_icon(){
        MaintenanceListActivity_.intent(this).start();
    }

    private void GetData() {
        // The overlay is shown for every fetch, including pull-to-refresh, and hidden in
        // onRequestComplete.
        progress_layout.setVisibility(View.VISIBLE);
        RetrofitHelper.getService(ContentController.class).GetHome(getSpiceManager(),
                new MyRequestListener<BaseResponse<TContent>>() {
                    @Override
                    public void onRequestSuccess(BaseResponse<TContent> TContentBaseResponse) {
                        super.onRequestSuccess(TContentBaseResponse);
                        // Only a non-null response whose status object reports true updates state.
                        // Otherwise the previous lists and preferences remain.
                        if (TContentBaseResponse != null && TContentBaseResponse.mResponseStatus != null
                                && TContentBaseResponse.mResponseStatus.getStatus()) {
                            engineering_office=TContentBaseResponse.getEngineering_office();
                            executed_projects=TContentBaseResponse.getExecuted_projects();
                            MainApplication.sMyPrefs.AboutApp().put(TContentBaseResponse.getAbout());
                            MainApplication.sMyPrefs.Email().put(TContentBaseResponse.getEmail());
                            MainApplication.sMyPrefs.MobileNumber().put(TContentBaseResponse.getMobile_number());
                            MainApplication.sMyPrefs.ShowService().put(TContentBaseResponse.isB_show_service());
                            MainApplication.sMyPrefs.ShareLink().put(TContentBaseResponse.getLink());
                            // The broadcast is sent after the fields are set, because receivers
                            // read engineering_office and executed_projects straight from this
                            // activity.
                            Intent intent = new Intent(UPDATE_LIST);
                            sendBroadcast(intent);
                            // Reads back the preference just saved, so the icon and tooltip follow
                            // the latest response.
                            if (MainApplication.sMyPrefs.ShowService().get()){
                                maintenance_icon.setVisibility(View.VISIBLE);
                                ShowAction();
                            }
                            else
                                maintenance_icon.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onRequestFailure(SpiceException spiceException, Context context) {
                        super.onRequestFailure(spiceException, context);
                    }

                    @Override
                    public void onRequestComplete() {
                        super.onRequestComplete();
                        swiperefresh.setRefreshing(false);
                        progress_layout.setVisibility(View.GONE);

                    }
                });
    }

    protected void ShowAction()
    {
        // Anchors a tooltip with the service_maintenance text beside the maintenance icon, on its
        // right for Arabic and on its left otherwise.
        Tooltip.TooltipView toolTipView = Tooltip.make(this,
                new Tooltip.Builder(101)
                        .anchor(maintenance_icon, MainApplication.ISlocaleArabic(HomeActivity.this)?Tooltip.Gravity.RIGHT:Tooltip.Gravity.LEFT)
                        .closePolicy(new Tooltip.ClosePolicy()
                                .insidePolicy(true, false)
                                .outsidePolicy(true, false), 3000)
                        .activateDelay(800)
                        .showDelay(300)
                        .text(getResources().getString(R.string.service_maintenance))
                        .maxWidth(500)
                        .withArrow(true)
                        .withOverlay(true)
                        .floatingAnimation(Tooltip.AnimationBuilder.DEFAULT)
                        .withStyleId(R.style.ToolTipLayoutCustomStyle)
                        .build()
        );
        toolTipView.show();
    }

}
