package com.app.outLine.ReadyRecycle;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.app.outLine.robospice.interfaces.MyRequestListener;
import com.mellevia.recycleview.ReadyListView;
import com.octo.android.robospice.persistence.exception.SpiceException;

import java.util.ArrayList;
import java.util.List;

/**
 * A ReadyListView that loads its rows page by page through a Listener: from the network when
 * network-first, else from the database. The next page loads when the last item shows, until a
 * page brings fewer new rows than the page size.
 */
public class WebRecyclerView extends ReadyListView {

    private int mMaxForPage = 20;
    private boolean mIsNetworkFirst = true;
    private boolean mIsLoading;
    private boolean mHasMore = true;
    private Listener mListener;

    public WebRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxForPage(int maxForPage) {
        mMaxForPage = maxForPage;
    }

    public void setIsNetworkFirst(boolean isNetworkFirst) {
        mIsNetworkFirst = isNetworkFirst;
    }

    public void setRequestHandler(Listener listener) {
        mListener = listener;
    }

    /**
     * Creates the list and loads the first page. Call it after the row layout, page size and
     * handler are set.
     */
    public void start() {
        create();
        hideEmptyView();
        showPageLoadProgress();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Also called after a layout that changes the visible items, so a first page that
                // does not fill the screen is followed by the next one.
                if (mIsLoading || !mHasMore || !(mLayoutManager instanceof LinearLayoutManager))
                    return;
                if (((LinearLayoutManager) mLayoutManager).findLastVisibleItemPosition() >= mCycleAdapter.getItemCount() - 1) {
                    showLoadMoreView();
                    loadPage(mCycleAdapter.getCurrentPage(mMaxForPage));
                }
            }
        });
        loadPage(1);
    }

    private void loadPage(int pageNum) {
        if (mIsNetworkFirst) {
            mListener.executeRequest(pageNum, mMaxForPage);
        } else {
            appendRows(mListener.fetchDatabasePage(pageNum, mMaxForPage));
        }
    }

    /**
     * Rows already in the list are skipped, so only the new ones count as returned.
     */
    private void appendRows(List rows) {
        int before = getData().size();
        addData(rows == null ? new ArrayList() : rows, true);
        mListener.onRequestComplete(getData().size() - before, getData().size());
    }

    private void stopLoading() {
        mIsLoading = false;
        hidePageLoadProgress();
        hideLoadMoreView();
    }

    /**
     * The page handler. Being an inner class, it is created through the list: list.new Listener().
     */
    public abstract class Listener extends MyRequestListener {

        /**
         * Overrides start the request for the page and pass this listener as its callback.
         */
        public void executeRequest(int pageNum, int pageSize) {
            mIsLoading = true;
        }

        public abstract List fetchDatabasePage(int pageNum, int pageSize);

        public abstract List getSpecificData(Object result);

        public void onRequestComplete(int rowsReturned, int currentTotalRowsCount) {
            mHasMore = rowsReturned >= mMaxForPage;
            stopLoading();
        }

        @Override
        public void onRequestSuccess(Object result) {
            appendRows(getSpecificData(result));
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            stopLoading();
            // Shows the empty view when nothing was loaded.
            mCycleAdapter.notifyDataSetChanged();
        }
    }
}
