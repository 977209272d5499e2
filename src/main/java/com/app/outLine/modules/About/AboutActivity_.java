/*
 * Prepares AboutActivity before and after its own start. init_ sets mApp before the base onCreate
 * runs. setContentView then inflates the about layout and fires this activity's notifier. That
 * binds the status bar, toolbar title and web view, hooks up the back button, and runs the
 * after-views methods. The notifier swap in onCreate makes the registration in init_ attach here
 * and not to another activity. intent(context) returns a builder that starts the screen.
 */
package com.app.outLine.modules.About;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.app.outLine.R;
import com.app.outLine.app.MainApplication_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AboutActivity_
    extends AboutActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Each activity has its own notifier. Each later call to setContentView fires it again, which
     * rebinds every field and reruns the after-views methods.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The listener registered in init_ lands on this activity's notifier; the previous one is
        // put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is inflated only after the base onCreate has finished. So the views and the
        // after-views methods never run during the base class's own start.
        setContentView(R.layout.activity_about);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // mApp is set before super.onCreate, so the base class can already use it in its onCreate.
        this.mApp = MainApplication_.getInstance();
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
        // The cast is unchecked. A wrong T fails only where the result is assigned, and an id
        // missing from the layout gives null.
        return ((T) this.findViewById(id));
    }

    /**
     * Binds the view fields (null when the layout lacks the id), then the click listeners, then
     * runs the @AfterViews methods, the base class's first.
     */
    public void onViewChanged(HasViews hasViews) {
        this.status_bar = ((View) hasViews.internalFindViewById(R.id.status_bar));
        this.toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        this.webview = ((WebView) hasViews.internalFindViewById(R.id.webview));
        View view_toolbar_back = hasViews.internalFindViewById(R.id.toolbar_back);
        // When the layout has no back button, it simply gets no listener and no exception is
        // thrown.
        if (view_toolbar_back!= null) {
            view_toolbar_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AboutActivity_.this.toolbar_back();
                }
            });
        }
        onAfterViewsAnnotation();
        AfterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        public IntentBuilder_(Context context) {
            super(context, AboutActivity_.class);
        }

        /**
         * start() calls this with -1. A context that is no Activity starts it without a result.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (context instanceof Activity) {
                Activity activity = ((Activity) context);
                // An Activity context keeps the request code, so the result comes back to that
                // activity. Any other context drops the code, and no result returns.
                ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

    }

}
