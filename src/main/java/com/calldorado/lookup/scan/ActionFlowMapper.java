/*
 * Collects the upstream flow through a ResultMapper wrapped around the downstream collector.
 */
package com.calldorado.lookup.scan;

import com.calldorado.lookup.cell2.ThrottledFlow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class ActionFlowMapper implements Flow {
    public final Flow upstream;

    public ActionFlowMapper(ThrottledFlow throttledFlow) {
        this.upstream = throttledFlow;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        Object collect = this.upstream.collect((new ResultMapper(collector)), continuation);
        // Returns the suspension marker if upstream collection suspends, and otherwise Unit once
        // it completes.
        return collect == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect : Unit.INSTANCE;
    }
}
