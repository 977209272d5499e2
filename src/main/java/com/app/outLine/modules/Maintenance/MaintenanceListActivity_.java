/*
 * Wires up the maintenance list screen. During onCreate it registers itself as the listener on its
 * own notifier and sets mApp, and only after the base onCreate does it load
 * dialog_maintenance_list. Setting the content view fires that notifier, which looks up the
 * loading view, the album list and the close button, and then runs onAfterViewsAnnotation and
 * AfterViews in that order. IntentBuilder_ starts the screen, and asks for a result only when
 * given an Activity.
 */
package com.app.outLine.modules.Maintenance;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.app.outLine.R;
import com.app.outLine.ReadyRecycle.WebRecyclerView;
import com.app.outLine.app.MainApplication_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MaintenanceListActivity_
    extends MaintenanceListActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The own notifier is swapped in only around init_ and super.onCreate, so the registration
        // in init_ lands on it. The previous notifier is restored afterwards, leaving any outer
        // notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the swap is undone, but binding still happens because the
        // overridden setContentView notifies onViewChangedNotifier_ directly.
        setContentView(R.layout.dialog_maintenance_list);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.mApp = MainApplication_.getInstance();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every later setContentView call runs onViewChanged again, which rebinds the fields, adds
        // a fresh click handler and calls AfterViews once more.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so T comes from the caller's target; a wrong type only fails with
        // ClassCastException where the result is assigned.
        return ((T) this.findViewById(id));
    }

    public void onViewChanged(HasViews hasViews) {
        this.mFirstLoadingView = ((View) hasViews.internalFindViewById(R.id.RV_loading_progress));
        this.rlv_album = ((WebRecyclerView) hasViews.internalFindViewById(R.id.rlv_album));
        View view_close_popup = hasViews.internalFindViewById(R.id.close_popup);
        // The close button may be missing from the layout; then no handler is attached and the
        // other lookups still stand, possibly as null.
        if (view_close_popup!= null) {
            view_close_popup.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MaintenanceListActivity_.this.close_popup();
                }
            });
        }
        // The base hook runs first, so both it and AfterViews see the fields already bound.
        onAfterViewsAnnotation();
        AfterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        public IntentBuilder_(Context context) {
            super(context, MaintenanceListActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Only an Activity can receive a result; any other context starts the screen plainly
            // and requestCode is dropped.
            if (context instanceof Activity) {
                Activity activity = ((Activity) context);
                ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

    }

}
