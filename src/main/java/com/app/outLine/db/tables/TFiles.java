/*
 * Maps one record both to a JSON payload through Jackson and to a local ORMLite table, with each
 * JSON key and column name held in shared constants. A lazily created, shared DAO backs the
 * Jackson factory, which looks up the id in the DAO's object cache so that a parsed record and an
 * already cached database object become the same instance. If any step of that lookup throws, the
 * factory falls back to a new detached instance. Static helpers build a paged query ordered newest
 * first and load one row by id. Equality and hashing use only the id, so the id must be set before
 * either is called.
 */
package com.app.outLine.db.tables;

import android.util.Log;

import com.app.outLine.robospice.db.DatabaseHelper;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Unknown JSON keys are skipped instead of making deserialization fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "TFiles")
public class TFiles extends BaseTable<TFiles, Integer> implements Serializable {

    public static final String JSON_PK_I_ID = "pk_i_id";
    public static final String COLUMN_PK_I_ID = "pk_i_id";

    public static final String JSON_s_name = "s_name";
    public static final String COLUMN_s_name = "s_name";

    public static final String JSON_s_image = "s_image";
    public static final String COLUMN_s_image = "s_image";

    public static final String JSON_i_count = "i_count";
    public static final String COLUMN_i_count = "i_count";

    public static final String JSON_b_enabled = "b_enabled";
    public static final String COLUMN_b_enabled = "b_enabled";

    public static final String JSON_DT_CREATED_DATE = "dt_created_date";
    public static final String COLUMN_DT_CREATED_DATE = "dt_created_date";

    public static final String JSON_DT_MODIFIED_DATE = "dt_modified_date";
    public static final String COLUMN_DT_MODIFIED_DATE = "dt_modified_date";

    /**
     * Assigned once inside getDaoInstance; volatile so other threads see the assigned DAO after
     * the unlocked null check.
     */
    @JsonIgnore
    private static volatile Dao<TFiles, Integer> sDao;

    /**
     * The id comes from the payload rather than from the database, so it must be set before the
     * row is created.
     */
    @JsonProperty(JSON_PK_I_ID)
    @DatabaseField(columnName = COLUMN_PK_I_ID, generatedId = false, id = true)
    private Integer pk_i_id;

    @JsonProperty(JSON_s_name)
    @DatabaseField(columnName = COLUMN_s_name)
    private String s_name;

    @JsonProperty(JSON_s_image)
    @DatabaseField(columnName = COLUMN_s_image)
    private String s_image;

    @JsonProperty(JSON_i_count)
    @DatabaseField(columnName = COLUMN_i_count)
    private int i_count;

    @JsonProperty(JSON_b_enabled)
    @DatabaseField(columnName = COLUMN_b_enabled)
    private boolean b_enabled;

    /**
     * Stored as epoch milliseconds in the table but read and written in JSON as text in the
     * pattern below.
     */
    @JsonProperty(JSON_DT_CREATED_DATE)
    @DatabaseField(columnName = COLUMN_DT_CREATED_DATE, dataType = DataType.DATE_LONG)
    @JsonFormat(shape = JsonFormat.Shape.STRING,
            pattern = "yyyy-MM-dd HH:mm:ss", locale = "US")
    private Date dt_created_date;


    @JsonProperty(JSON_DT_MODIFIED_DATE)
    @DatabaseField(columnName = COLUMN_DT_MODIFIED_DATE, dataType = DataType.DATE_LONG)
    @JsonFormat(shape = JsonFormat.Shape.STRING,
            pattern = "yyyy-MM-dd HH:mm:ss", locale = "US")
    private Date dt_modified_date;

    /**
     * Nested records from the "albums" key; it has no DatabaseField, so it is never persisted.
     */
    @JsonProperty("albums")
    List<TFiles> albums;

    public TFiles() {
        // all persisted classes must define a no-arg constructor with at
        // least package
        // visibility
    }

    public TFiles(Integer pk_i_id) {
        super();
        this.pk_i_id = pk_i_id;
    }

