// Stand-in for the ORMLite fork's BaseForeignCollection: the served ormlite-core 4.48 members (its 6-argument
// constructor, add/addAll/retainAll/clear/update/refresh and getPreparedQuery, which the served Eager- and
// LazyForeignCollection call or inherit), plus the fork's 7-argument constructor with an extra raw where
// statement, getQueryBuilder(), and the fields its subclasses read.
package com.j256.ormlite.dao;

import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.stmt.mapped.MappedPreparedStmt;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.Collection;

public abstract class BaseForeignCollection<T, ID> implements ForeignCollection<T>, Serializable {

    private static final long serialVersionUID = -5158840898186237589L;

    protected final transient Dao<T, ID> dao;
    protected final transient FieldType foreignFieldType;
    protected final transient Object parentId;
    protected transient PreparedQuery<T> preparedQuery;
    private final transient String orderColumn;
    private final transient boolean orderAscending;
    protected final transient Object parent;
    private final transient String whereStatement;

    protected BaseForeignCollection(Dao<T, ID> dao, Object parent, Object parentId, FieldType foreignFieldType,
            String orderColumn, boolean orderAscending) {
        this(dao, parent, parentId, foreignFieldType, orderColumn, orderAscending, null);
    }

    /** whereStatement, when not null, is raw SQL that the rows must also match. */
    protected BaseForeignCollection(Dao<T, ID> dao, Object parent, Object parentId, FieldType foreignFieldType,
            String orderColumn, boolean orderAscending, String whereStatement) {
        this.dao = dao;
        this.parent = parent;
        this.parentId = parentId;
        this.foreignFieldType = foreignFieldType;
        this.orderColumn = orderColumn;
        this.orderAscending = orderAscending;
        this.whereStatement = whereStatement;
    }

    public boolean add(T data) {
        try {
            return addElement(data);
        } catch (SQLException e) {
            throw new IllegalStateException("Could not create data element in dao", e);
        }
    }

    public boolean addAll(Collection<? extends T> collection) {
        boolean changed = false;
        for (T data : collection) {
            try {
                if (addElement(data)) {
                    changed = true;
                }
            } catch (SQLException e) {
                throw new IllegalStateException("Could not create data elements in dao", e);
            }
        }
        return changed;
    }

    public boolean retainAll(Collection<?> collection) {
        if (dao == null) {
            return false;
        }
        boolean changed = false;
        CloseableIterator<T> iterator = closeableIterator();
        try {
            while (iterator.hasNext()) {
                if (!collection.contains(iterator.next())) {
                    iterator.remove();
                    changed = true;
                }
            }
            return changed;
        } finally {
            closeQuietly(iterator);
        }
    }

    public void clear() {
        if (dao == null) {
            return;
        }
        CloseableIterator<T> iterator = closeableIterator();
        try {
            while (iterator.hasNext()) {
                iterator.next();
                iterator.remove();
            }
        } finally {
            closeQuietly(iterator);
        }
    }

    public int update(T data) throws SQLException {
        return dao == null ? 0 : dao.update(data);
    }

    public int refresh(T data) throws SQLException {
        return dao == null ? 0 : dao.refresh(data);
    }

    /** The rows whose foreign column holds parentId (and that match whereStatement), in the given order. */
    protected QueryBuilder<T, ID> getQueryBuilder() throws SQLException {
        SelectArg parentArg = new SelectArg();
        parentArg.setValue(parentId);
        QueryBuilder<T, ID> queryBuilder = dao.queryBuilder();
        if (orderColumn != null) {
            queryBuilder.orderBy(orderColumn, orderAscending);
        }
        Where<T, ID> where = queryBuilder.where().eq(foreignFieldType.getColumnName(), parentArg);
        if (whereStatement != null) {
            where.and().raw(whereStatement);
        }
        return queryBuilder;
    }

    /** Built once from getQueryBuilder(), with the parent set on the statement; null without a dao. */
    protected PreparedQuery<T> getPreparedQuery() throws SQLException {
        if (dao == null) {
            return null;
        }
        if (preparedQuery == null) {
            preparedQuery = getQueryBuilder().prepare();
            if (preparedQuery instanceof MappedPreparedStmt) {
                @SuppressWarnings("unchecked")
                MappedPreparedStmt<T, Object> mappedStmt = (MappedPreparedStmt<T, Object>) preparedQuery;
                mappedStmt.setParentInformation(parent, parentId);
            }
        }
        return preparedQuery;
    }

    private boolean addElement(T data) throws SQLException {
        if (dao == null) {
            return false;
        }
        if (parent != null && foreignFieldType.getFieldValueIfNotDefault(data) == null) {
            foreignFieldType.assignField(data, parent, true, null);
        }
        dao.create(data);
        return true;
    }

    private static void closeQuietly(CloseableIterator<?> iterator) {
        try {
            iterator.close();
        } catch (SQLException e) {
            // nothing to do
        }
    }
}
