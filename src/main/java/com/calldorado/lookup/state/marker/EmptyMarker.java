package com.calldorado.lookup.state.marker;

/**
 * Declares no fields or methods, so instances carry no state.
 */
public final class EmptyMarker {
}
