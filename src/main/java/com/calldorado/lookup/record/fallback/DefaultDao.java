/*
 * Implements every QueryResolver operation as a fixed no-op answer. Counts and changed-row totals
 * are 0, ids from insert and upsert are -1, single lookups are null and list queries are empty.
 * Whatever the arguments, each result is the same.
 */
package com.calldorado.lookup.record.fallback;

import com.calldorado.lookup.ReminderDb_Impl;
import com.calldorado.lookup.c.session.Interval;
import com.calldorado.lookup.labels.QueryResult;
import com.calldorado.lookup.query.QueryResolver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Fallback DAO for entity types that have no table (ServiceMetric): stores nothing, finds nothing.
 */
public final class DefaultDao extends QueryResolver {
    public DefaultDao(ReminderDb_Impl database) {
    }

    @Override public final int countById(long id) { return 0; }
    /**
     * Returns -1 for every insert, the same as upsert, and nothing is written.
     */
    @Override public final long insert(QueryResult result) { return -1L; }
    @Override public final QueryResult findById(long id) { return null; }
    @Override public final int deleteAll(List items) { return 0; }
    @Override public final int deleteMany(ArrayList items) { return 0; }
    /**
     * Collections.emptyList is immutable, so a caller that tries to add to any list this DAO
     * returns gets an UnsupportedOperationException.
     */
    @Override public final List findByTypeAndKey(int type, String key) { return Collections.emptyList(); }
    @Override public final List findByType(int type) { return Collections.emptyList(); }
    @Override public final int deleteById(long id) { return 0; }
    @Override public final List findByStatus(int state) { return Collections.emptyList(); }
    @Override public final QueryResult findByKey(long key) { return null; }
    @Override public final QueryResult findByNameAndId(String name, long id) { return null; }
    @Override public final List findByIds(List ids) { return Collections.emptyList(); }
    @Override public final int update(Interval interval) { return 0; }
    @Override public final long upsert(QueryResult result) { return -1L; }
}
