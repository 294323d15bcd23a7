/*
 * An AbstractHolder subclass that declares nothing of its own.
 */
package com.calldorado.lookup.query.entry;

import com.calldorado.lookup.model.AbstractHolder;

public final class EmptyCatalogEntry extends AbstractHolder {
}
