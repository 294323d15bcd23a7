package com.calldorado.lookup.cache4;

import com.calldorado.lookup.model.AbstractHolder;

/** Entity type of the settings rows (DaoProvider.getNumberDao). */
public class CacheEntryType extends AbstractHolder {
}
