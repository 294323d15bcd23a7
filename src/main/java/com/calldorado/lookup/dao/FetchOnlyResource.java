/*
 * Adapts a CellInfoCollector to TimedFlowSource using two durations fixed at construction:
 * getDelay reports expiryMillis and getInterval reports staleMillis. getDelayFlow checks
 * staleMillis with LongChecks and, when it passes, builds a flow through FlowFactory.createFlow
 * from staleMillis and a CellInfoFetchLambda bound to this object.
 */
package com.calldorado.lookup.dao;

import com.calldorado.lookup.flowtimer.FlowFactory;
import com.calldorado.lookup.flowtimer.TimedFlowSource;
import com.calldorado.lookup.request2.LongChecks;
import com.calldorado.lookup.cell.listener.CellInfoCollector;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

public final class FetchOnlyResource implements TimedFlowSource {
    public final CellInfoCollector source;
    public final long expiryMillis;
    public final long staleMillis;

    public FetchOnlyResource(long expiryMillis, long staleMillis, CellInfoCollector source) {
        this.expiryMillis  = expiryMillis;
        this.staleMillis   = staleMillis;
        this.source        = source;
    }

    @Override
    public final long getDelay() {
        return expiryMillis;
    }

    @Override
    public final long getInterval() {
        return staleMillis;
    }

    @Override
    public final Flow getDelayFlow() {
        // The delay flow is gated on staleMillis, not expiryMillis, and a value LongChecks rejects
        // yields an empty flow rather than an error, so callers see no items instead of a failure.
        return LongChecks.isNonNegative(this.staleMillis) ? fetchFlow() : FlowKt.emptyFlow();
    }

    // Both outcomes of the check give an empty flow.
    @Override
    public final Flow getIntervalFlow() {
        if (!LongChecks.isNonNegative(this.expiryMillis)) {
            return FlowKt.emptyFlow();
        }
        return FlowKt.emptyFlow();
    }

    public final Flow fetchFlow() {
        return FlowFactory.createFlow(staleMillis, new CellInfoFetchLambda(this, null));
    }
}
