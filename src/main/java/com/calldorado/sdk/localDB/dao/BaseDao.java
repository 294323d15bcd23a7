package com.calldorado.sdk.localDB.dao;

/**
 * Row writes shared by the SDK's DAOs.
 */
public interface BaseDao<T> {

    void insert(T item);

    void update(T item);

    void delete(T item);
}
