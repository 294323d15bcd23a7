package com.calldorado.lookup.data.converter;

/** Room converter of the receive_stamp level column (stored as the level value). */
public final class ChannelConverter {
}
