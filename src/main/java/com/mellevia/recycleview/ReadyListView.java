/*
 * Builds a list screen from one inflated layout: a RecyclerView inside a SwipeRefreshLayout, a
 * ViewStub for the empty state, a separate load-more frame and a page-loading frame. It owns a
 * CycleAdapter and forwards data, header and footer calls to it, while an observer on that adapter
 * stops the refresh indicator and toggles the empty view whenever a full data change is notified.
 * Setup calls such as setRowItemResId, setEmptyMsg, setEmptyViewRes and setIsItemLoadMore must
 * come before create(), which checks the row id, adds the optional load-more footer and attaches
 * the adapter.
 */
package com.mellevia.recycleview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

public class ReadyListView extends RelativeLayout {

	/**
	 * Load-more progress used as a list footer when isItemLoadMore is true; it is inflated without
	 * a parent so the adapter can place it in a footer wrapper.
	 */
	protected View mFooterLoadMore;

	protected CycleAdapter mCycleAdapter;
	protected RecyclerView.LayoutManager mLayoutManager;
	protected SwipeRefreshLayout mSwipeRefreshLayout;
	protected RecyclerView mRecyclerView;
	protected RecyclerView.AdapterDataObserver mAdapterDataObserver;
	protected ManagerType defaultType = ManagerType.LINEAR;
	protected boolean isPullToRefresh = false;
	/**
	 * mLoadMoreView is the load-more indicator used when isItemLoadMore is false;
	 * mPageLoadingProgress is shown and hidden only on request.
	 */
	protected FrameLayout mPageLoadingProgress, mLoadMoreView;
	/**
	 * -1 means no row layout yet; create() refuses to run in that state.
	 */
	protected int row_item_resourceId = -1;
	/**
	 * Stays -1 until setEmptyViewRes runs, which tells create() whether the default empty layout
	 * is still needed.
	 */
	protected int default_empty_id = -1;
	protected View mEmptyView;
	protected String emptyMsg;
	protected ViewStub mEmptyLayout;

	private Integer mHeaderResource;
	private boolean isItemLoadMore;

	public ReadyListView(Context context) {
		super(context);
		initView();

	}

	public void setEmptyMsg(String m) {
		this.emptyMsg = m;
	}

	/**
	 * Tells the RecyclerView that its size does not change with the adapter contents.
	 */
	public void setFixSize() {
		mRecyclerView.setHasFixedSize(true);
	}

	public ReadyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public ReadyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {

		getContext().getApplicationContext().getPackageName();
		inflate(getContext(), R.layout.recycle_layout, this);
		this.mRecyclerView = (RecyclerView) this
				.findViewById(R.id.RV_recyclerView);
		this.mSwipeRefreshLayout = (SwipeRefreshLayout) this
				.findViewById(R.id.RV_swipe_refresh);
		this.mEmptyLayout = (ViewStub) this.findViewById(R.id.RV_empty_view);
		this.mLoadMoreView = (FrameLayout) this.findViewById(R.id.RV_load_more);
		mFooterLoadMore = inflate(getContext(),
				R.layout.list_footer_progress_item, null);
		// INVISIBLE rather than GONE, so the footer row keeps its height while no load is running.
		mFooterLoadMore.setVisibility(View.INVISIBLE);

		this.mPageLoadingProgress = (FrameLayout) this
				.findViewById(R.id.RV_loading_progress);
		initData();
	}

	/**
	 * Runs from every constructor: a vertical, non-reversed linear layout manager is set first,
	 * then the adapter and its observer are created, but the adapter is not attached until
	 * create().
	 */
	private void initData() {

		// set default layout manager and adapter
		setLayoutManagerType(defaultType, 0, LinearLayoutManager.VERTICAL, false);
		mCycleAdapter = new CycleAdapter();
		mAdapterDataObserver = new RecyclerView.AdapterDataObserver() {

			@Override
			public void onChanged() {
				super.onChanged();
				// onChanged fires for notifyDataSetChanged, not for the item-range notices that
				// header and footer changes send, so the empty view is updated only on full
				// refreshes.
				mSwipeRefreshLayout.setRefreshing(false);
				// Footers are not counted but headers are: 1 header, no data and 1 footer gives 2
				// - 1 = 1, so the empty view stays hidden.
				if (mCycleAdapter.getItemCount() - mCycleAdapter.getFooterSize() == 0) {
					if (mEmptyView != null)
						mEmptyView.setVisibility(View.VISIBLE);
				} else {
					if (mEmptyView != null)
						mEmptyView.setVisibility(View.GONE);
				}
			}
		};
		mCycleAdapter.registerAdapterDataObserver(mAdapterDataObserver);
		// With no cache of offscreen views, rows that scroll away go straight to the recycled pool
		// and are bound again when they return.
		mRecyclerView.setItemViewCacheSize(0);
		// isPullToRefresh is false, so pull-to-refresh starts disabled until enableSwipeToRefresh
		// is called.
		mSwipeRefreshLayout.setEnabled(isPullToRefresh);
	}

