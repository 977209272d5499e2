/*
 * Prepares the album list screen for AlbumListActivity. Before the base onCreate runs, init_
 * registers the view listener, sets mApp and reads the TMainContent extra into tContent.
 * setContentView then binds the loading view, status bar, title and the paged list rlv_album,
 * hooks up the back button, and runs the after-views methods. setIntent reads the extra again
 * whenever the intent is replaced. The nested builder writes tContent under the same key that
 * injectExtras_ reads.
 */
package com.app.outLine.modules.Album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.TextView;

import com.app.outLine.R;
import com.app.outLine.ReadyRecycle.WebRecyclerView;
import com.app.outLine.app.MainApplication_;
import com.app.outLine.db.tables.TMainContent;

import java.io.Serializable;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AlbumListActivity_
    extends AlbumListActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra key read in injectExtras_ and written by the builder's tContent method.
     */
    public final static String T_CONTENT_EXTRA = "tContent";
    /**
     * The notifier is swapped in around init_ and the base onCreate, so the listener lands on this
     * activity. It is fired by setContentView.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs init_ before super.onCreate so tContent and mApp are set when the base class runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call is what triggers onViewChanged. Every bound field, rlv_album included,
        // therefore becomes non-null only after this point, not during super.onCreate.
        setContentView(R.layout.activity_album_list);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.mApp = MainApplication_.getInstance();
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public <T extends View> T internalFindViewById(int id) {
        return ((T) this.findViewById(id));
    }

    public void onViewChanged(HasViews hasViews) {
        // The layout id RV_loading_progress is bound to mFirstLoadingView. The field is null if
        // the layout lacks that id.
        this.mFirstLoadingView = ((View) hasViews.internalFindViewById(R.id.RV_loading_progress));
        this.status_bar = ((View) hasViews.internalFindViewById(R.id.status_bar));
        this.toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        this.rlv_album = ((WebRecyclerView) hasViews.internalFindViewById(R.id.rlv_album));
        View view_toolbar_back = hasViews.internalFindViewById(R.id.toolbar_back);
        if (view_toolbar_back!= null) {
            view_toolbar_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AlbumListActivity_.this.toolbar_back();
                }
            });
        }
        onAfterViewsAnnotation();
        AfterViews();
    }

    /**
     * Without extras, or without the key, tContent keeps its current value.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(T_CONTENT_EXTRA)) {
                // The stored value must be a TMainContent. Any other Serializable under this key
                // throws ClassCastException here, inside onCreate.
                this.tContent = ((TMainContent) extras_.getSerializable(T_CONTENT_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replacement intent updates tContent only if it carries the key. The views are not
        // bound again and the after-views methods do not run again here.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        public IntentBuilder_(Context context) {
            super(context, AlbumListActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (context instanceof Activity) {
                Activity activity = ((Activity) context);
                // The request code is passed only when the context is an Activity. From any other
                // context it is dropped and no result comes back.
                ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ tContent(TMainContent tContent) {
            // Passing null still writes the key. injectExtras_ then finds the key and sets
            // tContent to null.
            return super.extra(T_CONTENT_EXTRA, ((Serializable) tContent));
        }

    }

}
