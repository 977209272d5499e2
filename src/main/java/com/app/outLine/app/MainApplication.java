package com.app.outLine.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.widget.TextView;
import android.widget.Toast;

import com.app.outLine.Utils.Utils;
import com.app.outLine.api.ApiConfig;
import com.app.outLine.helpers.RetrofitHelper;
import com.app.outLine.modules.Home.HomeActivity_;
import com.app.outLine.modules.base.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.androidannotations.annotations.EApplication;

/**
 * The application: server address, screen width, image loader, toasts and dialogs, and the app
 * language (ar or en), kept in the default shared preferences under LANG.
 */
@EApplication
public class MainApplication extends BaseApplication {

    private static final String LANG = "lang";
    public static ImageLoader mImageLoader;
    public static Typeface typeface = Typeface.DEFAULT_BOLD;

    @Override
    public void onCreate() {
        // sMyPrefs is already set by MainApplication_ when this runs.
        super.onCreate();
        RetrofitHelper.setServerUrl(ApiConfig.API_URL);
        RetrofitHelper.build();
        sMyPrefs.Screenwidth().put(getResources().getDisplayMetrics().widthPixels);
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        mImageLoader = ImageLoader.getInstance();
        mImageLoader.init(new ImageLoaderConfiguration.Builder(this).defaultDisplayImageOptions(options).build());
    }

    public static void Toast(String message) {
        Toast.makeText(sContext, message, Toast.LENGTH_LONG).show();
    }

    /**
     * type 1 is an error (red background), 2 a success (green background).
     */
    public static void Toast(String message, int type) {
        TextView view = new TextView(sContext);
        int padding = Utils.getDp(sContext, 12);
        view.setPadding(padding, padding, padding, padding);
        view.setText(message);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(type == 1 ? 0xFFD32F2F : 0xFF388E3C);
        Toast toast = Toast.makeText(sContext, message, Toast.LENGTH_LONG);
        toast.setView(view);
        toast.show();
    }

    /**
     * A dialog on the current activity. buttons are flags: 1 adds the confirm button, which runs
     * onConfirm, and 2 the cancel button, so 3 shows both.
     */
    public static void Toast(String title, String message, final Runnable onConfirm, int buttons) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getCurrentActivity()).setTitle(title).setMessage(message);
        if ((buttons & 1) != 0) {
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onConfirm.run();
                }
            });
        }
        if ((buttons & 2) != 0)
            builder.setNegativeButton(android.R.string.cancel, null);
        builder.show();
    }

    /**
     * Stores the other language and reopens the home screen in a new task, so every screen is
     * built again in that language.
     */
    public static void changeLanguage(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(LANG, ISlocaleArabic(context) ? "en" : "ar").apply();
        Intent intent = new Intent(context, HomeActivity_.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * The stored language; without one, "ar" on an Arabic device and "en" otherwise.
     */
    public static String getLang(Context context) {
        String device = Resources.getSystem().getConfiguration().locale.getLanguage();
        return PreferenceManager.getDefaultSharedPreferences(context).getString(LANG, "ar".equals(device) ? "ar" : "en");
    }

    public static boolean ISlocaleArabic(Context context) {
        return "ar".equals(getLang(context));
    }

    public static void setBaseActivity(BaseActivity activity) {
        setCurrentActivity(activity);
    }
}
