package com.calldorado.lookup.request;

import com.calldorado.lookup.c.session.Interval;
import com.calldorado.lookup.labels.QueryResult;
import com.calldorado.lookup.query.QueryResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * Forwards every overridden query operation unchanged to the wrapped resolver, passing arguments
 * and results straight through.
 */
public class DelegatingStore extends QueryResolver {

    /**
     * Every overridden call lands here.
     */
    public final QueryResolver delegate;

    public DelegatingStore(QueryResolver queryResolver) {
        this.delegate = queryResolver;
    }

    /**
     * Each override is final, so subclasses can add fields but cannot change the forwarding.
     */
    @Override
    public final int deleteById(long id) {
        return this.delegate.deleteById(id);
    }

    @Override
    public final long insert(QueryResult queryResult) {
        return this.delegate.insert(queryResult);
    }

    @Override
    public final QueryResult getById(long id) {
        return this.delegate.getById(id);
    }

    /**
     * Arguments are not copied or checked, so the delegate sees the same list instance.
     */
    @Override
    public final int deleteAll(ArrayList arrayList) {
        return this.delegate.deleteAll(arrayList);
    }

    @Override
    public final int updateAll(List list) {
        return this.delegate.updateAll(list);
    }

    /**
     * The limit and text go through as given, so empty, zero or negative values behave as the
     * delegate defines.
     */
    @Override
    public final List search(int limit, String text) {
        return this.delegate.search(limit, text);
    }

    @Override
    public final List findRecent(int limit) {
        return this.delegate.findRecent(limit);
    }

    @Override
    public final int deleteOlderThan(long time) {
        return this.delegate.deleteOlderThan(time);
    }

    @Override
    public final List findByStatus(int status) {
        return this.delegate.findByStatus(status);
    }

    @Override
    public final QueryResult findByTime(long time) {
        return this.delegate.findByTime(time);
    }

    @Override
    public final QueryResult findByText(String searchText, long time) {
        return this.delegate.findByText(searchText, time);
    }

    @Override
    public final List insertAll(List list) {
        return this.delegate.insertAll(list);
    }

    /**
     * The Interval is passed through as is.
     */
    @Override
    public final int update(Interval interval) {
        return this.delegate.update(interval);
    }

    @Override
    public final long upsert(QueryResult queryResult) {
        return this.delegate.upsert(queryResult);
    }
}
