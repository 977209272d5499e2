/*
 * Prepares MaintenanceDetailsActivity. Before the base onCreate runs, init_ sets mApp, fetches the
 * layout inflater and reads the TService extra. setContentView then binds thirteen views, wires
 * four click handlers and runs the after-views methods. onActivityResult passes every result to
 * super and also hands results for code 5 to onResult. The nested builder writes tService under
 * the key that injectExtras_ reads.
 */
package com.app.outLine.modules.Maintenance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.outLine.R;
import com.app.outLine.app.MainApplication_;
import com.app.outLine.db.tables.TService;

import java.io.Serializable;

import me.grantland.widget.AutofitTextView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MaintenanceDetailsActivity_
    extends MaintenanceDetailsActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra key read in injectExtras_ and written by the builder's tService method.
     */
    public final static String T_SERVICE_EXTRA = "tService";
    /**
     * The notifier gathers this activity's view listener during init_. Each setContentView fires
     * it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The old notifier is restored only after super.onCreate. So registrations made during the
        // base onCreate also land on this activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_maintenance_details);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.mApp = MainApplication_.getInstance();
        // The inflater is fetched before super.onCreate, so mLayoutInflater is already usable
        // inside the base class's onCreate.
        this.mLayoutInflater = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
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
        // An id that is absent from the layout gives null, which then stays in the matching field.
        return ((T) this.findViewById(id));
    }

    /**
     * A click id that is also a bound field reuses that field instead of a second lookup.
     */
    public void onViewChanged(HasViews hasViews) {
        this.status_bar = ((View) hasViews.internalFindViewById(R.id.status_bar));
        this.image = ((ImageView) hasViews.internalFindViewById(R.id.image));
        this.main_image_layout = ((FrameLayout) hasViews.internalFindViewById(R.id.main_image_layout));
        this.shape_item = ((View) hasViews.internalFindViewById(R.id.shape_item));
        this.logo_layout = ((LinearLayout) hasViews.internalFindViewById(R.id.logo_layout));
        this.share_icon = ((ImageView) hasViews.internalFindViewById(R.id.share_icon));
        this.progress = ((ProgressBar) hasViews.internalFindViewById(R.id.progress));
        this.title = ((TextView) hasViews.internalFindViewById(R.id.title));
        this.webview = ((WebView) hasViews.internalFindViewById(R.id.webview));
        // Both buttons are cast to AutofitTextView, so the layout must declare them as that class
        // or binding throws ClassCastException.
        this.Select_your_location_btn = ((AutofitTextView) hasViews.internalFindViewById(R.id.Select_your_location_btn));
        this.ask_for_service_btn = ((AutofitTextView) hasViews.internalFindViewById(R.id.ask_for_service_btn));
        this.cover_image = ((ImageView) hasViews.internalFindViewById(R.id.cover_image));
        this.cover_progress = ((ProgressBar) hasViews.internalFindViewById(R.id.cover_progress));
        View view_toolbar_back = hasViews.internalFindViewById(R.id.toolbar_back);
        // The back button is looked up only to attach the listener. A layout without it just has
        // no back action.
        if (view_toolbar_back!= null) {
            view_toolbar_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MaintenanceDetailsActivity_.this.toolbar_back();
                }
            });
        }
        if (this.share_icon!= null) {
            this.share_icon.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MaintenanceDetailsActivity_.this.share_icon();
                }
            });
        }
        // Each click handler is attached only when its view was found. A layout missing one of
        // these ids quietly loses that action.
        if (this.ask_for_service_btn!= null) {
            this.ask_for_service_btn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MaintenanceDetailsActivity_.this.ask_for_service_btn();
                }
            });
        }
        if (this.Select_your_location_btn!= null) {
            this.Select_your_location_btn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MaintenanceDetailsActivity_.this.Select_your_location_btn();
                }
            });
        }
        onAfterViewsAnnotation();
        AfterViews();
    }

    /**
     * Without extras, or without the key, tService keeps its current value.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(T_SERVICE_EXTRA)) {
                // A stored value that is not a TService fails this cast during onCreate.
                this.tService = ((TService) extras_.getSerializable(T_SERVICE_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replacement intent updates tService only if it carries the key. The views and the
        // after-views methods are not run again.
        injectExtras_();
    }

    /**
     * Request code 5 (the place picker) goes to onResult; other codes only reach super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every code reaches super first. For 5, onResult also gets the result code and the data,
        // which can be null or signal a cancel, so onResult has to check both.
        switch (requestCode) {
            case  5 :
                MaintenanceDetailsActivity_.this.onResult(resultCode, data);
                break;
        }
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        public IntentBuilder_(Context context) {
            super(context, MaintenanceDetailsActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (context instanceof Activity) {
                Activity activity = ((Activity) context);
                // The request code is kept only for an Activity context, so onActivityResult fires
                // on that activity. From other contexts no result returns.
                ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ tService(TService tService) {
            // The value is stored as Serializable under T_SERVICE_EXTRA. injectExtras_ reads it
            // back with getSerializable and a cast to TService.
            return super.extra(T_SERVICE_EXTRA, ((Serializable) tService));
        }

    }

}
