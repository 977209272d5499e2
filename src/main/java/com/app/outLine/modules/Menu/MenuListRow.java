/*
 * Row view for one side-menu entry. bindViews shows the entry's name and icon. A tap first calls
 * Back on a HomeActivity host, then runs the action that matches the item's enum string. Matching
 * compares each MenuEnum value with getMenu_Enum case-insensitively. An item that matches nothing
 * only triggers the Back step.
 */
package com.app.outLine.modules.Menu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.outLine.R;
import com.app.outLine.app.MainApplication;
import com.app.outLine.db.tables.MenuItem;
import com.app.outLine.modules.About.AboutActivity_;
import com.app.outLine.modules.Home.HomeActivity;
import com.mellevia.recycleview.ViewBinder;

import org.androidannotations.annotations.EView;
import org.androidannotations.annotations.ViewById;

@EView
public class MenuListRow extends LinearLayout implements ViewBinder<Object>,
		View.OnClickListener {

	Context context;
	MenuItem menuItem;

	@ViewById(R.id.item_title)
	protected TextView title;

	@ViewById(R.id.image_icon)
	protected ImageView image;

	AlertDialog dialog;

	public MenuListRow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		Init();
	}

	public MenuListRow(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		Init();
	}

	private void Init() {
		this.setOnClickListener(this);
	}

	@Override
	public void bindViews(Object obj, int position) {
		menuItem = (MenuItem) obj;
		if (menuItem != null) {
			title.setText(menuItem.getMenu_Name());
			image.setImageResource(menuItem.getMenu_Icon());
		}
	}

	@Override
	public void onClick(View v) {
		// Back runs before any action and for every item, including a null one.
		if (getContext() instanceof HomeActivity) {
			((HomeActivity) getContext()).onBackPressed();
		}

		if (menuItem != null) {
			// Changing the language goes through a confirmation dialog from MainApplication.Toast.
			// The Runnable holds the actual changeLanguage call.
			if (MenuItem.MenuEnum.CHANGE_LANGUAGE.getValue().equalsIgnoreCase(
					menuItem.getMenu_Enum())) {
				// dialog button flags: 3 shows both confirm and cancel buttons
				MainApplication.Toast(
						getContext().getString(R.string.change_language_title),
						getContext().getString(R.string.change_language_message),
						new Runnable() {
							@Override
							public void run() {
								MainApplication.changeLanguage(getContext());
							}
						}, 3);
            }else if (MenuItem.MenuEnum.ABOUT_US.getValue().equalsIgnoreCase(menuItem.getMenu_Enum())) {
				AboutActivity_.intent(getContext()).start();
            }else if (MenuItem.MenuEnum.CALL_US.getValue().equalsIgnoreCase(menuItem.getMenu_Enum())) {
                // ACTION_DIAL opens the dialer with the stored mobile number filled in, without
                // placing the call. Uri.fromParts escapes the number as needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel",MainApplication.sMyPrefs.MobileNumber().get(), null));
				getContext().startActivity(intent);
            }else if (MenuItem.MenuEnum.CONTACT_US.getValue().equalsIgnoreCase(menuItem.getMenu_Enum())) {
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO,Uri.fromParts("mailto",MainApplication.sMyPrefs.Email().get(), null));
                // The message body starts with five line separators and then the from_application
                // text. This leaves blank lines above that signature line.
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                        System.getProperty("line.separator")+System.getProperty("line.separator")
                                +System.getProperty("line.separator")+System.getProperty("line.separator")
                                +System.getProperty("line.separator") + getResources().getString(R.string.from_application));
                // A chooser lets the user pick the mail app, titled with send_email_via.
                getContext().startActivity(Intent.createChooser(emailIntent, getResources()
                        .getString(R.string.send_email_via)));
            }else if (MenuItem.MenuEnum.SHARE_THE_APPLICATION.getValue().equalsIgnoreCase(menuItem.getMenu_Enum())) {
				// If the stored share link is null or empty, sharing is skipped entirely.
				if (TextUtils.isEmpty(MainApplication.sMyPrefs.ShareLink().get())) return;
				String txtApp = "";
				String aliasName = getContext().getString(R.string.download_application);
				String url = MainApplication.sMyPrefs.ShareLink().get();
				// The shared text is the download_application label, a newline, the link and a
				// final newline. For example, label "Get it" with link L gives "Get it\nL\n".
				txtApp = aliasName + "\n" + url + "\n";
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT, txtApp);
				sendIntent.setType("text/plain");
				getContext().startActivity(Intent.createChooser(sendIntent,getContext().getString(R.string.share_txt)));
			}
		}
	}

}
