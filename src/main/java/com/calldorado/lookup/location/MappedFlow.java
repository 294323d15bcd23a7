/*
 * Wraps an upstream Flow so that collecting it sends every emitted value through a
 * LocationFilterFlow built around the downstream collector.
 */
package com.calldorado.lookup.location;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class MappedFlow implements Flow {
   public final Flow upstream;

   public MappedFlow(Flow upstream) {
      this.upstream = upstream;
   }

   @Override
   public final Object collect(FlowCollector collector, Continuation continuation) {
      Object result = this.upstream.collect(new LocationFilterFlow(collector), continuation);
      // Passes the suspension marker through so the coroutine can suspend; once upstream
      // completes, returns Unit instead of upstream's result.
      return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
   }
}
