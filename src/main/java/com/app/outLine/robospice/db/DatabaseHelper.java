package com.app.outLine.robospice.db;

import android.content.Context;

import com.app.outLine.app.AppSpiceService;
import com.app.outLine.db.DatabaseConfigUtil;
import com.j256.ormlite.table.TableUtils;
import com.octo.android.robospice.persistence.ormlite.RoboSpiceDatabaseHelper;

import java.sql.SQLException;
import java.util.List;

/**
 * The app's single ORMLite helper on DatabaseConfigUtil.db_name; the tables and the RoboSpice
 * cache share it.
 */
public class DatabaseHelper extends RoboSpiceDatabaseHelper {

    private static DatabaseHelper sInstance;

    public DatabaseHelper(Context context) {
        super(context, DatabaseConfigUtil.db_name, DatabaseConfigUtil.db_version);
    }

    /**
     * Called once, from the application's onCreate.
     */
    public static void init(Context context) {
        sInstance = new DatabaseHelper(context);
    }

    public static DatabaseHelper getInstance() {
        return sInstance;
    }

    public static void createTables(Context context) {
        sInstance.createTablesIfNotExist(AppSpiceService.getAllClasses());
    }

    /**
     * A table that fails to create is reported and skipped.
     */
    void createTablesIfNotExist(List<Class<?>> classes) {
        for (Class<?> table : classes) {
            try {
                TableUtils.createTableIfNotExists(getConnectionSource(), table);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }
}
