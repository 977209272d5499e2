/*
 * Subclass that binds AlbumDetailsListRow's image and progress fields to their child views once
 * the layout has inflated. init_ registers this view with its own OnViewChangedNotifier. It swaps
 * that notifier in only for the registration and then restores the previous one. onFinishInflate
 * fires the notifier on its first call, which runs onViewChanged to look up both ids. The static
 * build methods construct an instance and call onFinishInflate directly, so the fields are also
 * set for cells built in code.
 */
package com.app.outLine.modules.AlbumDetails;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.app.outLine.R;
import com.joooonho.SelectableRoundedImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AlbumDetailsListRow_ extends AlbumDetailsListRow
        implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AlbumDetailsListRow_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public AlbumDetailsListRow_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static AlbumDetailsListRow build(Context context, AttributeSet attrs, int defStyle) {
        AlbumDetailsListRow_ instance = new AlbumDetailsListRow_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag stops repeated onFinishInflate calls from looking up the views again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Restoring the previous notifier keeps this registration separate from one belonging to
        // an enclosing view.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static AlbumDetailsListRow build(Context context, AttributeSet attrs) {
        AlbumDetailsListRow_ instance = new AlbumDetailsListRow_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        image = (SelectableRoundedImageView) hasViews.internalFindViewById(R.id.image);
        progress = (ProgressBar) hasViews.internalFindViewById(R.id.progress);
    }

}
