package com.calldorado.lookup.flowtimer;

import kotlinx.coroutines.flow.f_2;

/**
 * Exposes a delay and an interval, each as a plain value and as a flow.
 */
public interface TimedFlowSource {
    long getDelay();

    f_2 getDelayFlow();

    long getInterval();

    f_2 getIntervalFlow();
}
