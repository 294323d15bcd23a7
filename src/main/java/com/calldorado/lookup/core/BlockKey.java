package com.calldorado.lookup.core;

import com.calldorado.lookup.model.AbstractHolder;

/** Entity type of the frame rows (DaoProvider.getBlockDao). */
public class BlockKey extends AbstractHolder {
}
