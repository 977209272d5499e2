/*
 * Static helpers: one hides the soft keyboard through BaseActivity, one loads an HTML string into
 * a WebView, and one turns dp into pixels.
 */
package com.app.outLine.Utils;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.webkit.WebView;

import com.app.outLine.modules.base.BaseActivity;

public class Utils {

    public static void hideSoftKeyboard(Activity activity) {
        BaseActivity.hideKeyboard(activity);
    }

    public static void InitWebData(WebView webView, String html) {
        // The HTML is read as UTF-8 text/html. With a null base URL, relative paths in it resolve
        // against no site.
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    /**
     * dp in pixels for the context's screen density, rounded.
     */
    public static int getDp(Context context, int dp) {
        // Examples: at density 2.0, 12 dp gives 24 px; at density 1.5, 13 dp gives 19.5, which
        // rounds to 20.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }
}
