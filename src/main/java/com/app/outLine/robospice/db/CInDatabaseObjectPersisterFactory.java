package com.app.outLine.robospice.db;

import android.app.Application;

import com.octo.android.robospice.persistence.ormlite.InDatabaseObjectPersisterFactory;

import java.util.List;

/**
 * RoboSpice's database persister on the app's DatabaseHelper, able to create the tables of the
 * classes it handles up front.
 */
public class CInDatabaseObjectPersisterFactory extends InDatabaseObjectPersisterFactory {

    private final DatabaseHelper mDatabaseHelper;

    public CInDatabaseObjectPersisterFactory(Application application, DatabaseHelper databaseHelper, List<Class<?>> classes) {
        super(application, databaseHelper, classes);
        mDatabaseHelper = databaseHelper;
    }

    public void createAllTables() {
        mDatabaseHelper.createTablesIfNotExist(getListHandledClasses());
    }
}
