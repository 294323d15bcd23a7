package com.calldorado.lookup.c.session.event;

import com.calldorado.lookup.model.AbstractHolder;

/** Entity type of the mms_report rows (DaoProvider.getLocationDao). */
public class EventMarker extends AbstractHolder {
}
