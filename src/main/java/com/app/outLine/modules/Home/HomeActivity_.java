/*
 * Prepares HomeActivity. mApp is set before the base onCreate, then the home layout is inflated.
 * The view callback binds the drawer, the pager that cannot be swiped, the tabs, status bar,
 * swipe-refresh layout, maintenance icon and progress layout. It then wires the menu and
 * maintenance clicks. The class reads no extras and has no intent builder.
 * MainApplication.changeLanguage starts it by class with flags that clear the task.
 */
package com.app.outLine.modules.Home;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;

import com.app.outLine.R;
import com.app.outLine.Utils.NonSwipeableViewPager;
import com.app.outLine.app.MainApplication_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeActivity_
    extends HomeActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * The notifier is fired once per setContentView. Inflating again would rebind all seven
     * fields, reattach both listeners and rerun the after-views methods.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The listener registered in init_ lands on this activity's notifier; the previous one is
        // put back afterwards. setContentView then binds the views and runs the @AfterViews methods.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_home);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // This is the only injected field. Nothing is read from the intent before the base
        // onCreate.
        this.mApp = MainApplication_.getInstance();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public <T extends View> T internalFindViewById(int id) {
        return ((T) this.findViewById(id));
    }

    /**
     * Binds the view fields (null when the layout lacks the id), then the click listeners (a click
     * id that is also a bound field reuses it), then runs the @AfterViews methods, the base
     * class's first.
     */
    public void onViewChanged(HasViews hasViews) {
        this.drawerLayout = ((DrawerLayout) hasViews.internalFindViewById(R.id.drowarLayout));
        // The view at R.id.pager in activity_home must be a NonSwipeableViewPager, or this cast
        // throws ClassCastException.
        this.viewPager = ((NonSwipeableViewPager) hasViews.internalFindViewById(R.id.pager));
        this.tabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.tabs));
        this.status_bar = ((View) hasViews.internalFindViewById(R.id.status_bar));
        this.swiperefresh = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.swiperefresh));
        this.maintenance_icon = ((View) hasViews.internalFindViewById(R.id.maintenance_icon));
        this.progress_layout = ((LinearLayout) hasViews.internalFindViewById(R.id.progress_layout));
        View view_toolbar_menu = hasViews.internalFindViewById(R.id.toolbar_menu);
        // The menu button is not kept in a field. It is looked up only to attach the listener, and
        // it is skipped if the layout lacks it.
        if (view_toolbar_menu!= null) {
            view_toolbar_menu.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeActivity_.this.toolbar_menu();
                }
            });
        }
        // The listener is attached only when the icon was found. If it is missing, the field stays
        // null and no listener is attached.
        if (this.maintenance_icon!= null) {
            this.maintenance_icon.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeActivity_.this.maintenance_icon();
                }
            });
        }
        onAfterViewsAnnotation();
        AfterViews();
    }

}
