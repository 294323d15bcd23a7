/*
 * Final AbstractHolder subclass that adds no fields or methods of its own.
 */
package com.calldorado.lookup.s.model;

import com.calldorado.lookup.model.AbstractHolder;

public final class ParsedModel extends AbstractHolder {
}
