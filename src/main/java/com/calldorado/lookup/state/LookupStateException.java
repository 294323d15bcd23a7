package com.calldorado.lookup.state;

/**
 * Unchecked exception that adds nothing to IllegalStateException; it exists only as a distinct
 * type.
 */
public final class LookupStateException extends IllegalStateException {
}
