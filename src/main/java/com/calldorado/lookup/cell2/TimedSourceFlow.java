/*
 * A Flow that delegates collection to its upstream flow, wrapping the downstream collector in a
 * HardwareEventFilter so values reach the caller through it.
 */
package com.calldorado.lookup.cell2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.u;

public final class TimedSourceFlow implements Flow {
   public final Flow upstream;

   public TimedSourceFlow(u upstream) {
      this.upstream = upstream;
   }

   @Override
   public Object collect(FlowCollector collector, Continuation continuation) {
      Object result = this.upstream.collect(new HardwareEventFilter(collector), continuation);
      // A suspended collect passes the suspension marker back so the caller resumes later; a
      // completed one returns Unit.
      if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
         return result;
      } else {
         return Unit.INSTANCE;
      }
   }
}
