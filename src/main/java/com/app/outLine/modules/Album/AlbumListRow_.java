/*
 * Subclass that fills AlbumListRow's view fields. Each constructor registers the instance with its
 * own notifier; onFinishInflate fires that notifier once, which calls onViewChanged to look up
 * every view by id. The build factories create an instance in code and call onFinishInflate
 * themselves, since no inflater does it.
 */
package com.app.outLine.modules.Album;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.outLine.R;
import com.joooonho.SelectableRoundedImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AlbumListRow_
    extends AlbumListRow
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against binding twice when onFinishInflate runs more than once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AlbumListRow_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public AlbumListRow_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static AlbumListRow build(Context context, AttributeSet attrs, int defStyle) {
        AlbumListRow_ instance = new AlbumListRow_(context, attrs, defStyle);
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
        // The instance's own notifier is swapped in only for the static registration, then the
        // previous one is restored, so registration lands on this instance's notifier without
        // disturbing any outer one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of another type fails with ClassCastException at the casts in
        // onViewChanged.
        return ((T) findViewById(id));
    }

    public static AlbumListRow build(Context context, AttributeSet attrs) {
        AlbumListRow_ instance = new AlbumListRow_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id gives null for that field.
        image_layout = ((FrameLayout) hasViews.internalFindViewById(R.id.image_layout));
        image = ((SelectableRoundedImageView) hasViews.internalFindViewById(R.id.image));
        progress = ((ProgressBar) hasViews.internalFindViewById(R.id.progress));
        title = ((TextView) hasViews.internalFindViewById(R.id.title));
        image_count = ((TextView) hasViews.internalFindViewById(R.id.image_count));
    }

}
