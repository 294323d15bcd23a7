/*
 * Decorates a WrappedFlow with a PairedFlowContext, so the chain runs SourceFlow, MappedFlow,
 * WrappedFlow, PairedFlow. Each collection builds a fresh PairedFlowCollector from the caller's
 * collector and the stored context, then collects the upstream into it. Both references are set
 * once in the constructor.
 */
package com.calldorado.lookup.scan.flow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class PairedFlow implements Flow {

  public final Flow upstream;
  public final PairedFlowContext context;

  // Collects the upstream flow through a PairedFlowCollector that also receives the context.
  @Override
  public Object collect(FlowCollector collector,
                        Continuation completion) {
    Flow source = this.upstream;
    FlowCollector wrapped = new PairedFlowCollector(collector, this.context);
    Object result = source.collect(wrapped, completion);
    Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
    // When the upstream suspends, its marker is returned so this call suspends too; when it
    // finishes, Unit is returned.
    return result == suspended ? result : Unit.INSTANCE;
  }


  public PairedFlow(WrappedFlow wrappedFlow, PairedFlowContext pairedFlowContext) {
    this.upstream = wrappedFlow;
    this.context = pairedFlowContext;
  }

}
