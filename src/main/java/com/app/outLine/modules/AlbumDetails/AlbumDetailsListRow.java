/*
 * Grid cell for one album image, bound by the list to a TFiles item and its position. bindViews
 * sizes the cell from the stored screen width and loads the image named by the item's s_name. The
 * progress bar is visible only while that load runs. A tap collects the names of every item in the
 * album grid's adapter and opens the image slider at this cell's position, but only when the cell
 * sits inside AlbumDetailsListActivity.
 */
package com.app.outLine.modules.AlbumDetails;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.app.outLine.R;
import com.app.outLine.Utils.Utils;
import com.app.outLine.app.MainApplication;
import com.app.outLine.db.tables.TFiles;
import com.joooonho.SelectableRoundedImageView;
import com.mellevia.recycleview.ViewBinder;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EView;
import org.androidannotations.annotations.ViewById;

@EView
public class AlbumDetailsListRow extends LinearLayout implements ViewBinder<Object>, View.OnClickListener {
    /**
     * Item and position come from the last bindViews call. onClick uses position as the slider's
     * start index.
     */
    TFiles tFile;
    Context context;

    int position;
    @ViewById(R.id.image)
    protected SelectableRoundedImageView image;
    @ViewById(R.id.progress)
    protected ProgressBar progress;
    AlertDialog dialog;

    public AlbumDetailsListRow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Both constructors make the whole cell its own click target.
        Init();
    }

    public AlbumDetailsListRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        Init();
    }

    private void Init()
    {
        setOnClickListener(this);
    }

    @Override
    public void bindViews(Object item, int pos) {
        position = pos;
        tFile = (TFiles) item;
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // The height is 1.3 times half the screen width minus 25 dp. E.g. a width of 1080 and a
        // getDp result of 50 give (540 - 50) * 1.3 = 637.
        layoutParams.height = (int) ((MainApplication.sMyPrefs.Screenwidth().get() /2 - Utils.getDp(getContext() ,25)) * 1.3);
        setLayoutParams(layoutParams);
        // A null item leaves the cell's current image and progress state unchanged.
        if (tFile != null) {
            MainApplication.mImageLoader.displayImage(tFile.getS_name(), image, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    // The spinner is shown only here; failure, completion and cancellation each
                    // hide it again.
                    progress.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    progress.setVisibility(View.GONE);

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    progress.setVisibility(View.GONE);

                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                    progress.setVisibility(View.GONE);

                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // The cast below needs the activity's rlv_album field, so taps in any other host do
        // nothing.
        if (getContext() instanceof AlbumDetailsListActivity) {
            // This takes every row currently in the adapter, so the slider can page through all
            // fetched images, and position indexes into the same list.
            List<TFiles> tFiles = (List<TFiles>) ((AlbumDetailsListActivity) getContext()).rlv_album.getCycleAdapter().getData();
            List<String> imagesList = new ArrayList<>();
            for (TFiles item : tFiles) {
                imagesList.add(item.getS_name());
            }
            String[] images = imagesList.toArray(new String[imagesList.size()]);
            Intent intentnew = new Intent(context, AlbumImageSliderActivity_.class);
            // The slider receives the paths as a String array and position as an int extra.
            intentnew.putExtra("paths", images);
            intentnew.putExtra("position", position);

            context.startActivity(intentnew);
        }
    }
}
