/*
 * Shows the album's images in a pager. Once the views are bound, the pager gets an adapter that
 * builds one ImageView per entry of paths. Each image loads through the shared image loader, and
 * the ImageView is removed when the pager drops that page. The pager then jumps to the starting
 * index.
 */
package com.app.outLine.modules.AlbumDetails;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.outLine.R;
import com.app.outLine.app.MainApplication;
import com.app.outLine.modules.base.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Pages through the album's images, one per path, starting at position.
 */
@EActivity(R.layout.activity_album_image_slider)
public class AlbumImageSliderActivity extends BaseActivity {

    @Extra
    String[] paths;
    @Extra
    int position;
    @ViewById(R.id.pager)
    ViewPager pager;

    @AfterViews
    protected void AfterViews() {
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // paths must be set by the time the adapter is first used, because getCount reads
                // its length.
                return paths.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its own ImageView, so an identity check pairs a view
                // with its page.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int pos) {
                ImageView image = new ImageView(AlbumImageSliderActivity.this);
                // The shared loader fetches the image asynchronously, using the memory and disk
                // caching set up in the application.
                MainApplication.mImageLoader.displayImage(paths[pos], image);
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int pos, Object object) {
                container.removeView((View) object);
            }
        });
        // ViewPager clamps an index past the last page. The default 0 opens the first image.
        pager.setCurrentItem(position);
    }
}
