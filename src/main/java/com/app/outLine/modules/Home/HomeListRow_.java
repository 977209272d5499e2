/*
 * Extends HomeListRow to find its child views by id and assign them to the inherited fields once
 * inflation finishes. Each constructor registers this row with its own notifier, and
 * onFinishInflate fires it once, guarded by alreadyInflated_. The static build methods construct a
 * row in code and call onFinishInflate themselves, since no inflater does it for them.
 */
package com.app.outLine.modules.Home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.outLine.R;
import com.joooonho.SelectableRoundedImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeListRow_
    extends HomeListRow
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate, so a later call skips rebinding and only reaches the
     * superclass.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public HomeListRow_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public HomeListRow_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static HomeListRow build(Context context, AttributeSet attrs, int defStyle) {
        HomeListRow_ instance = new HomeListRow_(context, attrs, defStyle);
        // A row made with new is not inflated from XML, so onFinishInflate is called here to bind
        // the fields before the row is returned.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Installs this row's notifier, registers, then restores the previous one, so the
        // registration attaches only to onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Searches this row's own children; a missing id gives null.
        return ((T)findViewById(id));
    }

    public static HomeListRow build(Context context, AttributeSet attrs) {
        HomeListRow_ instance = new HomeListRow_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public void onViewChanged(HasViews hasViews) {
        image = ((SelectableRoundedImageView) hasViews.internalFindViewById(R.id.image));
        progress = ((ProgressBar) hasViews.internalFindViewById(R.id.progress));
        title = ((TextView) hasViews.internalFindViewById(R.id.title));
        image_count = ((TextView) hasViews.internalFindViewById(R.id.image_count));
    }

}
