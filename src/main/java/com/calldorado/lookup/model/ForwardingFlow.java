/*
 * Wraps an upstream flow. Collecting this flow collects the upstream with the caller's collector
 * wrapped in a WrappingCollector, so every upstream value goes to that wrapper rather than
 * straight to the caller.
 */
package com.calldorado.lookup.model;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class ForwardingFlow implements Flow {
    public final Flow upstream;

    public ForwardingFlow(Flow upstream) {
        this.upstream = upstream;
    }

    @Override // kotlinx.coroutines.flow.Flow
    public final Object collect(FlowCollector collector, Continuation completion) {
        Continuation continuation = completion;
        Object collect = this.upstream.collect(new WrappingCollector(collector), continuation);
        // The suspended marker is returned unchanged so the coroutine resumes later; a completed
        // collect is reported as Unit.
        return collect == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect : Unit.INSTANCE;
    }
}
