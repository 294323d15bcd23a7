/*
 * Declares a final AbstractHolder subtype that adds no members of its own.
 */
package com.calldorado.lookup.text.variant;

import com.calldorado.lookup.model.AbstractHolder;

public final class NullVariant extends AbstractHolder {
}
