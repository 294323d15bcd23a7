/*
 * Decorates a MappedFlow and is itself the upstream of PairedFlow. Each collection wraps the
 * caller's collector in a new WrappedFlowCollector and collects the MappedFlow into it.
 */
package com.calldorado.lookup.scan.flow;

import com.calldorado.lookup.scan.MappedFlow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class WrappedFlow implements Flow {

  public final Flow upstream;

  // Collects the upstream flow through a WrappedFlowCollector wrapping the downstream collector.
  @Override
  public Object collect(FlowCollector collector,
                        Continuation completion) {
    Flow source = this.upstream;
    FlowCollector wrapped = new WrappedFlowCollector(collector);
    Object result = source.collect(wrapped, completion);
    Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
    // The suspension marker passes through unchanged; any completed result becomes Unit.
    return result == suspended ? result : Unit.INSTANCE;
  }


  public WrappedFlow(MappedFlow mappedFlow) {
    this.upstream = mappedFlow;
  }

}
