// Stand-in for the ORMLite fork's ObjectCache: the served ormlite-core 4.48 interface members that the served
// BaseDaoImpl, mappers and caches call, plus the fork's put(TableInfo, id, data), which files the object under
// the table's data class.
package com.j256.ormlite.dao;

import com.j256.ormlite.table.TableInfo;

public interface ObjectCache {

    <T> void registerClass(Class<T> clazz);

    <T, ID> T get(Class<T> clazz, ID id);

    <T, ID> void put(Class<T> clazz, ID id, T data);

    default <T, ID> void put(TableInfo<T, ID> tableInfo, ID id, T data) {
        put(tableInfo.getDataClass(), id, data);
    }

    <T, ID> void remove(Class<T> clazz, ID id);

    <T, ID> T updateId(Class<T> clazz, ID oldId, ID newId);

    <T> void clear(Class<T> clazz);
}
