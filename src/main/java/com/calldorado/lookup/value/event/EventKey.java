package com.calldorado.lookup.value.event;

import com.calldorado.lookup.model.AbstractHolder;

/** Entity type of the internal rows (DaoProvider.getEventDao). */
public class EventKey extends AbstractHolder {
}
