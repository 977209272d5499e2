// Stand-in for the ORMLite fork's Dao: the served ormlite-core 4.48 interface (every member, since the served
// BaseDaoImpl, RuntimeExceptionDao and robospice-ormlite call them) plus the fork's getTableInfo(), which the
// served BaseDaoImpl already implements.
package com.j256.ormlite.dao;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.GenericRowMapper;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.PreparedUpdate;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.support.DatabaseConnection;
import com.j256.ormlite.support.DatabaseResults;
import com.j256.ormlite.table.ObjectFactory;
import com.j256.ormlite.table.TableInfo;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public interface Dao<T, ID> extends CloseableIterable<T> {
    T queryForId(ID id) throws SQLException;
    T queryForFirst(PreparedQuery<T> preparedQuery) throws SQLException;
    List<T> queryForAll() throws SQLException;
    List<T> queryForEq(String columnName, Object value) throws SQLException;
    List<T> queryForMatching(T data) throws SQLException;
    List<T> queryForMatchingArgs(T data) throws SQLException;
    List<T> queryForFieldValues(Map<String, Object> fieldValues) throws SQLException;
    List<T> queryForFieldValuesArgs(Map<String, Object> fieldValues) throws SQLException;
    T queryForSameId(T data) throws SQLException;
    QueryBuilder<T, ID> queryBuilder();
    UpdateBuilder<T, ID> updateBuilder();
    DeleteBuilder<T, ID> deleteBuilder();
    List<T> query(PreparedQuery<T> preparedQuery) throws SQLException;
    int create(T data) throws SQLException;
    T createIfNotExists(T data) throws SQLException;
    CreateOrUpdateStatus createOrUpdate(T data) throws SQLException;
    int update(T data) throws SQLException;
    int updateId(T data, ID id) throws SQLException;
    int update(PreparedUpdate<T> preparedUpdate) throws SQLException;
    int refresh(T data) throws SQLException;
    int delete(T data) throws SQLException;
    int deleteById(ID id) throws SQLException;
    int delete(Collection<T> datas) throws SQLException;
    int deleteIds(Collection<ID> ids) throws SQLException;
    int delete(PreparedDelete<T> preparedDelete) throws SQLException;
    CloseableIterator<T> iterator();
    CloseableIterator<T> iterator(int flags);
    CloseableIterator<T> iterator(PreparedQuery<T> preparedQuery) throws SQLException;
    CloseableIterator<T> iterator(PreparedQuery<T> preparedQuery, int flags) throws SQLException;
    CloseableWrappedIterable<T> getWrappedIterable();
    CloseableWrappedIterable<T> getWrappedIterable(PreparedQuery<T> preparedQuery);
    void closeLastIterator() throws SQLException;
    GenericRawResults<String[]> queryRaw(String statement, String... arguments) throws SQLException;
    <UO> GenericRawResults<UO> queryRaw(String statement, RawRowMapper<UO> mapper, String... arguments) throws SQLException;
    <UO> GenericRawResults<UO> queryRaw(String statement, DataType[] columnTypes, RawRowObjectMapper<UO> mapper, String... arguments) throws SQLException;
    GenericRawResults<Object[]> queryRaw(String statement, DataType[] columnTypes, String... arguments) throws SQLException;
    long queryRawValue(String statement, String... arguments) throws SQLException;
    int executeRaw(String statement, String... arguments) throws SQLException;
    int executeRawNoArgs(String statement) throws SQLException;
    int updateRaw(String statement, String... arguments) throws SQLException;
    <CT> CT callBatchTasks(Callable<CT> callable) throws Exception;
    String objectToString(T data);
    boolean objectsEqual(T data, T data2) throws SQLException;
    ID extractId(T data) throws SQLException;
    Class<T> getDataClass();
    FieldType findForeignFieldType(Class<?> clazz);
    boolean isUpdatable();
    boolean isTableExists() throws SQLException;
    long countOf() throws SQLException;
    long countOf(PreparedQuery<T> preparedQuery) throws SQLException;
    void assignEmptyForeignCollection(T data, String fieldName) throws SQLException;
    <FT> ForeignCollection<FT> getEmptyForeignCollection(String fieldName) throws SQLException;
    void setObjectCache(boolean enabled) throws SQLException;
    void setObjectCache(ObjectCache objectCache) throws SQLException;
    ObjectCache getObjectCache();
    void clearObjectCache();
    T mapSelectStarRow(DatabaseResults results) throws SQLException;
    GenericRowMapper<T> getSelectStarRowMapper() throws SQLException;
    RawRowMapper<T> getRawRowMapper();
    boolean idExists(ID id) throws SQLException;
    DatabaseConnection startThreadConnection() throws SQLException;
    void endThreadConnection(DatabaseConnection connection) throws SQLException;
    void setAutoCommit(boolean enabled) throws SQLException;
    void setAutoCommit(DatabaseConnection connection, boolean enabled) throws SQLException;
    boolean isAutoCommit() throws SQLException;
    boolean isAutoCommit(DatabaseConnection connection) throws SQLException;
    void commit(DatabaseConnection connection) throws SQLException;
    void rollBack(DatabaseConnection connection) throws SQLException;
    ConnectionSource getConnectionSource();
    void setObjectFactory(ObjectFactory<T> objectFactory);

    /** The table description of the data class (the fork's addition). */
    TableInfo<T, ID> getTableInfo();

    /** What createOrUpdate did; the served BaseDaoImpl builds it. */
    class CreateOrUpdateStatus {
        private final boolean created;
        private final boolean updated;
        private final int numLinesChanged;

        public CreateOrUpdateStatus(boolean created, boolean updated, int numLinesChanged) {
            this.created = created;
            this.updated = updated;
            this.numLinesChanged = numLinesChanged;
        }

        public boolean isCreated() {
            return created;
        }

        public boolean isUpdated() {
            return updated;
        }

        public int getNumLinesChanged() {
            return numLinesChanged;
        }
    }
}