	public enum ManagerType {
		LINEAR, GRID, STAGGER
	}

	public void setRowItemResId(int row_item_res_id) {
		this.row_item_resourceId = row_item_res_id;
		// Passed on at once, so it must be set before the adapter creates its first row.
		mCycleAdapter.setRowItemResId(this.row_item_resourceId);
	}

	public int getRowResourceId() {
		return this.row_item_resourceId;
	}

	public List<?> getData() {
		// Returns the adapter's live list; changes made through it need a notify on the adapter to
		// appear.
		return mCycleAdapter.getData();
	}

	/**
	 * Warning : set data will replace old adapter data.
	 * 
	 * @param data
	 */
	public void setData(List<?> data) {
		// A non-null list becomes the adapter's own list; null clears the current list in place,
		// which also empties a list the caller passed earlier. Neither path notifies, so the
		// screen updates on create() or the next addData.
		if (data != null)
			mCycleAdapter.setData(data);
		else
			mCycleAdapter.getData().clear();
	}

	/**
	 * A shortcut method of addData\List\boolean /
	 * 
	 * @param data
	 */
	public void addData(List<?> data) {
		mCycleAdapter.addData(data);
	}

	/**
	 * Add data, skipping items already present when checkUnique is true
	 * 
	 * @param data
	 * @param checkUnique
	 */
	public <T> void addData(List<T> data, boolean checkUnique) {
		mCycleAdapter.addData(data, checkUnique);
	}

	/**
	 * Get current layout manager
	 * 
	 * @return
	 */
	public RecyclerView.LayoutManager getLayoutManager() {
		return mLayoutManager;
	}
	
	/**
	 * Set layout manager type method this method will set default layout manager
	 * 
	 * @param type
	 *            : see ManagerType
	 * @param span
	 *            : column size :: warning ... ignored if type is linear
	 * @param orientation
	 * @param reverse
	 */
	public void setLayoutManagerType(ManagerType type, int span,
			int orientation, boolean reverse) {

		if (type == ManagerType.LINEAR) {
			mLayoutManager = new LinearLayoutManager(getContext(), orientation,
					reverse);
		} else if (type == ManagerType.GRID) {
			mLayoutManager = new GridLayoutManager(getContext(), span,
					orientation, reverse);
		} else if (type == ManagerType.STAGGER) {
			// span must be at least 1 for GRID and STAGGER. STAGGER ignores reverse.
			mLayoutManager = new StaggeredGridLayoutManager(span, orientation);
		}
		// A null type matches no branch, so the previous layout manager is set again.
		mRecyclerView.setLayoutManager(mLayoutManager);
	}

