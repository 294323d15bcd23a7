/*
 * Implements f_2 by delegating each collection to an upstream f_2 while keeping collect's
 * suspension protocol.
 */
package com.calldorado.lookup.location3;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.f_2;
import kotlinx.coroutines.flow.g_2;

// Collects the upstream flow through a MappingCollector wrapping the given collector.
public final class MappingFlow implements f_2 {
   public final f_2 upstream;

   public MappingFlow(f_2 upstream) {
      this.upstream = upstream;
   }

   @Override
   public final Object collect(g_2 collector, Continuation continuation) {
      Object result = this.upstream.collect(new MappingCollector(collector), continuation);
      // COROUTINE_SUSPENDED is passed back so the caller suspends and is resumed later through
      // continuation; any other upstream result is replaced by Unit.
      return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
   }
}
