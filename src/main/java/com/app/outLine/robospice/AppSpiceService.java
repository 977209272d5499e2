/*
 * Configures the RoboSpice service with four worker threads, no default notification and a custom
 * listener notifier. Its cache is backed by a database persister over a static list of classes.
 */
package com.app.outLine.robospice;

import android.app.Application;
import android.app.Notification;
import android.util.Log;

import com.app.outLine.robospice.db.CInDatabaseObjectPersisterFactory;
import com.app.outLine.robospice.db.DatabaseHelper;
import com.app.outLine.robospice.interfaces.MyRequestListenerNotifier;
import com.octo.android.robospice.SpiceService;
import com.octo.android.robospice.persistence.CacheManager;
import com.octo.android.robospice.request.notifier.RequestListenerNotifier;

import java.util.ArrayList;
import java.util.List;

public class AppSpiceService extends SpiceService {

    private static final int WEBSERVICES_TIMEOUT = 10000;
    /**
     * Static, so every service instance reads the same list.
     */
    public static List<Class<?>> sClassCollection;

    public AppSpiceService() {

        getClasses();
    }

    @Override
    public int getThreadCount() {
        return 4;
    }

    @Override
    public Notification createDefaultNotification() {
        return null;
    }

    /**
     * Final, so subclasses customise through checkCopyDataBase, which runs first; all tables are
     * created before the cache manager is handed back.
     */
    @Override
    public final CacheManager createCacheManager(Application application) {
        checkCopyDataBase(application);
        CacheManager cacheManager = new CacheManager();

        final CInDatabaseObjectPersisterFactory inDatabaseObjectPersisterFactory = new CInDatabaseObjectPersisterFactory(application, DatabaseHelper.getInstance(), getClasses());
        cacheManager.addPersister(inDatabaseObjectPersisterFactory);
        Log.i("createCacheManager","before createAllTables");
        inDatabaseObjectPersisterFactory.createAllTables();
        return cacheManager;
    }

    @Override
    protected RequestListenerNotifier createRequestRequestListenerNotifier() {
        return new MyRequestListenerNotifier(getApplication());
    }

    protected void checkCopyDataBase(Application application) {

    }

    /**
     * Creates the shared static list on first use, or swaps an empty one for a new empty list; the
     * constructor calls it so the list exists before createCacheManager.
     */
    public List<Class<?>> getClasses() {
        if (sClassCollection == null || (sClassCollection != null && sClassCollection.isEmpty())) {
            sClassCollection = new ArrayList<>();

        }
        return sClassCollection;
    }
}
