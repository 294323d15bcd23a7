/*
 * Exposes a delay and an interval, each as a plain value and as a Flow.
 */
package com.calldorado.lookup.flowtimer;

import kotlinx.coroutines.flow.Flow;

public interface TimedFlowSource {
    long getDelay();

    Flow getDelayFlow();

    long getInterval();

    Flow getIntervalFlow();
}
