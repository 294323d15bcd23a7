package com.calldorado.lookup.util;

import com.calldorado.lookup.model.AbstractHolder;

/**
 * Final subclass of AbstractHolder with an empty body.
 */
public final class LookupModel extends AbstractHolder {
}
