/*
 * Shows a paged three-column grid of maintenance services fetched from the server, with a close
 * button that acts as Back. Once the views are bound, the soft keyboard is kept hidden and the
 * grid is configured and then started. The list widget calls executeRequest for each page, and the
 * response comes back to getSpecificData, which pulls out the rows. Each row is drawn with the
 * row_maintenance_grid layout. fetchDatabasePage always returns an empty list, so there are no
 * local rows to show.
 */
package com.app.outLine.modules.Maintenance;

import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.WindowManager;

import com.app.outLine.R;
import com.app.outLine.ReadyRecycle.WebRecyclerView;
import com.app.outLine.Utils.Utils;
import com.app.outLine.api.Response.BaseResponse;
import com.app.outLine.api.controllers.ContentController;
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
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.dialog_maintenance_list)
public class MaintenanceListActivity extends BaseActivity {

	@ViewById(R.id.RV_loading_progress)
	View mFirstLoadingView;

	@ViewById(R.id.rlv_album)
	WebRecyclerView rlv_album;

	@AfterViews
	protected void AfterViews() {
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// setSoftInputMode replaces the whole mode, so this call overrides the one above. It keeps
		// the keyboard hidden and adds pan, which shifts the window instead of resizing it.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		Utils.hideSoftKeyboard(this);

		InitServicesList();
	}

	private void InitServicesList() {
		rlv_album.setRowItemResId(R.layout.row_maintenance_grid);
		rlv_album
				.setLayoutManagerType(
						ReadyListView.ManagerType.GRID,
						3, GridLayoutManager.VERTICAL, false);
		rlv_album.setEmptyViewRes(R.layout.rtl_empty_view);
		// Each request asks for 20 rows per page, and the widget tries the network before any
		// local page.
		rlv_album.setMaxForPage(20);
		rlv_album.setIsNetworkFirst(true);
		rlv_album
				.setRequestHandler(rlv_album.new Listener() {

					@Override
					public void executeRequest(int pageNum, int pageSize) {
						super.executeRequest(pageNum, pageSize);
						Map<String, String> map = new HashMap<>();
						// Paging values are sent as decimal strings. For example, page 2 with size
						// 20 sends i_page_number "2" and i_page_count "20". Passing this listener
						// routes the server reply back to getSpecificData and onRequestComplete.
						map.put("i_page_number", "" + pageNum);
						map.put("i_page_count", "" + pageSize);
						final ContentController contentController = RetrofitHelper
								.getService(ContentController.class);
						contentController.GetServicesList(getSpiceManager(),
								map, this);
					}

					@Override
					public List fetchDatabasePage(int pageNum, int pageSize) {
						return new ArrayList<>();
					}

					@Override
					public List getSpecificData(Object object) {
						BaseResponse response = (BaseResponse) object;
						List range = null;
						// A null response yields a null row list. Otherwise the response's range
						// is returned as the page rows.
						if (response != null) {
							range = response.getRange();
						} else {
							getSpiceManager().putInCache(BaseResponse.class, "notafication", response);
						}
						return range;
					}

					@Override
					public void onRequestComplete(int rowsReturned, int currentTotalRowsCount) {
						super.onRequestComplete(rowsReturned, currentTotalRowsCount);
					}
				});
		rlv_album.start();
	}

	/**
	 * Closing the popup uses the normal Back behaviour, so it leaves the screen as the Back key
	 * would.
	 */
	@Click(R.id.close_popup)
	protected void close_popup() {
		super.onBackPressed();
	}
}
