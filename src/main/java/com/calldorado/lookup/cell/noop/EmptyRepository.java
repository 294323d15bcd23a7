/*
 * No-op CellRepository. Reads give an empty list or an empty Flow, and fetch, refresh and clear
 * change nothing.
 */
package com.calldorado.lookup.cell.noop;

import com.calldorado.lookup.async.CellRepository;
import com.calldorado.lookup.request.config.LocationRequestConfig;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

public final class EmptyRepository implements CellRepository {
    @Override
    public List getCells() { return CollectionsKt.emptyList(); }

    @Override
    public Flow observeCells(LocationRequestConfig locationRequestConfig) { return FlowKt.emptyFlow(); }

    /**
     * Returning Unit.INSTANCE instead of a suspension marker completes this suspend call at once,
     * and the continuation is never touched.
     */
    @Override
    public Object fetchCells(Continuation continuation) { return Unit.INSTANCE; }

    @Override
    public Object refreshCells(Continuation continuation) { return Unit.INSTANCE; }

    @Override
    public void clear() {}
}
