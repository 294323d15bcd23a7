/*
 * Forwards every store operation of QueryResolver, unchanged, to one wrapped QueryResolver and
 * returns its result as is. Every override is final, so subclasses such as ProxyDelegate can add
 * fields but cannot change how any call is routed. The class keeps no state of its own, so
 * ordering, threading and failure behaviour are those of the delegate.
 */
package com.calldorado.lookup.request;

import com.calldorado.lookup.c.session.Interval;
import com.calldorado.lookup.labels.QueryResult;
import com.calldorado.lookup.query.QueryResolver;

import java.util.ArrayList;
import java.util.List;

public class DelegatingStore extends QueryResolver {

    /**
     * Fixed at construction and never replaced; a null here is not checked, so it surfaces as a
     * NullPointerException on the first forwarded call rather than when the object is built.
     */
    public final QueryResolver delegate;

    public DelegatingStore(QueryResolver queryResolver) {
        this.delegate = queryResolver;
    }

    @Override
    public final int deleteById(long id) {
        return this.delegate.deleteById(id);
    }

    @Override
    public final long insert(QueryResult queryResult) {
        return this.delegate.insert(queryResult);
    }

    @Override
    public final QueryResult findByKey(long id) {
        return this.delegate.findByKey(id);
    }

    @Override
    public final int deleteMany(ArrayList arrayList) {
        return this.delegate.deleteMany(arrayList);
    }

    @Override
    public final int deleteAll(List list) {
        return this.delegate.deleteAll(list);
    }

    @Override
    public final List findByTypeAndKey(int limit, String text) {
        // Arguments pass through in the same order, the int first and the text second, with no
        // validation, so empty or null text reaches the delegate untouched.
        return this.delegate.findByTypeAndKey(limit, text);
    }

    @Override
    public final List findByType(int limit) {
        return this.delegate.findByType(limit);
    }

    @Override
    public final int countById(long time) {
        return this.delegate.countById(time);
    }

    @Override
    public final List findByStatus(int status) {
        return this.delegate.findByStatus(status);
    }

    @Override
    public final QueryResult findById(long time) {
        return this.delegate.findById(time);
    }

    @Override
    public final QueryResult findByNameAndId(String searchText, long time) {
        return this.delegate.findByNameAndId(searchText, time);
    }

    @Override
    public final List findByIds(List list) {
        return this.delegate.findByIds(list);
    }

    @Override
    public final int update(Interval interval) {
        // The returned count comes straight from the delegate; nothing here checks or adjusts it.
        return this.delegate.update(interval);
    }

    @Override
    public final long upsert(QueryResult queryResult) {
        return this.delegate.upsert(queryResult);
    }
}
