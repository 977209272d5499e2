package com.app.outLine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.app.outLine.app.AppSpiceService;
import com.app.outLine.helpers.RetrofitHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import backend.BackendServer;

/**
 * The host's part of a run (what a device and the real server would do): the stand-in server, the
 * main thread named as on a device, and AppSpiceService bound for every SpiceManager.
 */
public final class AppHost {

    private static BackendServer sServer;

    private AppHost() {
    }

    public static BackendServer start() {
        Thread.currentThread().setName("main");
        if (sServer == null) {
            sServer = BackendServer.start(null);
        }
        RetrofitHelper.setServerUrl(sServer.url());
        RetrofitHelper.build();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, AppSpiceService.class);
        AppSpiceService service = Robolectric.setupService(AppSpiceService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, AppSpiceService.class), service.onBind(intent));
        shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true);
        return sServer;
    }

    /** Runs the main looper until the condition holds (the app's requests answer on other threads). */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
