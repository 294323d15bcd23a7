/*
 * A Flow that delegates collection to its upstream flow, wrapping the downstream collector in a
 * ResultFilterCollector so values reach the caller through it.
 */
package com.calldorado.lookup.cell2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class ChangeFlow implements Flow {
   public final Flow upstream;

   public ChangeFlow(Flow upstream) {
      this.upstream = upstream;
   }

   @Override
   public Object collect(FlowCollector collector, Continuation continuation) {
      Object result = this.upstream.collect(new ResultFilterCollector(collector), continuation);
      // A suspended collect passes the suspension marker back so the caller resumes later; a
      // completed one returns Unit.
      if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
         return result;
      } else {
         return Unit.INSTANCE;
      }
   }
}
