package com.calldorado.lookup.core;

import com.calldorado.lookup.model.AbstractHolder;

/** Entity type of the networking rows (DaoProvider.getMessageDao). */
public class MessageKey extends AbstractHolder {
}
