/*
 * Shows the about text kept in MainApplication preferences in a WebView under a toolbar titled
 * from the about_us string, with a back button.
 */
package com.app.outLine.modules.About;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.app.outLine.R;
import com.app.outLine.Utils.Utils;
import com.app.outLine.app.MainApplication;
import com.app.outLine.modules.base.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_about)
public class AboutActivity extends BaseActivity {
    @ViewById(R.id.status_bar)
    protected View status_bar;

    @ViewById(R.id.toolbar_title)
    protected TextView toolbar_title;

    @ViewById(R.id.webview)
    WebView webview;

    String mOldIds = "";

    @AfterViews
    protected void AfterViews() {
        // Sizes the status bar spacer to the real status bar height; AfterViews runs after the
        // annotated views are bound, so they are non-null here.
        status_bar.getLayoutParams().height = getStatusBarHeight();

        Utils.hideSoftKeyboard(this);

        toolbar_title.setText(R.string.about_us);

        // An unset preference yields an empty string.
        Utils.InitWebData(webview, MainApplication.sMyPrefs.AboutApp().getOr(""));

    }

    @Click(R.id.toolbar_back)
    protected void toolbar_back() {
        super.onBackPressed();
    }

}
