/*
 * Flow wrapper that collects the upstream flow through a TimestampingCollector built around the
 * caller's collector.
 */
package com.calldorado.lookup.dao;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class UpstreamFlowAdapter implements Flow {

    public final Flow upstream;

    public UpstreamFlowAdapter(Flow upstream) {
        this.upstream = upstream;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        Object result = upstream.collect(new TimestampingCollector(collector), continuation);
        // If the upstream suspends, the suspension marker is returned so the coroutine resumes
        // later; any other completion is reported as Unit.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
