/*
 * findByNameAndType calls findByTypeAndKey with the arguments in the other order and returns the
 * first match, or null when the list is empty.
 */
package com.calldorado.lookup.query;

import com.calldorado.lookup.coroutine.ReminderDao;
import com.calldorado.lookup.labels.QueryResult;

import kotlin.collections.CollectionsKt;

public abstract class QueryResolver implements ReminderDao {
    @Override
    public QueryResult findByNameAndType(String name, int type) {
        return (QueryResult)CollectionsKt.firstOrNull(this.findByTypeAndKey(type, name));
    }
}
