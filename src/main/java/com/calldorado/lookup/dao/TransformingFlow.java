/*
 * A Flow that, when collected, collects its upstream through a FileEventCollector built from the
 * caller's collector and transform.
 */
package com.calldorado.lookup.dao;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class TransformingFlow implements Flow {
    public final ProviderHolder transform;
    public final Flow upstream;

    public TransformingFlow(Flow upstream, ProviderHolder transform) {
        this.upstream = upstream;
        this.transform = transform;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        Object result = this.upstream.collect(new FileEventCollector(collector, this.transform), continuation);
        // Passes the suspension marker through when upstream collection suspends; otherwise
        // collection has ended and Unit is returned.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
