/*
 * Supplies two optional flows for timed polling: a delay flow that FlowFactory builds from
 * timeoutMillis, and an interval flow that forwards the monitor's state through SourceFlow. Each
 * getter returns an empty flow when LongChecks.isEnabled rejects the value that gates it.
 */
package com.calldorado.lookup.battery;

import com.calldorado.lookup.request2.LongChecks;
import com.calldorado.lookup.cell2.ChainedFlow;
import com.calldorado.lookup.cell2.NetworkMonitor;
import com.calldorado.lookup.flowtimer.FlowFactory;
import com.calldorado.lookup.flowtimer.TimedFlowSource;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

public final class ConditionalFlowSource implements TimedFlowSource {
    public final long pollIntervalMillis;
    public final long timeoutMillis;
    public final NetworkMonitor conditionState;
    public final AtomicBoolean started;

    public ConditionalFlowSource(long pollIntervalMillis, long timeoutMillis, NetworkMonitor monitor) {
        this.pollIntervalMillis = pollIntervalMillis;
        this.timeoutMillis = timeoutMillis;
        this.conditionState = monitor;
        this.started = new AtomicBoolean();
    }

    @Override
    public final Flow getDelayFlow() {
        return LongChecks.isEnabled(timeoutMillis) ? this.timedFlow() : FlowKt.emptyFlow();
    }

    @Override
    public final Flow getIntervalFlow() {
        return LongChecks.isEnabled(pollIntervalMillis) ? this.chargingFlow() : FlowKt.emptyFlow();
    }

    @Override
    public final long getDelay() {
        return pollIntervalMillis;
    }

    @Override
    public final long getInterval() {
        return timeoutMillis;
    }

    public final Flow chargingFlow() {
        // isCharging is invoked once, when this flow is built, not on each collection, so a flow
        // built while it returns false stays empty.
        Flow upstream = ((Boolean) conditionState.isCharging.invoke()) ? new ChainedFlow(conditionState.state) : FlowKt.emptyFlow();
        return new SourceFlow(upstream, this);
    }

    public final Flow timedFlow() {
        // The same timeoutMillis gates this flow in getDelayFlow and sets its timing here.
        return FlowFactory.createFlow(timeoutMillis, new PollTimedFlow(this, null));
    }
}
