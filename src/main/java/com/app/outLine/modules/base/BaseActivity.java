/*
 * Base for the app's AndroidAnnotations activities. Each instance owns a SpiceManager, built in
 * the constructor, started against the activity in onCreate and stopped in onDestroy. The activity
 * registers itself with MainApplication on creation and on each resume. It offers three hooks:
 * preAfterViews at the end of onCreate, then onAfterViews and postAfterViews after view injection.
 * It also keeps one reusable progress dialog and static keyboard, status bar and digit helpers.
 */
package com.app.outLine.modules.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.app.outLine.Utils.MyContextWrapper;
import com.app.outLine.Utils.Utils;
import com.app.outLine.app.AppSpiceService;
import com.app.outLine.app.MainApplication;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.octo.android.robospice.SpiceManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EActivity;

@EActivity
public abstract class BaseActivity extends AppCompatActivity {
    private static final String TAG = BaseActivity.class.getSimpleName();
    @App
    protected MainApplication mApp;
    // Used to starting a network request
    protected SpiceManager mSpiceManager;
    public int selectedMainService = -1;
    private ProgressDialog mEmptyProgress;
    public FirebaseRemoteConfig mFirebaseRemoteConfig;

    /**
     * Runs before onCreate, so every resource lookup in the activity already goes through the
     * wrapper built from MainApplication's language.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase, MainApplication.getLang(MainApplication.sContext)));
    }

    public BaseActivity() {

        mSpiceManager = new SpiceManager(AppSpiceService.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before content is added, hence this call comes before
        // super.onCreate and any view injection.
        requestWindowFeature(Window.FEATURE_CONTENT_TRANSITIONS);

        super.onCreate(savedInstanceState);
        MainApplication.setBaseActivity(this);
        mEmptyProgress = new ProgressDialog(this);
        mSpiceManager.start(this);
        preAfterViews();

    }

    @Override
    protected void onDestroy() {
        // A progress dialog still showing would outlive the window it belongs to.
        hideEmptyProgress();
        super.onDestroy();
        // A failure while stopping the manager is printed and ignored, so it cannot break
        // destruction.
        try {
            if (mSpiceManager.isStarted()) {
                mSpiceManager.shouldStop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Utils.hideSoftKeyboard(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering again on resume, not only in onCreate, makes a returning activity the
        // registered one again.
        MainApplication.setBaseActivity(this);
    }

    /**
     * AndroidAnnotations invokes this after view injection; subclasses override the two hooks
     * instead of this method.
     */
    @AfterViews
    protected void onAfterViewsAnnotation() {
        onAfterViews();
        postAfterViews();
    }

    protected void preAfterViews() {

    }

    protected void onAfterViews() {

    }

    protected void postAfterViews() {

    }


    public SpiceManager getSpiceManager() {
        return mSpiceManager;
    }

    /**
     * The message is replaced even when the dialog is already up, and show is skipped then, so
     * repeated calls update one dialog.
     */
    public void showProgress(String content) {
        mEmptyProgress.setMessage(content);
        if (!mEmptyProgress.isShowing()) {
            mEmptyProgress.show();
        }
    }

    public void hideEmptyProgress() {

        if (mEmptyProgress.isShowing()) {
            mEmptyProgress.dismiss();
        }
    }

    /**
     * setStatusBarColor only paints the bar when the window draws system bar backgrounds and is
     * not translucent, hence the two flag changes; below API 21 the call does nothing.
     */
    @TargetApi(21)
    public void statusbarColor(@ColorInt int res) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();

            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            window.setStatusBarColor(res);
        }
    }


    /**
     * Maps each Arabic-Indic digit to its ASCII digit and drops Arabic and Latin commas, for
     * example "١٢،٥" becomes "125".
     */
    public static String convertNumberToEN(String text_number) {
        text_number = "" + text_number;
        text_number = text_number.replaceAll("١", "1");
        text_number = text_number.replaceAll("٢", "2");
        text_number = text_number.replaceAll("٣", "3");
        text_number = text_number.replaceAll("٤", "4");
        text_number = text_number.replaceAll("٥", "5");
        text_number = text_number.replaceAll("٦", "6");
        text_number = text_number.replaceAll("٧", "7");
        text_number = text_number.replaceAll("٨", "8");
        text_number = text_number.replaceAll("٩", "9");
        text_number = text_number.replaceAll("٠", "0");
        text_number = text_number.replaceAll("/+/", "+");
        text_number = text_number.replaceAll("،", "");
        text_number = text_number.replaceAll(",", "");
        return text_number;
    }

    /**
     * Reads the platform dimension named status_bar_height; yields 0 below KitKat or when the
     * identifier lookup finds no resource.
     */
    public int getStatusBarHeight() {
        int result = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Resources resources = getResources();
            int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = resources.getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    /**
     * Does nothing for a null activity or one without a window or decor view; otherwise hides the
     * soft input tied to the decor view's window token.
     */
    public static void hideKeyboard(Activity activity) {

        if (activity != null && activity.getWindow() != null && activity.getWindow().getDecorView() != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
}