	public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
		mRecyclerView.addItemDecoration(decoration);
	}

	public void setAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
		// This bypasses mCycleAdapter, so its headers, footers and observer stop affecting what is
		// shown until create() attaches mCycleAdapter again.
		mRecyclerView.setAdapter(adapter);
	}

	/**
	 * call this method to create and show RecycleView
	 */
	public void create() {
		// Repeating create() does not repeat these steps: the empty layout is not inflated twice
		// once default_empty_id is set, and addFooter ignores a footer already present.
		if (this.row_item_resourceId < 0) {
			throw new RuntimeException("resource id must not be -1");
		}
		if (default_empty_id <= -1) {
			setEmptyViewRes(R.layout.empty_view);
		}
		if (isItemLoadMore) {
			addFooter(mFooterLoadMore);
		}
		mRecyclerView.setAdapter(mCycleAdapter);
		mCycleAdapter.notifyDataSetChanged();

	}

	public void enableSwipeToRefresh() {
		mSwipeRefreshLayout.setEnabled(true);
	}

	public void disableSwipeToRefresh() {
		mSwipeRefreshLayout.setEnabled(false);
	}

	/**
	 * set resource for empty view;
	 * 
	 * @param id
	 */
	public void setEmptyViewRes(int id) {
		// The ViewStub can be inflated only once, so a second call fails; emptyMsg must be set
		// before this call because the text is copied only here.
		default_empty_id = id;
		this.mEmptyLayout.setLayoutResource(this.default_empty_id);
		this.mEmptyView = this.mEmptyLayout.inflate();
		mEmptyView.setVisibility(View.GONE);
		TextView view = null;
		if (mEmptyView != null)
			view = (TextView) mEmptyView.findViewById(R.id.RV_title);
		if (view != null && !TextUtils.isEmpty(emptyMsg)) {
			view.setText(emptyMsg);
		}

	}

	/**
	 * Add more Items
	 * 
	 * @param items
	 */
	protected void addMoreItems(List<?> items) {

		// A null or empty page adds nothing and notifies nothing, so onChanged does not run and
		// the refresh indicator and empty view keep their state.
		if (items != null && !items.isEmpty())
			mCycleAdapter.addData(items);
		// no need to call notifydatsetchanges, since addData will handle it.

	}

	public void showLoadMoreView() {
		// Only one indicator is used, chosen by isItemLoadMore; the footer variant can only appear
		// once create() has added the footer.
		if (!isItemLoadMore) {
			mLoadMoreView.setVisibility(View.VISIBLE);
		} else {
			mFooterLoadMore.setVisibility(View.VISIBLE);
			Log.i("showLoadMoreView", "scrollToPosition");
		}
	}

	public void hideLoadMoreView() {
		if (!isItemLoadMore) {
			mLoadMoreView.setVisibility(View.GONE);
		} else {
			// INVISIBLE keeps the footer's space, unlike the GONE used for the separate view.
			mFooterLoadMore.setVisibility(View.INVISIBLE);

		}
	}

	public void stopSwipeToRefresh() {
		mSwipeRefreshLayout.setRefreshing(false);
	}

	public RecyclerView getmRecyclerView() {
		return mRecyclerView;
	}

	public CycleAdapter getCycleAdapter() {
		return mCycleAdapter;
	}

	public void setHasStableId(boolean has) {
		// setHasStableIds refuses a change while the adapter has observers, so the view's own
		// observer is removed first; the RecyclerView also counts as one, so this must run before
		// create(). From then on the empty view and refresh indicator are no longer updated by
		// onChanged.
		if (has)
			try {
				mCycleAdapter
						.unregisterAdapterDataObserver(mAdapterDataObserver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		mCycleAdapter.setHasStableIds(has);
	}

	protected void hideEmptyView() {
		if (mEmptyView != null) {
			// A later full refresh can show it again through the observer.
			mEmptyView.setVisibility(View.GONE);
		}
	}

	public int getItemsCount() {
		// Counts headers and footers too, including the load-more footer when present.
		return mCycleAdapter.getItemCount();
	}

	public void setHeaderResource(int layout) {
		mHeaderResource = layout;
	}

	public void addHeader(View header) {
		mCycleAdapter.addHeader(header);
	}

	public void removeHeader(View header) {

		mCycleAdapter.removeHeader(header);
	}

	public void addFooter(View footer) {
		mCycleAdapter.addFooter(footer);
	}

	public void showPageLoadProgress() {
		mPageLoadingProgress.setVisibility(View.VISIBLE);
	}

	public void hidePageLoadProgress() {
		mPageLoadingProgress.setVisibility(View.GONE);
	}

	public void removeFooter(View footer) {
		mCycleAdapter.removeFooter(footer);
	}

	/**
	 * When true, the load-more progress is shown as a list footer instead of
	 * the separate load-more view.
	 * 
	 * @param isItemLoadMore
	 */
	public void setIsItemLoadMore(boolean isItemLoadMore) {
		// Read by create() and the show/hide methods, so it must be set before create() for the
		// footer to be added.
		this.isItemLoadMore = isItemLoadMore;
	}

}