    /**
     * Jackson calls this with the id alone and then fills the remaining properties on whatever
     * object it returns. A later payload with the same id therefore updates the cached instance in
     * place.
     */
    @JsonCreator
    public static TFiles factory(@JsonProperty(JSON_PK_I_ID) Integer id) {
        TFiles lObject;
        try {
            Dao<TFiles, Integer> lDao = getDaoInstance();
            lObject = lDao.getObjectCache().get(TFiles.class, id);
            if (lObject == null) {
                lObject = new TFiles(id);
                // Registers the new object so that later lookups by the same id return it.
                lDao.getObjectCache().put(getDaoInstance().getTableInfo(), id, lObject);
            }
        } catch (Exception e) {
            // Reached if the DAO cannot be obtained or the cache call throws, for example when no
            // object cache is configured. The returned object is not registered.
            lObject = new TFiles(id);
        }
        return lObject;
    }

    /**
     * Double-checked locking: the lock is taken only while sDao is still null, and the second
     * check stops two threads from both assigning it.
     */
    @JsonIgnore
    public static Dao<TFiles, Integer> getDaoInstance() throws Exception {
        if (sDao == null) {
            synchronized (TFiles.class) {
                if (sDao == null) {
                    sDao = DatabaseHelper.getInstance().getDao(TFiles.class);
                }
            }
        }
        return sDao;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TFiles)) return false;

        TFiles tItem = (TFiles) o;

        // Throws NullPointerException when this object's id is null. A null id on the other object
        // only gives false.
        if (!pk_i_id.equals(tItem.pk_i_id)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Throws NullPointerException when the id is null, so objects without an id cannot be put
        // in hash-based collections.
        return pk_i_id.hashCode();
    }

    @Override
    public Integer getPk_i_id() {
        return pk_i_id;
    }

    public void setPk_i_id(Integer pk_i_id) {
        this.pk_i_id = pk_i_id;
    }

    public String getS_name() {
        return s_name;
    }

    public void setS_name(String s_name) {
        this.s_name = s_name;
    }

    public String getS_image() {
        return s_image;
    }

    public void setS_image(String s_image) {
        this.s_image = s_image;
    }

    public int getI_count() {
        return i_count;
    }

    public void setI_count(int i_count) {
        this.i_count = i_count;
    }

    public boolean isB_enabled() {
        return b_enabled;
    }

    public void setB_enabled(boolean b_enabled) {
        this.b_enabled = b_enabled;
    }

    public Date getDt_created_date() {
        return dt_created_date;
    }

    public void setDt_created_date(Date dt_created_date) {
        this.dt_created_date = dt_created_date;
    }

    public Date getDt_modified_date() {
        return dt_modified_date;
    }

    public void setDt_modified_date(Date dt_modified_date) {
        this.dt_modified_date = dt_modified_date;
    }

    public List<TFiles> getAlbums() {
        return albums;
    }

    public void setAlbums(List<TFiles> albums) {
        this.albums = albums;
    }

    /**
     * Pages start at 1. For example, pageNum 3 with pageSize 20 gives offset 40 and limit 20, and
     * the rows come newest created first. Returns null if the DAO cannot be obtained.
     */
    public static QueryBuilder queryForAll(int pageNum, int pageSize) {
        QueryBuilder<TFiles, Integer> qp = null;
        try {
            qp = TFiles.getDaoInstance().queryBuilder();
            qp.offset((pageNum - 1) * pageSize);
            qp.limit(pageSize);
            qp.orderBy(COLUMN_DT_CREATED_DATE, false);

            // Logs the generated SQL so the paging clauses can be checked.
            Log.i("queryForTopics", qp.prepareStatementString());
        } catch (
                Exception e
                ) {
            e.printStackTrace();
        }

        return qp;
    }

    /**
     * Returns null both when no row has this id and when the lookup throws.
     */
    public static TFiles GetContentByID(int id) {
        TFiles tFile = null;
        try {
            tFile = TFiles.getDaoInstance().queryForId(id);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return tFile;
    }
}
