/*
 * A clickable list row that shows one TContent: its name, its count and an image loaded
 * asynchronously, with a spinner visible while loading. Tapping the row opens
 * AlbumDetailsListActivity_ with the item bound last. The view fields are assigned by HomeListRow_
 * once inflation finishes, so bindViews must come after that.
 */
package com.app.outLine.modules.Home;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.outLine.R;
import com.app.outLine.app.MainApplication;
import com.app.outLine.db.tables.TContent;
import com.app.outLine.modules.AlbumDetails.AlbumDetailsListActivity_;
import com.joooonho.SelectableRoundedImageView;
import com.mellevia.recycleview.ViewBinder;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import org.androidannotations.annotations.EView;
import org.androidannotations.annotations.ViewById;

@EView
public class HomeListRow extends LinearLayout implements ViewBinder<Object>, View.OnClickListener {
    @ViewById(R.id.image)
    protected SelectableRoundedImageView image;
    @ViewById(R.id.title)
    protected TextView title;
    @ViewById(R.id.progress)
    protected ProgressBar progress;
    @ViewById(R.id.image_count)
    protected TextView image_count;

    Context context;
    /**
     * Item from the latest bindViews; onClick sends this one, so a reused row opens what it
     * currently shows.
     */
    TContent tContent;

    AlertDialog dialog;

    public HomeListRow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        Init();

    }

    public HomeListRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        Init();
    }

    private void Init() {
        // The whole row is the click target.
        setOnClickListener(this);
    }

    @Override
    public void bindViews(Object object, int position) {
        // A non-TContent object throws ClassCastException; null skips all updates, so the views
        // keep the previous item's text and image.
        tContent = (TContent) object;
        if (tContent != null) {
            title.setText(tContent.getS_name());
            // Concatenating with an empty string turns the count into a String for setText.
            image_count.setText("" + tContent.getI_count());
            // The spinner appears on start and is hidden on failure, completion and cancel alike,
            // so every ending of the load removes it.
            MainApplication.mImageLoader.displayImage(tContent.getS_image(), image, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                    progress.setVisibility(VISIBLE);
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    progress.setVisibility(GONE);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    progress.setVisibility(GONE);

                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                    progress.setVisibility(GONE);

                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        // If the row was never bound, tContent is null and that null is passed as the extra.
        AlbumDetailsListActivity_.intent(getContext())
                .tContent(tContent).start();
    }
}
