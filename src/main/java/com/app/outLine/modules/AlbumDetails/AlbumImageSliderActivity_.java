/*
 * Prepares AlbumImageSliderActivity. Before the base onCreate runs, init_ reads the paths array
 * and the start position from the launching intent. setContentView then binds the pager and runs
 * the after-views methods, where the adapter is built. There is no intent builder here, so callers
 * put both extras in themselves under the two keys below.
 */
package com.app.outLine.modules.AlbumDetails;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.app.outLine.R;
import com.app.outLine.app.MainApplication_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AlbumImageSliderActivity_
    extends AlbumImageSliderActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra keys. AlbumDetailsListRow writes the same texts as literals, so they must stay equal.
     */
    public final static String PATHS_EXTRA = "paths";
    /**
     * The position is read with getInt, so it must be stored as an int. If the key is absent,
     * position stays at 0.
     */
    public final static String POSITION_EXTRA = "position";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflation comes after injectExtras_, so paths and position are already known when the
        // adapter is created in the after-views step.
        setContentView(R.layout.activity_album_image_slider);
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

    public <T extends View> T internalFindViewById(int id) {
        return ((T) this.findViewById(id));
    }

    public void onViewChanged(HasViews hasViews) {
        this.pager = ((ViewPager) hasViews.internalFindViewById(R.id.pager));
        onAfterViewsAnnotation();
        AfterViews();
    }

    /**
     * A missing key leaves its field at its current value.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(PATHS_EXTRA)) {
                // getStringArray gives null if the value under this key is not a String array.
                this.paths = extras_.getStringArray(PATHS_EXTRA);
            }
            if (extras_.containsKey(POSITION_EXTRA)) {
                this.position = extras_.getInt(POSITION_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Only the fields change here. The pager keeps the adapter it built from the earlier
        // paths.
        injectExtras_();
    }

}
