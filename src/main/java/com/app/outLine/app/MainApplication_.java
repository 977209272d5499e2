package com.app.outLine.app;

public final class MainApplication_
    extends MainApplication
{

    private static MainApplication INSTANCE_;

    /**
     * The running application, set at the start of onCreate; null before that.
     */
    public static MainApplication getInstance() {
        return INSTANCE_;
    }

    @Override
    public void onCreate() {
        INSTANCE_ = this;
        // The @Pref field is set before super.onCreate, so the application's own start can use it.
        init_();
        super.onCreate();
    }

    private void init_() {
        sMyPrefs = new MyPrefs_(this);
    }

}
