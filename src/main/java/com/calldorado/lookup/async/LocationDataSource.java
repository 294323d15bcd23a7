package com.calldorado.lookup.async;

import android.content.Context;

import com.calldorado.lookup.dao.location.LocationConfig;
import com.calldorado.lookup.reminder.sync.cache.api.ReminderSource;
import com.calldorado.lookup.request.config.LocationRequestConfig;
import com.calldorado.lookup.support.ReminderDaoAdapter;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

/**
 * The location fixes under the location section of the config, kept in the types table. New fixes
 * come from the location clients (not built here), so fetch and refresh add none.
 */
public final class LocationDataSource implements CellRepository {
    public final Context context;
    public final LocationConfig config;
    public final ReminderDaoAdapter storage;
    public final ReminderSource source;
    public final boolean cacheEnabled;

    public LocationDataSource(Context context, LocationConfig config, ReminderDaoAdapter storage, ReminderSource source, boolean cacheEnabled) {
        this.context = context;
        this.config = config;
        this.storage = storage;
        this.source = source;
        this.cacheEnabled = cacheEnabled;
    }

    // Removes every stored fix.
    @Override
    public void clear() {
        this.storage.countById(Long.MAX_VALUE);
    }

    @Override
    public Object fetchCells(Continuation continuation) {
        return Unit.INSTANCE;
    }

    // The stored fixes not yet sent, newest first.
    @Override
    public List getCells() {
        return this.storage.findByType(Integer.MAX_VALUE);
    }

    @Override
    public Flow observeCells(LocationRequestConfig config) {
        return FlowKt.emptyFlow();
    }

    @Override
    public Object refreshCells(Continuation continuation) {
        return Unit.INSTANCE;
    }
}
