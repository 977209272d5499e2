/*
 * Follows an album into AlbumDetailsListActivity and on to the image slider. The screen is reached
 * either from home's first category list or directly through open, which builds the activity's
 * intent with a TContent of the wanted id. Photo names come back as addresses under the server's
 * base URL, which is kept in mUrl. Loading counts as done when the list's loading progress is gone
 * or the data reaches the expected size. One test holds the server busy so that two albums'
 * requests are in flight at once.
 */
package com.app.outLine.modules.AlbumDetails;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.outLine.AppHost;
import com.app.outLine.R;
import com.app.outLine.db.tables.TContent;
import com.app.outLine.db.tables.TFiles;
import com.app.outLine.modules.Album.AlbumListTest;
import com.app.outLine.modules.Home.HomeActivity;
import com.app.outLine.modules.Home.HomeActivity_;
import com.app.outLine.modules.Home.HomeListRow_;
import com.mellevia.recycleview.ReadyListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.Socket;
import java.net.URL;
import java.util.concurrent.TimeUnit;

/** An album's photo grid, and a photo tap opening the slider at that photo. */
@RunWith(RobolectricTestRunner.class)
public class AlbumDetailsTest {

    private String mUrl;

    @Before
    public void setUp() {
        // This is the base URL the app's server answers on; photo paths in replies start with it.
        mUrl = AppHost.start().url();
    }

    private static View row(RecyclerView list, int position) {
        // Idles first so that the list has laid out and the view holder at that position exists.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void homeAlbumTapShowsItsPhotoGrid() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity_.class).setup().get();
        AppHost.await(() -> home.findViewById(R.id.progress_layout).getVisibility() == View.GONE);
        View album = row(((ReadyListView) home.findViewById(R.id.rlv_cat1)).getmRecyclerView(), 0);
        // The home list's rows are HomeListRow_ views.
        assertEquals(HomeListRow_.class, album.getClass());
        album.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(AlbumDetailsListActivity_.class.getName(), intent.getComponent().getClassName());

        AlbumDetailsListActivity photos = Robolectric.buildActivity(AlbumDetailsListActivity_.class, intent).setup().get();
        assertEquals("Album 1", photos.toolbar_title.getText().toString());
        AppHost.await(() -> loaded(photos));
        assertEquals(5, photos.rlv_album.getData().size());
        // The third photo of album 1.
        assertEquals(mUrl + "/images/blue.png", ((TFiles) photos.rlv_album.getData().get(2)).getS_name());
    }

    @Test
    public void photoTapOpensTheSliderAtThatPhoto() throws Exception {
        AlbumDetailsListActivity photos = open(1);
        AppHost.await(() -> photos.rlv_album.getData().size() == 5);
        row(photos.rlv_album.getmRecyclerView(), 2).performClick();
        Intent slide = shadowOf(photos).getNextStartedActivity();
        assertEquals(AlbumImageSliderActivity_.class.getName(), slide.getComponent().getClassName());
        // The slider gets every photo path of the album in list order, together with the tapped
        // position.
        String[] paths = slide.getStringArrayExtra("paths");
        String o = mUrl + "/images/orange.png", g = mUrl + "/images/green.png";
        // Album 1's five photos are orange, green, blue, orange, green; position 2 is the blue one
        // that was tapped.
        assertArrayEquals(new String[]{o, g, mUrl + "/images/blue.png", o, g}, paths);
        assertEquals(2, slide.getIntExtra("position", -1));

        AlbumImageSliderActivity slider = Robolectric.buildActivity(AlbumImageSliderActivity_.class, slide).setup().get();
        assertEquals(5, slider.pager.getAdapter().getCount());
        // The pager opens on the tapped photo rather than the first.
        assertEquals(2, slider.pager.getCurrentItem());
    }

    private static AlbumDetailsListActivity open(int album) {
        // AndroidAnnotations' generated builder puts the TContent under the extra that
        // AlbumDetailsListActivity_ reads.
        Intent intent = AlbumDetailsListActivity_.intent(RuntimeEnvironment.getApplication()).tContent(new TContent(album)).get();
        return Robolectric.buildActivity(AlbumDetailsListActivity_.class, intent).setup().get();
    }

    private static boolean loaded(AlbumDetailsListActivity photos) {
        return photos.findViewById(R.id.RV_loading_progress).getVisibility() == View.GONE;
    }

    @Test
    public void albumOfMoreThanAPageLoadsPageByPage() throws Exception {
        AlbumDetailsListActivity photos = open(2);
        AppHost.await(() -> loaded(photos));
        // Album 2 has 21 photos: a first page of 20, then one more after scrolling to the end.
        assertEquals(20, photos.rlv_album.getData().size());
        AlbumListTest.scrollToEnd(photos.rlv_album.getmRecyclerView());
        AppHost.await(() -> photos.rlv_album.getData().size() == 21);
    }

    @Test
    public void albumsOpenedTogetherEachGetTheirOwnPhotos() throws Exception {
        URL server = new URL(mUrl);
        AlbumDetailsListActivity first, second;
        // An unfinished request holds the stand-in server's handler, so both albums' requests wait together.
        try (Socket hold = new Socket(server.getHost(), server.getPort())) {
            // Only a request line is sent, with no blank line after it, so the server keeps
            // waiting for this request's headers while the albums' requests queue behind it.
            hold.getOutputStream().write("GET /album HTTP/1.1\r\n".getBytes());
            hold.getOutputStream().flush();
            first = open(1);
            // The pauses let each album's request go out before the next step; closing the socket
            // at the end of try frees the server.
            Thread.sleep(300);
            second = open(29);
            Thread.sleep(300);
        }
        // Copied into new locals because first and second are assigned inside try and so cannot be
        // captured by the lambda.
        AlbumDetailsListActivity one = first, other = second;
        AppHost.await(() -> loaded(one) && loaded(other));
        // Album 1 has 5 photos and album 29 has 3, so each screen received its own reply and not
        // the other's.
        assertEquals(5, first.rlv_album.getData().size());
        assertEquals(3, second.rlv_album.getData().size());
    }
}
