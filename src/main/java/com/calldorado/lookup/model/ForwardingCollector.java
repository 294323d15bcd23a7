/*
 * Wraps a downstream FlowCollector and uses FlowKt.emitAll to collect each incoming inner flow to
 * completion before that emit call returns, so inner flows are forwarded one after another.
 */
package com.calldorado.lookup.model;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.FlowKt;

public final class ForwardingCollector implements FlowCollector {
    public final FlowCollector downstream;

    public ForwardingCollector(FlowCollector downstream) {
        this.downstream = downstream;
    }

    // Each emitted value is a flow whose items are all passed on downstream.
    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object value, Continuation completion) {
        // A value that is not a Flow throws ClassCastException here, before anything reaches
        // downstream.
        Flow flow = (Flow) value;
        FlowCollector collector = this.downstream;
        Object p = FlowKt.emitAll(collector, flow, completion);
        // Passes the suspended marker up so the caller suspends too; a finished emitAll is
        // reported as Unit.
        return p == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? p : Unit.INSTANCE;
    }
}
