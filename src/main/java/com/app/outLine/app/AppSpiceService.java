/*
 * Supplies the entity classes for the Spice service layer. getClasses adds the response and table
 * classes only when the list from the parent comes back empty. getAllClasses builds a throwaway
 * instance so the same list can be read without a running service.
 */
package com.app.outLine.app;

import android.app.Application;

import com.app.outLine.api.Response.BaseResponse;
import com.app.outLine.db.tables.TContent;
import com.app.outLine.db.tables.TFiles;
import com.app.outLine.db.tables.TMainContent;
import com.app.outLine.db.tables.TService;

import java.util.List;

public class AppSpiceService extends com.app.outLine.robospice.AppSpiceService {

    @Override
    public List<Class<?>> getClasses() {

        List<Class<?>> classCollection = super.getClasses();
        if (classCollection.isEmpty()) {
            classCollection.add(BaseResponse.class);
            classCollection.add(TContent.class);
            classCollection.add(TMainContent.class);
            classCollection.add(TService.class);
            classCollection.add(TFiles.class);
        }
        return classCollection;
    }

    public static List<Class<?>> getAllClasses() {
        return new AppSpiceService().getClasses();
    }

    /**
     * Left empty, so no database copy step runs here.
     */
    @Override
    protected void checkCopyDataBase(Application application) {

    }

    public interface DatabaseClass {
    }

    public interface DatabaseTableClass {
    }
}
