/*
 * Lists the albums of the category passed in as the tContent extra, page by page from the server.
 * AfterViews sets the title and then configures rlv_album: row layout, vertical linear layout,
 * empty view, page size 20 and network first, then installs a Listener and starts it. The listener
 * sends each page request through ContentController with the activity's spice manager and itself
 * as callback, and getSpecificData pulls the row list out of each BaseResponse.
 */
package com.app.outLine.modules.Album;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.app.outLine.R;
import com.app.outLine.ReadyRecycle.WebRecyclerView;
import com.app.outLine.Utils.Utils;
import com.app.outLine.api.Response.BaseResponse;
import com.app.outLine.api.controllers.ContentController;
import com.app.outLine.db.tables.TMainContent;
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

@EActivity(R.layout.activity_album_list)
public class AlbumListActivity extends BaseActivity {

    @ViewById(R.id.RV_loading_progress)
    View mFirstLoadingView;


    @ViewById(R.id.status_bar)
    protected View status_bar;

    @ViewById(R.id.toolbar_title)
    protected TextView toolbar_title;

    @ViewById(R.id.rlv_album)
    WebRecyclerView rlv_album;

    @Extra
    TMainContent tContent;

    @AfterViews
    protected void AfterViews() {
        status_bar.getLayoutParams().height = getStatusBarHeight();
        Utils.hideSoftKeyboard(this);

        // Clearing first means a missing extra leaves an empty title rather than whatever the
        // layout shows.
        toolbar_title.setText("");
        if (tContent != null)
            toolbar_title.setText(tContent.getS_name());
        InitAlbumList();
    }


    private void InitAlbumList() {
        rlv_album.setRowItemResId(R.layout.row_album_list);
        rlv_album.setLayoutManagerType(ReadyListView.ManagerType.LINEAR, 1, LinearLayoutManager.VERTICAL, false);
        rlv_album.setEmptyViewRes(R.layout.rtl_empty_view);
        rlv_album.setMaxForPage(20);
        rlv_album.setIsNetworkFirst(true);
        rlv_album.setRequestHandler(rlv_album.new Listener() {
            @Override
            public void executeRequest(int pageNum, int pageSize) {
                super.executeRequest(pageNum, pageSize);
                Map<String, String> params = new HashMap<>();
                // Without the extra no category id is sent, so the request carries only the paging
                // fields.
                if (tContent != null)
                    params.put("i_category_id", tContent.getPk_i_id() + "");
                // Numbers are sent as decimal strings. For example, pageNum 2 becomes "2".
                params.put("i_page_number", pageNum + "");
                params.put("i_page_count", pageSize + "");
                // this is the Listener, so the response comes back into it and reaches
                // getSpecificData.
                RetrofitHelper.getService(ContentController.class).GetAlbumList(AlbumListActivity.this.getSpiceManager(), params, this);
            }

            @Override
            public List fetchDatabasePage(int pageNum, int pageSize) {
                // No local store: the list shows only what the network returns.
                return new ArrayList<>();
            }

            @Override
            public List getSpecificData(Object data) {
                BaseResponse response = (BaseResponse) data;
                // A non-null response gives its range list; a null one is stored in the spice
                // cache under the key albums and null is returned.
                if (response != null)
                    return response.getRange();
                else {
                    AlbumListActivity.this.getSpiceManager().putInCache(BaseResponse.class, "albums", response);
                    return null;
                }
            }

            @Override
            public void onRequestComplete(int rowsReturned, int currentTotalRowsCount) {
                super.onRequestComplete(rowsReturned, currentTotalRowsCount);
            }
        });
        // start runs after every setting and the handler are in place, so the first page request
        // uses them.
        rlv_album.start();
    }


    @Click(R.id.toolbar_back)
    protected void toolbar_back() {
        super.onBackPressed();
    }

}
