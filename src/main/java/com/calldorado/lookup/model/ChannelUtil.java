/*
 * Runs kotlinx.coroutines.channels.r.a on the channel with a ChannelBridge built from the block
 * and DefaultDispatcher.INSTANCE. It returns the coroutine-suspended marker if that call
 * suspended, and otherwise returns Unit.
 */
package com.calldorado.lookup.model;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.channels.t;

public abstract class ChannelUtil {
    public static Object sendAndAwait(t channel, Function0 block, Continuation continuation) {
        Object a = kotlinx.coroutines.channels.r.a(channel, new ChannelBridge(block, DefaultDispatcher.INSTANCE), continuation);
        return a == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? a : Unit.INSTANCE;
    }
}
