/*
 * Adapts a NetworkMonitor to TimedFlowSource using two durations fixed at construction.
 * getDelayFlow, gated on staleMillis, builds a FlowFactory flow from staleMillis and a
 * NetworkFetchLambda bound to this object; getIntervalFlow, gated on expiryMillis, returns the
 * flow from observeLocal. A value LongChecks rejects yields an empty flow.
 */
package com.calldorado.lookup.dao;

import com.calldorado.lookup.flowtimer.FlowFactory;
import com.calldorado.lookup.flowtimer.TimedFlowSource;
import com.calldorado.lookup.request2.LongChecks;
import com.calldorado.lookup.cell2.NetworkMonitor;
import com.calldorado.lookup.cell2.RetryFlow;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

public final class FetchWithSourceResource implements TimedFlowSource {
    public final NetworkMonitor resource;
    public final long expiryMillis;
    public final long staleMillis;

    public FetchWithSourceResource(long expiryMillis, long staleMillis, NetworkMonitor resource) {
        this.expiryMillis  = expiryMillis;
        this.staleMillis   = staleMillis;
        this.resource      = resource;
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
        return LongChecks.isNonNegative(this.staleMillis) ? fetchRemote() : FlowKt.emptyFlow();
    }

    @Override
    public final Flow getIntervalFlow() {
        if (!LongChecks.isNonNegative(this.expiryMillis)) {
            return FlowKt.emptyFlow();
        }
        return this.observeLocal();
    }

    public final Flow observeLocal() {
        Flow flow;
        // mobilePolicy is invoked again on every call and its result is cast to Boolean; when it
        // is true, the monitor's events are wrapped in a RetryFlow.
        if (((Boolean) resource.mobilePolicy.invoke()).booleanValue()) {
            kotlinx.coroutines.flow.u events = resource.events;
            flow = new RetryFlow(events);
        } else {
            flow = FlowKt.emptyFlow();
        }
        // Both branches are wrapped, so the caller always receives an UpstreamFlowAdapter, even
        // around an empty flow.
        return new UpstreamFlowAdapter(flow);
    }
    public final Flow fetchRemote() {
        return FlowFactory.createFlow(staleMillis, new NetworkFetchLambda(this, null));
    }
}
