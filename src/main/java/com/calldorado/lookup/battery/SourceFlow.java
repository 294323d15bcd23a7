/*
 * Adapts an upstream flow so that each collection wraps the downstream collector in a
 * SourceCollector bound to the owning ConditionalFlowSource.
 */
package com.calldorado.lookup.battery;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class SourceFlow implements Flow {
    public final Flow upstream;
    public final ConditionalFlowSource source;

    public SourceFlow(Flow flow, ConditionalFlowSource source) {
        this.upstream = flow;
        this.source = source;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        Object collect = upstream.collect(new SourceCollector(collector, source), continuation);
        // Passing the suspension marker through tells the caller that collection is still running;
        // otherwise completion is reported as Unit.
        return collect == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect : Unit.INSTANCE;
    }
}
