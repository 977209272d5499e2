/*
 * One home tab that shows up to two album categories, each as a header and a two-column grid.
 * IsEngineeringOffice decides whether the page reads HomeActivity's engineering_office or
 * executed_projects list. The first list element fills the top grid and the second fills the
 * bottom grid. SetData runs once after the views are bound and again on each UPDATE_LIST
 * broadcast, taking the activity's current list and showing the empty view when it is null or
 * empty. The receiver is unregistered in onPause and registered again in onResume.
 */
package com.app.outLine.modules.Home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.outLine.R;
import com.app.outLine.db.tables.TMainContent;
import com.app.outLine.modules.Album.AlbumListActivity_;
import com.app.outLine.modules.base.BaseFragment;
import com.mellevia.recycleview.ReadyListView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.home_fragment)
public class HomeFragment extends BaseFragment {

    @ViewById(R.id.title_cat1)
    TextView title_cat1;
    @ViewById(R.id.title_cat2)
    TextView title_cat2;

    @ViewById(R.id.ll_root)
    LinearLayout ll_root;
    @ViewById(R.id.rlv_cat1)
    ReadyListView rlv_cat1;
    @ViewById(R.id.rlv_cat2)
    ReadyListView rlv_cat2;
    @ViewById(R.id.progress_bar)
    ProgressBar progressBar;
    @ViewById(R.id.cat1_header_layout)
    LinearLayout cat1_header_layout;
    @ViewById(R.id.cat2_header_layout)
    LinearLayout cat2_header_layout;
    @ViewById(R.id.empty_view)
    RelativeLayout empty_view;
    List<TMainContent> tContents;
    @FragmentArg
    boolean IsEngineeringOffice;
    BroadcastReceiver receiver;

    @AfterViews
    protected void AfterViews() {
        // Starts with two null slots. SetData replaces the list, and initTopGrid and
        // initBottomGrid hide any section whose slot is null.
        tContents = new ArrayList<>();
        tContents.add(null);
        tContents.add(null);
        progressBar.setVisibility(View.GONE);
        ll_root.setVisibility(View.VISIBLE);
        initRecyclerViews();
        SetData();

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                SetData();
            }
        };
        // Registered on the activity, so HomeActivity's UPDATE_LIST broadcasts run SetData.
        getActivity().registerReceiver(receiver, new IntentFilter(HomeActivity.UPDATE_LIST));
    }

    @Override
    public void onPause() {
        super.onPause();
        if (receiver != null)
            getActivity().unregisterReceiver(receiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (receiver != null)
            getActivity().registerReceiver(receiver, new IntentFilter(HomeActivity.UPDATE_LIST));

    }

    private void SetData()
    {
        // Outside HomeActivity the list stays as it was, e.g. the two nulls. They count as
        // non-empty, so ll_root is shown with both sections hidden.
        if (getActivity() instanceof HomeActivity) {
            if (IsEngineeringOffice)
                tContents = ((HomeActivity) getActivity()).engineering_office;
            else
                tContents = ((HomeActivity) getActivity()).executed_projects;
        }

        // A null list means there has been no successful fetch yet.
        if (tContents == null || tContents.isEmpty()) {
            ll_root.setVisibility(View.GONE);
            empty_view.setVisibility(View.VISIBLE);
        } else {
            ll_root.setVisibility(View.VISIBLE);
            empty_view.setVisibility(View.GONE);
            initTopGrid();
            initBottomGrid();

        }
    }

    /**
     * Both grids start with empty data and are created only here. Later updates only swap the data
     * and notify the adapter.
     */
    void initRecyclerViews() {
        rlv_cat1.setRowItemResId(R.layout.row_home_grid);
        rlv_cat1.setData(new ArrayList<>());
        rlv_cat1.setEmptyViewRes(R.layout.rtl_empty_view);
        rlv_cat1.setLayoutManagerType(ReadyListView.ManagerType.GRID, 2, GridLayoutManager.VERTICAL, false);
        rlv_cat1.create();

        rlv_cat2.setRowItemResId(R.layout.row_home_grid);
        rlv_cat2.setData(new ArrayList<>());
        rlv_cat2.setEmptyViewRes(R.layout.rtl_empty_view);
        rlv_cat2.setLayoutManagerType(ReadyListView.ManagerType.GRID, 2, GridLayoutManager.VERTICAL, false);
        rlv_cat2.create();
    }

    void initTopGrid() {
        // Index 0 must exist and be non-null. E.g. a one-element list fills this grid and hides
        // the bottom one.
        if (tContents != null && tContents.size() >= 1 && tContents.get(0) != null) {
            cat1_header_layout.setVisibility(View.VISIBLE);
            rlv_cat1.setVisibility(View.VISIBLE);
            title_cat1.setText(tContents.get(0).getS_name());
            rlv_cat1.setData(tContents.get(0).getAlbums());
            rlv_cat1.getCycleAdapter().notifyDataSetChanged();
        } else {
            cat1_header_layout.setVisibility(View.GONE);
            rlv_cat1.setVisibility(View.GONE);
        }
    }

    void initBottomGrid() {
        if (tContents != null && tContents.size() >= 2 && tContents.get(1) != null) {
            cat2_header_layout.setVisibility(View.VISIBLE);
            rlv_cat2.setVisibility(View.VISIBLE);
            title_cat2.setText(tContents.get(1).getS_name());
            rlv_cat2.setData(tContents.get(1).getAlbums());
            rlv_cat2.getCycleAdapter().notifyDataSetChanged();
        } else {
            cat2_header_layout.setVisibility(View.GONE);
            rlv_cat2.setVisibility(View.GONE);
        }
    }

    @Click(R.id.more_cat1_layout)
    protected void more_cat1_layout() {
        // Opens the album list for the top category, and does nothing when that slot is missing.
        if (tContents != null && tContents.size() >= 1
                && tContents.get(0) != null) {
            AlbumListActivity_.intent(getActivity()).tContent(tContents.get(0)).start();
        }
    }

    @Click(R.id.more_cat2_layout)
    protected void more_cat2_layout() {
        // Same as above for the second category, which needs at least two elements.
        if (tContents != null && tContents.size() >= 2
                && tContents.get(1) != null) {
            AlbumListActivity_.intent(getActivity()).tContent(tContents.get(1)).start();
        }
    }
}
