/*
 * An AbstractHolder subclass that adds no members of its own.
 */
package com.calldorado.lookup.labels;

import com.calldorado.lookup.model.AbstractHolder;

public final class DefaultEntry extends AbstractHolder {
}
