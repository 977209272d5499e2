/*
 * Row view for one album in the album list: the recycler binds a TContent to it, and it fills an
 * image box sized from the screen width, the title and the image count, and loads the cover with
 * the shared image loader while a spinner shows. Tapping the row opens AlbumDetailsListActivity
 * with the last bound item. Its view fields are filled by AlbumListRow_ after inflation, so
 * bindViews needs inflation done first.
 */
package com.app.outLine.modules.Album;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.outLine.R;
import com.app.outLine.Utils.Utils;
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
public class AlbumListRow extends LinearLayout implements ViewBinder<Object>, View.OnClickListener {

    @ViewById(R.id.image_layout)
    protected FrameLayout image_layout;

    @ViewById(R.id.image)
    protected SelectableRoundedImageView image;

    @ViewById(R.id.progress)
    protected ProgressBar progress;

    @ViewById(R.id.title)
    protected TextView title;

    @ViewById(R.id.image_count)
    protected TextView image_count;

    Context context;
    TContent tContent;
    AlertDialog dialog;

    public AlbumListRow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        Init();
    }

    public AlbumListRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        Init();
    }

    private void Init() {
        // The row is its own click listener, so the whole row is tappable.
        setOnClickListener(this);
    }

    @Override
    public void bindViews(Object data, int position) {
        tContent = (TContent) data;

        ViewGroup.LayoutParams params = image_layout.getLayoutParams();
        // Height is 62% of screen width less 30dp; with Screenwidth 1080 and Utils.getDp returning
        // 90, it is (1080 - 90) * 0.62 = 613.8, cast down to 613. It is set before the null check,
        // so a null item still gets the sized box.
        params.height = (int) ((MainApplication.sMyPrefs.Screenwidth().get() - Utils.getDp(getContext(), 30)) * 0.62);
        image_layout.setLayoutParams(params);
        if (tContent != null) {
            title.setText(tContent.getS_name());
            // Concatenating with an empty string makes it text; setText with a bare int would look
            // up a string resource id.
            image_count.setText("" + tContent.getI_count());
            MainApplication.mImageLoader.displayImage(tContent.getS_image(), image, new ImageLoadingListener() {
                // The spinner is shown when loading starts and hidden on each end state: failure,
                // completion or cancel.
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    progress.setVisibility(VISIBLE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    progress.setVisibility(GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    progress.setVisibility(GONE);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    progress.setVisibility(GONE);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Passes the item from the latest bindViews; before any bind it is null.
        AlbumDetailsListActivity_.intent(getContext()).tContent(tContent).start();
    }

}
