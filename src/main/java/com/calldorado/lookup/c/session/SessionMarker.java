package com.calldorado.lookup.c.session;

import com.calldorado.lookup.model.AbstractHolder;

/** Entity type of the photo_meta rows (DaoProvider.getCacheDao). */
public class SessionMarker extends AbstractHolder {
}
