/*
 * Extends HomeFragment to inflate the home_fragment layout, assign its views to the inherited
 * fields, attach click handlers to the two "more" layouts and read the IsEngineeringOffice
 * argument. During onCreate it briefly installs its own OnViewChangedNotifier, so init_ registers
 * this fragment with it and copies the arguments before HomeFragment's onCreate runs.
 * onViewCreated later fires that notifier, which calls onViewChanged to look up the views and then
 * run the after-view hooks. onDestroyView clears every view reference, and FragmentBuilder_
 * creates instances with their arguments in a Bundle.
 */
package com.app.outLine.modules.Home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.outLine.R;
import com.mellevia.recycleview.ReadyListView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeFragment_
    extends HomeFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle key read by injectFragmentArguments_; FragmentBuilder_.IsEngineeringOffice writes the
     * same literal, so the two must stay equal.
     */
    public final static String IS_ENGINEERING_OFFICE_ARG = "IsEngineeringOffice";
    /**
     * Root view from onCreateView and the only place internalFindViewById searches; it is null
     * before the view exists and after onDestroyView.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was installed, so the registration in init_
        // lands on this fragment's own notifier, and restoring the previous one afterwards leaves
        // other components untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so IsEngineeringOffice already holds the argument value when
        // HomeFragment's onCreate code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Gives null rather than failing when there is no view yet or it was destroyed; the cast
        // is unchecked, so a wrong type only fails at the caller's assignment.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is kept if it returns one; only a null result falls back to inflating
        // home_fragment, with attachToRoot false because the fragment manager adds the view to the
        // container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.home_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping every view reference lets the old hierarchy be collected; they are assigned
        // again in the next onViewChanged.
        contentView_ = null;
        empty_view = null;
        rlv_cat1 = null;
        rlv_cat2 = null;
        progressBar = null;
        ll_root = null;
        cat1_header_layout = null;
        cat2_header_layout = null;
        title_cat1 = null;
        title_cat2 = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // super runs first, then the notifier calls onViewChanged on the listener registered in
        // onCreate.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        empty_view = ((RelativeLayout) hasViews.internalFindViewById(R.id.empty_view));
        rlv_cat1 = ((ReadyListView) hasViews.internalFindViewById(R.id.rlv_cat1));
        rlv_cat2 = ((ReadyListView) hasViews.internalFindViewById(R.id.rlv_cat2));
        progressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.progress_bar));
        ll_root = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_root));
        cat1_header_layout = ((LinearLayout) hasViews.internalFindViewById(R.id.cat1_header_layout));
        cat2_header_layout = ((LinearLayout) hasViews.internalFindViewById(R.id.cat2_header_layout));
        title_cat1 = ((TextView) hasViews.internalFindViewById(R.id.title_cat1));
        title_cat2 = ((TextView) hasViews.internalFindViewById(R.id.title_cat2));
        View view_more_cat1_layout = hasViews.internalFindViewById(R.id.more_cat1_layout);
        View view_more_cat2_layout = hasViews.internalFindViewById(R.id.more_cat2_layout);
        // A layout without that id leaves the lookup null, so the listener is attached only when
        // the view exists.
        if (view_more_cat1_layout!= null) {
            view_more_cat1_layout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeFragment_.this.more_cat1_layout();
                }
            });
        }
        if (view_more_cat2_layout!= null) {
            view_more_cat2_layout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeFragment_.this.more_cat2_layout();
                }
            });
        }
        // Both hooks run only after every field above is assigned, in this fixed order.
        onAfterViewsAnnotation();
        AfterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no arguments or no key, IsEngineeringOffice keeps the value HomeFragment gives it.
        if (args_!= null) {
            if (args_.containsKey(IS_ENGINEERING_OFFICE_ARG)) {
                IsEngineeringOffice = args_.getBoolean(IS_ENGINEERING_OFFICE_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, HomeFragment>
    {


        @Override
        public HomeFragment build() {
            // Returns this subclass so argument injection and view binding happen; args is the
            // builder's Bundle.
            HomeFragment_ fragment_ = new HomeFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ IsEngineeringOffice(boolean IsEngineeringOffice) {
            // For example builder().IsEngineeringOffice(true).build() gives a fragment whose
            // onCreate reads back true.
            args.putBoolean("IsEngineeringOffice", IsEngineeringOffice);
            return this;
        }

    }

}
