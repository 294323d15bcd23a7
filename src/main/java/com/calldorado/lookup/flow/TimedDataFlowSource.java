/*
 * Implements TimedFlowSource from two long settings and a PermissionChecker. getDelay reports
 * timeoutMs and getInterval reports intervalMs. getDelayFlow returns a flow built by FlowFactory
 * from intervalMs and a FetchLambda when intervalMs passes LongChecks.isNonNegative, and an empty
 * flow otherwise.
 */
package com.calldorado.lookup.flow;

import com.calldorado.lookup.cache.PermissionChecker;
import com.calldorado.lookup.flowtimer.FlowFactory;
import com.calldorado.lookup.flowtimer.TimedFlowSource;
import com.calldorado.lookup.request2.LongChecks;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

public final class TimedDataFlowSource implements TimedFlowSource {
   public final long intervalMs;
   public final PermissionChecker eventSink;
   public final long timeoutMs;

   /**
    * Arguments arrive timeout first, then interval, unlike the field order, so match them by name
    * rather than position.
    */
   public TimedDataFlowSource(long timeoutMs, long intervalMs, PermissionChecker eventSink) {
      this.timeoutMs = timeoutMs;
      this.intervalMs = intervalMs;
      this.eventSink = eventSink;
   }

   @Override
   public long getDelay() {
      return this.timeoutMs;
   }

   @Override
   public Flow getDelayFlow() {
      Flow flow;
      // A negative interval, e.g. -1, fails the check and yields an empty flow, so a collector
      // completes at once without fetching.
      if (LongChecks.isNonNegative(this.intervalMs)) {
         flow = this.timedFlow();
      } else {
         flow = FlowKt.emptyFlow();
      }

      return flow;
   }

   @Override
   public long getInterval() {
      return this.intervalMs;
   }

   @Override
   public Flow getIntervalFlow() {
      Flow flow;
      if (LongChecks.isNonNegative(this.timeoutMs)) {
         flow = FlowKt.emptyFlow();
      } else {
         flow = FlowKt.emptyFlow();
      }

      return flow;
   }

   public final Flow timedFlow() {
      // FetchLambda receives this source, so it can read its fields and eventSink, and null as its
      // second argument.
      return FlowFactory.createFlow(this.intervalMs, new FetchLambda(this, null));
   }
}
