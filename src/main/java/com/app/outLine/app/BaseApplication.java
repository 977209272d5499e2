/*
 * Holds process-wide state for the app. On creation it stores itself as sContext, starts the JSON,
 * database and Retrofit helpers, then records the application context. It also builds one shared
 * Jackson ObjectMapper on first use. It keeps a static reference to whichever activity last called
 * setCurrentActivity.
 */
package com.app.outLine.app;

import android.app.Application;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.app.outLine.helpers.ObjectMapperHelper;
import com.app.outLine.helpers.RetrofitHelper;
import com.app.outLine.robospice.db.DatabaseHelper;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import org.androidannotations.annotations.EApplication;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EApplication
public abstract class BaseApplication extends Application {

    protected static String TAG = "NApplication";
    public static Context sContext;
    protected static Context mContext;
    @Pref
    public static MyPrefs_ sMyPrefs;
    private static volatile ObjectMapper mObjectMapper = null;
    private static AppCompatActivity mCurrentActivity = null;

    protected enum TrackerName {APP_TRACKER
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        // sContext is assigned before any helper starts, so code run during their init already
        // sees it. The tables are created only after DatabaseHelper.init has run.
        sContext = this;
        ObjectMapperHelper.init(this);
        DatabaseHelper.init(this);
        DatabaseHelper.createTables(this);
        RetrofitHelper.init(this);
        super.onCreate();
        initVariables();
    }

    protected void initVariables() {
        mContext = getApplicationContext();
    }

    public static ObjectMapper getObjectMapper() {

        // Double-checked lazy creation: the first, unlocked check skips the lock once the mapper
        // exists. The second check stops two threads that both passed the first from building two
        // mappers.
        if (mObjectMapper == null) {
            synchronized (MainApplication.class) {
                if (mObjectMapper == null) {
                    ObjectMapper objectMapper = new ObjectMapper();
                    objectMapper.configure(DeserializationFeature.ADJUST_DATES_TO_CONTEXT_TIME_ZONE, true);

                    // With FAIL_ON_EMPTY_BEANS off, an object with no serializable properties is
                    // written as an empty JSON object instead of throwing.
                    objectMapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
                    // Published only once configured, so no thread gets it half set up.
                    mObjectMapper = objectMapper;
                }
            }
        }

        return mObjectMapper;
    }

    public static AppCompatActivity getCurrentActivity() {
        return mCurrentActivity;
    }

    public static void setCurrentActivity(AppCompatActivity CurrentActivity) {
        mCurrentActivity = CurrentActivity;
    }

}
