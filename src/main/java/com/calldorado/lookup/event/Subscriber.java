/*
 * Wraps a ChannelSender as the callback that StateCollector invokes with each emitted
 * ProcessState.
 */
package com.calldorado.lookup.event;

import com.calldorado.lookup.event.monitor.ChannelSender;

import kotlin.jvm.functions.Function1;

public final class Subscriber {
    public final Function1 callback;

    public Subscriber(ChannelSender channelSender) {
        this.callback = channelSender;
    }
}
