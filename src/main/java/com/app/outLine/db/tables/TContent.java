/*
 * Maps one content record both to the TContent table through ORMLite and to JSON through Jackson,
 * using the same names for columns and JSON keys. Jackson builds each object through factory,
 * which returns the instance already held in the DAO's object cache for that key. Repeated JSON
 * for one key therefore fills one shared object. The DAO is created once and reused by factory and
 * by the two static queries, which read a page ordered by creation date or a single row by key.
 */
package com.app.outLine.db.tables;

import android.util.Log;

import com.app.outLine.db.DatabaseConfigUtil;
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

@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = TContent.TABLE_NAME)
public class TContent extends BaseTable<TContent, Integer> implements Serializable {

    public static final String TABLE_NAME = "TContent";

    public static final String JSON_PK_I_ID = "pk_i_id";
    public static final String COLUMN_PK_I_ID = "pk_i_id";
    /**
     * Primary key of the table and the key used by factory, equals and hashCode.
     */
    @JsonProperty(JSON_PK_I_ID)
    @DatabaseField(columnName = COLUMN_PK_I_ID, id = true)
    private Integer pk_i_id;

    public static final String JSON_s_name = "s_name";
    public static final String COLUMN_s_name = "s_name";
    @JsonProperty(JSON_s_name)
    @DatabaseField(columnName = COLUMN_s_name)
    private String s_name;

    public static final String JSON_s_image = "s_image";
    public static final String COLUMN_s_image = "s_image";
    @JsonProperty(JSON_s_image)
    @DatabaseField(columnName = COLUMN_s_image)
    private String s_image;

    public static final String JSON_i_count = "i_count";
    public static final String COLUMN_i_count = "i_count";
    @JsonProperty(JSON_i_count)
    @DatabaseField(columnName = COLUMN_i_count)
    private int i_count;

    public static final String JSON_b_enabled = "b_enabled";
    public static final String COLUMN_b_enabled = "b_enabled";
    @JsonProperty(JSON_b_enabled)
    @DatabaseField(columnName = COLUMN_b_enabled)
    private boolean b_enabled;

    public static final String JSON_DT_CREATED_DATE = "dt_created_date";
    public static final String COLUMN_DT_CREATED_DATE = "dt_created_date";
    /**
     * Dates arrive in JSON as strings in DATE_FORMAT with US locale and are stored in the column
     * as long millisecond values.
     */
    @JsonFormat(locale = "US", shape = JsonFormat.Shape.STRING, pattern = DatabaseConfigUtil.DATE_FORMAT)
    @JsonProperty(JSON_DT_CREATED_DATE)
    @DatabaseField(columnName = COLUMN_DT_CREATED_DATE, dataType = DataType.DATE_LONG)
    private Date dt_created_date;

    public static final String JSON_DT_MODIFIED_DATE = "dt_modified_date";
    public static final String COLUMN_DT_MODIFIED_DATE = "dt_modified_date";
    @JsonFormat(locale = "US", shape = JsonFormat.Shape.STRING, pattern = DatabaseConfigUtil.DATE_FORMAT)
    @JsonProperty(JSON_DT_MODIFIED_DATE)
    @DatabaseField(columnName = COLUMN_DT_MODIFIED_DATE, dataType = DataType.DATE_LONG)
    private Date dt_modified_date;

    /**
     * Has no DatabaseField, so albums is filled from JSON only and is not stored in the table.
     */
    @JsonProperty("albums")
    List<TContent> albums;

    @JsonCreator
    public static TContent factory(@JsonProperty(JSON_PK_I_ID) Integer id) {
        TContent lObject;
        try {
            Dao<TContent, Integer> lDao = TContent.getDaoInstance();
            // The cache lookup runs before the other JSON fields are set. On a hit the existing
            // object is returned, and Jackson then overwrites its fields with the new values.
            if ((lObject = lDao.getObjectCache().get(TContent.class, id)) == null) {
                lObject = new TContent(id);
                // A new object is put in the cache under its key, so a later factory call with the
                // same key returns this same instance.
                lDao.getObjectCache().put(TContent.getDaoInstance().getTableInfo(), id, lObject);
            }
        } catch (Exception e) {
            // On any failure, such as the DAO or its cache being unavailable, a fresh uncached
            // object is returned so parsing still completes.
            lObject = new TContent(id);
        }
        return lObject;
    }

    /**
     * Volatile plus the double check in getDaoInstance lets threads read the DAO without locking
     * once it is set, while only one thread creates it.
     */
    @JsonIgnore
    private static volatile Dao<TContent, Integer> sDao;

    /**
     * Callers must handle the checked Exception. The DAO comes from DatabaseHelper on the first
     * call, and the same object is returned after that.
     */
    @JsonIgnore
    public static Dao<TContent, Integer> getDaoInstance() throws Exception {
        if (sDao == null) {
            synchronized (TContent.class) {
                if (sDao == null) {
                    sDao = DatabaseHelper.getInstance().getDao(TContent.class);
                }
            }
        }
        return sDao;
    }

    public TContent() {
    }

    public TContent(Integer pk_i_id) {
        this.pk_i_id = pk_i_id;
    }

    /**
     * Two objects are equal exactly when their pk_i_id values are equal; hashCode uses the same
     * field, so hashed collections stay consistent.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TContent))
            return false;

        TContent tItem = (TContent) o;
        return pk_i_id.equals(tItem.pk_i_id);
    }

    @Override
    public int hashCode() {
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

    public List<TContent> getAlbums() {
        return albums;
    }

    public void setAlbums(List<TContent> albums) {
        this.albums = albums;
    }

    /**
     * Returns a query builder for one page of contents, newest first.
     */
    public static QueryBuilder queryForAll(int pageNum, int pageSize) {
        QueryBuilder<TContent, Integer> qp = null;
        try {
            qp = TContent.getDaoInstance().queryBuilder();
            // Pages start at 1: pageNum 3 with pageSize 20 skips 40 rows and returns rows 41 to
            // 60.
            qp.offset((pageNum - 1) * pageSize);
            qp.limit(pageSize);
            qp.orderBy(TContent.COLUMN_DT_CREATED_DATE, false);
            Log.i("queryForTopics", qp.prepareStatementString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns null if getting the DAO or building the query throws; the stack trace is printed
        // and nothing is rethrown.
        return qp;
    }


    /**
     * Returns the row with this key, or null when none exists or the lookup throws.
     */
    public static TContent GetContentByID(int id) {
        TContent tContent = null;
        try {
            tContent = TContent.getDaoInstance().queryForId(id);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return tContent;
    }

}
