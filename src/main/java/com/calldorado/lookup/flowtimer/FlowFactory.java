/*
 * Builds a flow by passing a FlowBuilder, given the tick callback and the period in milliseconds,
 * to h_2.w.
 */
package com.calldorado.lookup.flowtimer;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.flow.f_2;
import kotlinx.coroutines.flow.h_2;

public abstract class FlowFactory {
    public static f_2 createFlow(long period_ms, Function1 onTick) {
        return h_2.w(new FlowBuilder(onTick, period_ms, null));
    }
}
