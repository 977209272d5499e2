// Stand-in for the ORMLite fork's BaseDaoEnabled: the served ormlite-core 4.48 dao field and setDao/getDao
// (the served BaseDaoImpl calls setDao), plus the fork's original values, table info and field look-ups, which
// read the set table info or else the dao's.
package com.j256.ormlite.misc;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.table.TableInfo;

import java.util.HashMap;

public abstract class BaseDaoEnabled<T, ID> {

    protected transient Dao<T, ID> dao;
    private transient TableInfo<T, ID> tableInfo;
    private transient HashMap<FieldType, Object> orginalValues;

    public void setDao(Dao<T, ID> dao) {
        this.dao = dao;
    }

    public Dao<T, ID> getDao() {
        return dao;
    }

    public void setOrginalValues(HashMap<FieldType, Object> orginalValues) {
        this.orginalValues = orginalValues;
    }

    public HashMap<FieldType, Object> getOrginalValues() {
        return orginalValues;
    }

    public void setTableInfo(TableInfo<T, ID> tableInfo) {
        this.tableInfo = tableInfo;
    }

    /** The field stored in the given column (case ignored, as ORMLite does), or null when there is none. */
    public FieldType getFieldByColumnName(String columnName) {
        return findField(columnName, true);
    }

    /** The field with the given Java name, or null when there is none. */
    public FieldType getFieldByFieldName(String fieldName) {
        return findField(fieldName, false);
    }

    /** Looks in the set table info, else in the dao's; null without either. */
    private FieldType findField(String name, boolean byColumn) {
        TableInfo<T, ID> info = tableInfo != null ? tableInfo : dao != null ? dao.getTableInfo() : null;
        if (info != null) {
            for (FieldType fieldType : info.getFieldTypes()) {
                if (byColumn ? fieldType.getColumnName().equalsIgnoreCase(name) : fieldType.getFieldName().equals(name)) {
                    return fieldType;
                }
            }
        }
        return null;
    }
}
