/*
 * Shows the images of one album as a paged two-column grid. The album arrives as the tContent
 * extra. After the views are bound, its name goes into the toolbar and the grid is configured and
 * started. The grid then calls back into the request handler for each page. executeRequest builds
 * the request map from the album id and page values, getSpecificData pulls the list out of the
 * response, and fetchDatabasePage supplies no local rows.
 */
package com.app.outLine.modules.AlbumDetails;

import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.app.outLine.R;
import com.app.outLine.ReadyRecycle.WebRecyclerView;
import com.app.outLine.Utils.Utils;
import com.app.outLine.api.Response.BaseResponse;
import com.app.outLine.api.controllers.ContentController;
import com.app.outLine.db.tables.TContent;
import com.app.outLine.helpers.RetrofitHelper;
import com.app.outLine.modules.base.BaseActivity;
import com.mellevia.recycleview.ReadyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_album_details_list)
public class AlbumDetailsListActivity extends BaseActivity
{

    @Extra
    TContent   tContent;
    @ViewById(R.id.rlv_album)
    WebRecyclerView rlv_album;
    @ViewById(R.id.toolbar_title)
    protected TextView toolbar_title;

    @ViewById(R.id.status_bar)
    protected View status_bar;

    @AfterViews
    protected void AfterViews()
    {
        status_bar.getLayoutParams().height = getStatusBarHeight();
        Utils.hideSoftKeyboard(this);
        // The title is cleared first so it stays empty when the extra is null.
        toolbar_title.setText("");
        if (tContent != null)
        {
            toolbar_title.setText(tContent.getS_name());
        }
        InitImagesList();
    }

    private void InitImagesList()
    {
        rlv_album.setRowItemResId(R.layout.row_album_details_grid);
        rlv_album.setLayoutManagerType(ReadyListView.ManagerType.GRID, 2, GridLayoutManager.VERTICAL,false);
        rlv_album.setEmptyViewRes(R.layout.rtl_empty_view);
        rlv_album.setMaxForPage(20);
        rlv_album.setIsNetworkFirst(true);
        // The listener is created as an inner class of this grid instance (rlv_album.new), so its
        // super calls run the grid's own Listener handling.
        rlv_album.setRequestHandler(rlv_album.new Listener()
        {

            @Override
            public void executeRequest(int pageNum, int pageSize)
            {
                super.executeRequest(pageNum, pageSize);
                Map<String, String> map = new HashMap<>();
                // Without an album the request is still sent, but without i_album_id.
                if (tContent != null)
                {
                    map.put("i_album_id", "" + tContent.getPk_i_id());
                }
                // Page values are sent as strings, e.g. pageNum 2 with pageSize 20 becomes
                // i_page_number "2" and i_page_count "20".
                map.put("i_page_number", "" + pageNum);
                map.put("i_page_count", "" + pageSize);
                // The listener itself is passed as the request's callback.
                RetrofitHelper.getService(ContentController.class).GetAlbumImages(getSpiceManager(),
                        map, this);

            }

            @Override
            public List getSpecificData(Object result)
            {
                // The result is cast to BaseResponse, and getRange supplies the list for this
                // page. A null response returns null.
                BaseResponse mBaseResponse = (BaseResponse) result;
                if (mBaseResponse != null)
                    return mBaseResponse.getRange();
                else
                    getSpiceManager().putInCache(BaseResponse.class, "notafication", mBaseResponse);
                return null;
            }

            @Override
            public void onRequestComplete(int rowsReturned, int currentTotalRowsCount)
            {
                super.onRequestComplete(rowsReturned, currentTotalRowsCount);
            }

            // Always returns an empty list, so no page is read from local storage.
            @Override
            public List fetchDatabasePage(int pageNum, int pageSize)
            {
                return new ArrayList<>();
            }
        });
        rlv_album.start();
    }

    /**
     * The toolbar back arrow behaves like the system back key.
     */
    @Click(R.id.toolbar_back)
    protected void toolbar_back()
    {
        super.onBackPressed();
    }
}
