/*
 * Declares lookups of QueryResult records by long id, key, type, name or status, together with
 * insert, upsert, delete and Interval update operations. The list parameters and results use raw
 * List types, so callers must cast the elements.
 */
package com.calldorado.lookup.coroutine;

import java.util.ArrayList;
import java.util.List;

import com.calldorado.lookup.c.session.Interval;
import com.calldorado.lookup.labels.QueryResult;

public interface ReminderDao {
    int countById(long id);

    long insert(QueryResult result);

    QueryResult findById(long id);

    int deleteAll(List items);

    int deleteMany(ArrayList items);

    List findByTypeAndKey(int type, String key);

    List findByType(int type);

    int deleteById(long id);

    List findByStatus(int state);

    QueryResult findByKey(long key);

    QueryResult findByNameAndType(String name, int type);

    QueryResult findByNameAndId(String name, long id);

    List findByIds(List ids);

    int update(Interval interval);

    long upsert(QueryResult result);
}
