/*
 * Side menu fragment. It builds a fixed list of five entries: about, call, contact, language and
 * share. Each entry has a label from string resources and an icon, and the entries are shown in a
 * vertical list through a CycleAdapter with row_menu_item rows. initMenuItem must run before
 * InitRecyclerView, because the adapter is handed the list that initMenuItem creates.
 */
package com.app.outLine.modules.Menu;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.outLine.R;
import com.app.outLine.Utils.Utils;
import com.app.outLine.db.tables.MenuItem;
import com.app.outLine.modules.Home.HomeActivity;
import com.app.outLine.modules.base.BaseFragment;
import com.mellevia.recycleview.CycleAdapter;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_meun)
public class MenuFragment extends BaseFragment {

	@ViewById(R.id.recycler)
	RecyclerView recycler;
	@ViewById(R.id.toolbar_and_statusbar_layout)
	View toolbar_and_statusbar_layout;

	CycleAdapter adapter;
	List<MenuItem> menuItems;
	public static String UpdateList = "UpdateList";

	@AfterViews
	protected void AfterViews() {
		// The toolbar height is set to the pixel value that Utils.getDp returns for 50, by writing
		// directly to the existing layout params.
		toolbar_and_statusbar_layout.getLayoutParams().height = Utils.getDp(
				getActivity(), 50);
		initMenuItem();
		InitRecyclerView();
	}

	private void InitRecyclerView() {
		recycler.setHasFixedSize(true);
		LinearLayoutManager llm = new LinearLayoutManager(getActivity());
		// Item animations are turned off, and fixed size tells the RecyclerView that content
		// changes won't alter its own size.
		recycler.setItemAnimator(null);
		recycler.setLayoutManager(llm);
		adapter = new CycleAdapter();
		adapter.setRowItemResId(R.layout.row_menu_item);
		adapter.setData(menuItems);
		recycler.setAdapter(adapter);
	}

	private void initMenuItem() {
		menuItems = new ArrayList<>();

		MenuItem itemAbout = new MenuItem(
				this.getResources().getString(R.string.about_us),
				R.drawable.ic_menu_about, MenuItem.MenuEnum.ABOUT_US);
		MenuItem itemCall = new MenuItem(
				this.getResources().getString(R.string.call_us),
				R.drawable.ic_menu_call_us, MenuItem.MenuEnum.CALL_US);
		MenuItem itemContact = new MenuItem(
				this.getResources().getString(R.string.contact_us),
				R.drawable.ic_menu_contact_us, MenuItem.MenuEnum.CONTACT_US);
		MenuItem itemLanguage = new MenuItem(
				this.getResources().getString(R.string.change_language),
				R.drawable.ic_menu_lang, MenuItem.MenuEnum.CHANGE_LANGUAGE);
		MenuItem itemShareTheApp = new MenuItem(
				this.getResources().getString(R.string.share_the_application),
				R.drawable.ic_menu_share, MenuItem.MenuEnum.SHARE_THE_APPLICATION);

		// The order of these adds is the order the entries appear in the menu.
		menuItems.add(itemAbout);
		menuItems.add(itemCall);
		menuItems.add(itemContact);
		menuItems.add(itemLanguage);
		menuItems.add(itemShareTheApp);
	}

	@Click(R.id.close_icon)
	protected void close_icon() {
		// The close icon only acts when the fragment is hosted by HomeActivity; otherwise the tap
		// does nothing.
		if (getContext() instanceof HomeActivity) {
			((HomeActivity) getContext()).onBackPressed();
		}
	}
}
