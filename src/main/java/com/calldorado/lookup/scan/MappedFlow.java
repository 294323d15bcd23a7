/*
 * Decorates a SourceFlow. Each collection builds a new MappedFlowCollector around the caller's
 * collector and collects the source into it.
 */
package com.calldorado.lookup.scan;

import com.calldorado.lookup.source.SourceFlow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class MappedFlow implements Flow {

  public final Flow upstream;

  public MappedFlow(SourceFlow flow) {
    this.upstream = flow;
  }

  // Collects the upstream flow through a MappedFlowCollector wrapping the downstream collector.
  @Override
  public Object collect(FlowCollector flowCollector,
                        Continuation completion) {
    Flow source = this.upstream;
    FlowCollector wrapped = new MappedFlowCollector(flowCollector);
    Object result = source.collect(wrapped, completion);
    Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
    // The suspension marker is returned as is, so the caller suspends and is resumed later; any
    // other result is reported as Unit, and the upstream's own return value is dropped.
    return result == suspended ? result : Unit.INSTANCE;
  }

}
