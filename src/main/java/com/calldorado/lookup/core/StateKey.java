package com.calldorado.lookup.core;

import com.calldorado.lookup.model.AbstractHolder;

/** Entity type of the caller rows (DaoProvider.getStateDao). */
public class StateKey extends AbstractHolder {
}
