/*
 * Common base for ORMLite entities that are also read from JSON. It hides the DAO plumbing from
 * Jackson and returns null for id, inner tables and pk_i_id until a subclass overrides them, as
 * TContent does for its key. getIdsFor turns a list of rows into a comma-separated key string.
 */
package com.app.outLine.db.tables;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.TableInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseTable<T, ID> extends BaseDaoEnabled<T, ID> implements Serializable {


    public BaseTable() {
    }

    @JsonIgnore
    public ID getId() {
        return null;
    }

    @JsonIgnore
    public Map<Class, List> getInnerTables() {
        return null;
    }

    public Integer getPk_i_id() {
        return null;
    }

    @Override
    @JsonIgnore
    public void setDao(Dao<T, ID> dao) {
        super.setDao(dao);
    }

    @Override
    @JsonIgnore
    public Dao<T, ID> getDao() {
        return super.getDao();
    }

    @Override
    @JsonIgnore
    public void setOrginalValues(HashMap<FieldType, Object> aOrginalValues) {
        super.setOrginalValues(aOrginalValues);

    }

    @Override
    @JsonIgnore
    public HashMap<FieldType, Object> getOrginalValues() {
        return super.getOrginalValues();
    }

    @Override
    @JsonIgnore
    public void setTableInfo(TableInfo<T, ID> aTableInfo) {

        super.setTableInfo(aTableInfo);
    }

    @Override
    @JsonIgnore
    public FieldType getFieldByColumnName(String aColumnName) {
        return super.getFieldByColumnName(aColumnName);
    }

    @Override
    @JsonIgnore
    public FieldType getFieldByFieldName(String aFieldName) {
        return super.getFieldByFieldName(aFieldName);
    }

    /**
     * Appends each key followed by a comma, then strips the last comma. Keys 3 and 7 give 3,7,
     * while a null or empty list gives an empty string.
     */
    public static String getIdsFor(List<BaseTable> tables) {
        String result = "";
        if (tables != null && !tables.isEmpty()) {
            for (BaseTable table : tables) {
                result += table.getPk_i_id() + ",";
            }
        }
        if (!TextUtils.isEmpty(result)) {
            result = cleanUpCommas(result);
        }
        return result;
    }

    /**
     * Removes at most one trailing comma.
     */
    public static String cleanUpCommas(String string) {
        return (string.endsWith(",") ? string.substring(0, string.length() - 1) :
                string);
    }

}
