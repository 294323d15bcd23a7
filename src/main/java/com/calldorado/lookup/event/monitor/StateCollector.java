/*
 * Flow collector that passes each emitted ProcessState to every subscriber of the owning
 * ProcessMonitor, in the set's iteration order and on the emitting coroutine.
 */
package com.calldorado.lookup.event.monitor;

import com.calldorado.lookup.event.ProcessState;
import com.calldorado.lookup.event.Subscriber;

import java.util.Iterator;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.i3;

public final class StateCollector implements FlowCollector {
    public final ProcessMonitor monitor;

    public StateCollector(ProcessMonitor processMonitor) {
        this.monitor = processMonitor;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        ProcessState processState = (ProcessState) obj;
        // Iterates a snapshot of the set, so subscribers added during the loop get only later
        // states.
        Iterator it = this.monitor.subscribers.iterator();
        while (it.hasNext()) {
            ((Subscriber) it.next()).callback.invoke(processState);
        }
        Object a = i3.a(continuation);
        // A suspension marker is passed back so the caller suspends; otherwise the emit completes
        // with Unit.
        if (a == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return a;
        }
        return Unit.INSTANCE;
    }
}
