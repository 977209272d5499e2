/*
 * Gives the menu fragment its views and clicks. onCreateView takes the superclass's view, or
 * inflates fragment_meun if there is none. onViewCreated then fires a notifier that binds
 * recycler, the toolbar layout and the close icon's handler, and runs onAfterViewsAnnotation and
 * then AfterViews. The listener is registered in onCreate while this notifier is swapped in.
 * onDestroyView clears the content view and the bound fields, so lookups return null until a new
 * view exists.
 */
package com.app.outLine.modules.Menu;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.outLine.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MenuFragment_
    extends MenuFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ must land on this fragment's own notifier, so it is swapped in
        // around init_ and super.onCreate and the previous one is put back after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null before onCreateView and after onDestroyView.
     */
    public <T extends View> T internalFindViewById(int id) {
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // fragment_meun is inflated only when the superclass returns no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_meun, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // These are cleared only after super.onDestroyView, so the fields are still set during the
        // base teardown; once cleared, the fragment no longer holds the old view tree.
        contentView_ = null;
        recycler = null;
        toolbar_and_statusbar_layout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying waits until onViewCreated, when contentView_ is set; earlier,
        // internalFindViewById would return null for every id.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void onViewChanged(HasViews hasViews) {
        recycler = ((RecyclerView) hasViews.internalFindViewById(R.id.recycler));
        toolbar_and_statusbar_layout = ((View) hasViews.internalFindViewById(R.id.toolbar_and_statusbar_layout));
        View view_close_icon = hasViews.internalFindViewById(R.id.close_icon);
        // Without a close icon in the layout, no handler is attached and binding continues.
        if (view_close_icon!= null) {
            view_close_icon.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MenuFragment_.this.close_icon();
                }
            });
        }
        // The base hook runs before AfterViews, with recycler and the toolbar layout already
        // bound.
        onAfterViewsAnnotation();
        AfterViews();
    }

}
