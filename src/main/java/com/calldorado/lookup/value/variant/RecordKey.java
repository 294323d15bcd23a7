package com.calldorado.lookup.value.variant;

import com.calldorado.lookup.model.AbstractHolder;

/** Entity type of the emendate rows (DaoProvider: RecordDao). */
public class RecordKey extends AbstractHolder {
}
