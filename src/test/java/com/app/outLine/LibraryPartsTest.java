/*
 * Exercises the app's shared pieces on a running AboutActivity_ under Robolectric. Covered are the
 * ReadyListView adapter with its header, rows, load-more footer and empty view; BaseViewPager with
 * paging off; and BaseActivity's digit, progress, status bar and keyboard helpers. It also checks
 * EventBusHelper events, NotAggCasheSpiceRequest equality, RetrofitHelperForTest against the
 * backend, and both ObjectMappers. setUp runs AppHost.start and builds the activity before each
 * test, and keeps its controller so tests can pause or destroy it.
 */
package com.app.outLine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.outLine.api.Response.BaseResponse;
import com.app.outLine.api.controllers.ContentController;
import com.app.outLine.app.AppSpiceService;
import com.app.outLine.app.BaseApplication;
import com.app.outLine.db.tables.MenuItem;
import com.app.outLine.db.tables.TContent;
import com.app.outLine.db.tables.TService;
import com.app.outLine.helpers.EventBusHelper;
import com.app.outLine.helpers.ObjectMapperHelper;
import com.app.outLine.helpers.RetrofitHelper;
import com.app.outLine.helpers.RetrofitHelperForTest;
import com.app.outLine.modules.About.AboutActivity_;
import com.app.outLine.modules.base.BaseActivity;
import com.app.outLine.modules.base.BaseViewPager;
import com.app.outLine.robospice.NotAggCasheSpiceRequest;
import com.app.outLine.robospice.interfaces.MyRequestListener;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.mellevia.recycleview.CycleAdapter;
import com.mellevia.recycleview.ReadyListView;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.request.CachedSpiceRequest;
import com.octo.android.robospice.request.SpiceRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {

    /**
     * Holds the lifecycle driver; activity below is the same instance, typed as BaseActivity for
     * its helpers.
     */
    private ActivityController<AboutActivity_> controller;
    private BaseActivity activity;

    @Before
    public void setUp() {
        AppHost.start();
        controller = Robolectric.buildActivity(AboutActivity_.class).setup();
        activity = controller.get();
    }

    /**
     * Rows differ only by name, which is what the test later reads back from item_title.
     */
    private static MenuItem row(String name) {
        return new MenuItem(name, R.drawable.ic_menu_about, MenuItem.MenuEnum.ABOUT_US);
    }

    @Test
    public void readyListRowsHeadersFootersAndEmptyView() {
        ReadyListView list = new ReadyListView(activity);
        list.setRowItemResId(R.layout.row_menu_item);
        list.setIsItemLoadMore(true);
        list.create();
        activity.setContentView(list);
        // The empty view is reached as the parent of RV_title.
        View empty = (View) list.findViewById(R.id.RV_title).getParent();
        assertEquals("only the load-more footer", View.VISIBLE, empty.getVisibility());
        // With no rows, getCurrentPage(2) gives 1; after three rows it gives 2.
        assertEquals(1, list.getCycleAdapter().getCurrentPage(2));

        MenuItem a = row("A"), b = row("B");
        list.addData(Arrays.asList(a, b));
        assertEquals(View.GONE, empty.getVisibility());
        // The list ends with A, B, C, three rows, so the B already present is not added a second
        // time.
        list.addData(Arrays.asList(b, row("C")), true);
        assertEquals(3, list.getData().size());
        assertEquals(2, list.getCycleAdapter().getCurrentPage(2));
        TextView header = new TextView(activity);
        CycleAdapter adapter = list.getCycleAdapter();
        List<String> changes = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onItemRangeInserted(int start, int count) { changes.add("+" + start); }
            @Override public void onItemRangeRemoved(int start, int count) { changes.add("-" + start); }
        });
        // Adding a header reports a single insert at position 0, ahead of every row.
        list.addHeader(header);
        assertEquals("[+0]", changes.toString());
        assertEquals(5, adapter.getItemCount());
        int[] types = new int[5];
        for (int i = 0; i < 5; i++) types[i] = adapter.getItemViewType(i);
        // Five positions, being 1 header, 3 rows and 1 footer, give types 1 for the header, 0 for
        // each row and 2 for the footer.
        assertEquals("[1, 0, 0, 0, 2]", Arrays.toString(types));

        list.showLoadMoreView();
        // Idling the main looper lets the RecyclerView lay out, so view holders exist for the
        // lookups below.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView recycler = list.getmRecyclerView();
        assertSame(header.getParent(), recycler.findViewHolderForAdapterPosition(0).itemView);
        // bound into another wrapper, the header leaves the one that still holds it
        RecyclerView.ViewHolder wrapper = adapter.onCreateViewHolder(recycler, CycleAdapter.TYPE_HEADER);
        adapter.onBindViewHolder(wrapper, 0);
        assertSame(wrapper.itemView, header.getParent());
        View first = recycler.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("A", ((TextView) first.findViewById(R.id.item_title)).getText().toString());
        // The footer's item view is a FrameLayout whose first child is the load-more view; hiding
        // it leaves it INVISIBLE, not GONE.
        View footer = ((FrameLayout) recycler.findViewHolderForAdapterPosition(4).itemView).getChildAt(0);
        assertEquals(View.VISIBLE, footer.getVisibility());
        list.hideLoadMoreView();
        assertEquals(View.INVISIBLE, footer.getVisibility());

        list.removeHeader(header);
        // Clearing the data and then adding an empty list brings the empty view back.
        list.setData(null);
        list.addData(new ArrayList<>());
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void pagingOffIgnoresTouchButNotSetCurrentItem() {
        BaseViewPager pager = new BaseViewPager(activity, null);
        pager.setAdapter(new PagerAdapter() {
            @Override public int getCount() { return 3; }
            @Override public boolean isViewFromObject(View view, Object object) { return view == object; }
            @Override public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }
            @Override public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // A single ACTION_DOWN at 10,10 is reused for each call.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
        // With paging on the touch is consumed; with it off, both touch methods return false, yet
        // setCurrentItem still moves to page 2.
        assertTrue(pager.onTouchEvent(down));
        pager.setPagingEnabled(false);
        assertFalse(pager.onTouchEvent(down));
        assertFalse(pager.onInterceptTouchEvent(down));
        pager.setCurrentItem(2);
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void baseActivityHelpers() {
        // Arabic-Indic digits map to ASCII digits, and both the Arabic comma and the ASCII comma
        // are dropped, as in 1,000 becoming 1000.
        assertEquals("0123456789", BaseActivity.convertNumberToEN("٠١٢٣٤٥٦٧٨٩"));
        assertEquals("1234", BaseActivity.convertNumberToEN("١،٢٣٤"));
        assertEquals("1000", BaseActivity.convertNumberToEN("1,000"));

        activity.showProgress("Loading");
        activity.showProgress("Saving");
        // The second call reuses the shown dialog, leaving one dialog whose message is now Saving.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertEquals("Saving", shadowOf(progress).getMessage().toString());
        activity.hideEmptyProgress();
        assertFalse(progress.isShowing());

        // The translucent flag is set first so the test can see statusbarColor clear it and set
        // the draws-system-bar-backgrounds flag.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.statusbarColor(0xFF123456);
        assertEquals(0xFF123456, activity.getWindow().getStatusBarColor());
        int flags = activity.getWindow().getAttributes().flags;
        assertEquals(0, flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        assertTrue((flags & WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS) != 0);

        // The keyboard closes when the screen pauses.
        EditText field = new EditText(activity);
        activity.setContentView(field);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(field, 0);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        controller.pause();
        assertFalse(shadowOf(imm).isSoftInputVisible());
        // A null argument is accepted without throwing.
        BaseActivity.hideKeyboard(null);

        // A progress dialog still showing closes with its screen.
        activity.showProgress("Loading");
        // progress is the dialog from before; the check relies on showProgress reusing it, as the
        // two earlier calls showed.
        controller.destroy();
        assertFalse(progress.isShowing());
    }

    /**
     * EventBus delivers to onEvent by parameter type; there is no handler for MediaComplete, so
     * that event is never recorded.
     */
    public static class Subscriber {
        final List<Object> events = new ArrayList<>();

        public void onEvent(EventBusHelper.RefreshList event) {
            events.add(event);
        }

        public void onEvent(EventBusHelper.MediaDownLoadPercent event) {
            // The percent value is stored, not the event, so the list can be compared with 42.
            events.add(event.percent);
        }
    }

    @Test
    public void eventsReachSubscribersAsTheirOwnType() {
        Subscriber subscriber = new Subscriber();
        EventBus.getDefault().register(subscriber);
        try {
            EventBusHelper.RefreshList refresh = new EventBusHelper.RefreshList();
            refresh.postEvent();
            new EventBusHelper.MediaDownLoadPercent(42).postEvent();
            new EventBusHelper.MediaComplete().postEvent();
            // Only the refresh event itself and 42 arrive, in posting order.
            assertEquals(Arrays.<Object>asList(refresh, 42), subscriber.events);
        } finally {
            // Unregistering in finally keeps the default bus from holding this subscriber for
            // later tests.
            EventBus.getDefault().unregister(subscriber);
        }
    }

    @Test
    public void notAggregatedRequestEqualsOnlyItselfAndChangesNoFlag() {
        NotAggCasheSpiceRequest mine = new NotAggCasheSpiceRequest(request(), "key", -1);
        CachedSpiceRequest<String> other = new CachedSpiceRequest<>(request(), "key", -1);
        // A CachedSpiceRequest with the same request and key is still unequal;
        // setAggregatable(false) on mine leaves the other's flag true.
        assertFalse(mine.equals(other));
        assertTrue(other.isAggregatable());
        mine.setAggregatable(false);
        assertFalse(mine.equals(other));
        assertTrue(mine.equals(mine));
        assertTrue(other.isAggregatable());
    }

    /**
     * Each call makes a new request instance, so the two requests above are never the same object.
     */
    private static SpiceRequest<String> request() {
        return new SpiceRequest<String>(String.class) {
            @Override
            public String loadDataFromNetwork() {
                return "";
            }
        };
    }

    /** RetrofitHelperForTest builds its own adapter and service cache, apart from RetrofitHelper's. */
    @Test
    public void testHelperReachesTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The order is init, set the URL, then build; services made before build would use the old
        // adapter, hence clearServices next.
        RetrofitHelperForTest.init(app);
        RetrofitHelperForTest.setServerUrl(AppHost.start().url());
        RetrofitHelperForTest.build();
        clearServices(RetrofitHelperForTest.class);
        ContentController service = RetrofitHelperForTest.getService(ContentController.class);
        // The two helpers keep separate caches, so the same interface yields different service
        // objects.
        assertNotSame(RetrofitHelper.getService(ContentController.class), service);
        SpiceManager spiceManager = new SpiceManager(AppSpiceService.class);
        spiceManager.start(app);
        final BaseResponse<?>[] reply = new BaseResponse[1];
        Map<String, String> query = new HashMap<>();
        // The server holds 25 objects; page 3 at 10 per page skips 20, leaving 5, the first equal
        // to TService(21).
        query.put("i_page_number", "3");
        query.put("i_page_count", "10");
        service.GetServicesList(spiceManager, query, new MyRequestListener<BaseResponse<TService>>() {
            @Override
            public void onRequestSuccess(BaseResponse<TService> result) {
                reply[0] = result;
            }
        });
        AppHost.await(() -> reply[0] != null);
        // The manager is stopped only after the reply arrives, so the request is not cut short.
        spiceManager.shouldStop();
        assertEquals(25, reply[0].mPagination.i_total_objects);
        assertEquals(new TService(21), reply[0].getObjects().get(0));
        assertEquals(5, reply[0].getObjects().size());
    }

    @Test
    public void objectMappers() throws Exception {
        ObjectMapper helper = ObjectMapperHelper.getInstance();
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("a", 1);
        map.put("b", null);
        // Null values are left out, so b never appears.
        assertEquals("{\"a\":1}", helper.writeValueAsString(map));
        String row = helper.writeValueAsString(new TContent(5));
        // A TContent holding only its id writes pk_i_id and omits the null s_name.
        assertTrue(row, row.contains("\"pk_i_id\":5") && !row.contains("s_name"));
        // An object with no properties writes as {} instead of raising an error.
        assertEquals("{}", helper.writeValueAsString(new Object()));

        ObjectMapper app = BaseApplication.getObjectMapper();
        // The application returns the same mapper on every call.
        assertSame(app, BaseApplication.getObjectMapper());
        assertEquals("{}", app.writeValueAsString(new Object()));
    }

    /** A helper's services stay bound to the adapter they were made with: drop them between tests. */
    public static void clearServices(Class<?> helper) throws Exception {
        // sServices is a static field, so it is read with a null instance.
        Field services = helper.getDeclaredField("sServices");
        services.setAccessible(true);
        ((Map<?, ?>) services.get(null)).clear();
    }
}
