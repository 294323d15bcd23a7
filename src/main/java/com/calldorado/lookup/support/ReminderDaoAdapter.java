package com.calldorado.lookup.support;

import com.calldorado.lookup.data.types.store.dao.TypesDao;
import com.calldorado.lookup.request.DelegatingStore;

/**
 * Exposes the TypesDao, already held by DelegatingStore, under its concrete type.
 */
public final class ReminderDaoAdapter extends DelegatingStore {
    public final TypesDao source;

    public ReminderDaoAdapter(TypesDao source) {
        super(source);
        this.source = source;
    }
}
