/*
 * Drives the album list from the home screen. A tap on category 1's "more" must start
 * AlbumListActivity_ with that category, and the list then fills page by page as it is scrolled.
 * Once the last page has arrived nothing more is requested, and a tap on an album row starts the
 * album details screen for that album. scrollToEnd is public so that AlbumDetailsTest can use it
 * too.
 */
package com.app.outLine.modules.Album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.app.outLine.AppHost;
import com.app.outLine.R;
import com.app.outLine.db.tables.TContent;
import com.app.outLine.db.tables.TMainContent;
import com.app.outLine.modules.AlbumDetails.AlbumDetailsListActivity_;
import com.app.outLine.modules.Home.HomeActivity;
import com.app.outLine.modules.Home.HomeActivity_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** A category's "more" opens its album list, paged by 20 up to the short last page. */
@RunWith(RobolectricTestRunner.class)
public class AlbumListTest {

    @Before
    public void setUp() {
        AppHost.start();
    }

    /** Scrolls the list as far as it goes, as a user's fling to the end would. */
    public static void scrollToEnd(RecyclerView list) {
        // Idling 100 ms first runs pending main-thread work, so the scroll acts on a laid-out
        // list.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // The distance is far past the list's height, so the scroll stops at the last loaded row.
        list.scrollBy(0, 100000);
    }

    @Test
    public void moreOpensTheCategoryListPagedToItsEnd() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity_.class).setup().get();
        // Home has loaded once its progress layout is gone.
        AppHost.await(() -> home.findViewById(R.id.progress_layout).getVisibility() == View.GONE);
        home.findViewById(R.id.more_cat1_layout).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(AlbumListActivity_.class.getName(), intent.getComponent().getClassName());
        // The category travels as a serialized TMainContent under the "tContent" extra.
        assertEquals(1, (int) ((TMainContent) intent.getSerializableExtra("tContent")).getPk_i_id());

        AlbumListActivity list = Robolectric.buildActivity(AlbumListActivity_.class, intent).setup().get();
        assertEquals("Interior design", list.toolbar_title.getText().toString());
        // The first page holds 20 rows; scrolling to its end fetches the second, whose remaining 5
        // bring the total to 25.
        AppHost.await(() -> list.rlv_album.getData().size() == 20);
        RecyclerView rv = list.rlv_album.getmRecyclerView();
        scrollToEnd(rv);
        AppHost.await(() -> list.rlv_album.getData().size() == 25);
        assertEquals("Album 25", ((TContent) list.rlv_album.getData().get(24)).getS_name());
        // the 5-row page was the last: reaching the end again asks for nothing
        scrollToEnd(rv);
        // The load-more row stays hidden because the short page ended paging.
        assertNotEquals(View.VISIBLE, list.findViewById(R.id.RV_load_more).getVisibility());

        // an album tap opens its photos
        rv.scrollToPosition(0);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent album = shadowOf(list).getNextStartedActivity();
        assertEquals(AlbumDetailsListActivity_.class.getName(), album.getComponent().getClassName());
        assertEquals("Album 2", ((TContent) album.getSerializableExtra("tContent")).getS_name());
    }
}
