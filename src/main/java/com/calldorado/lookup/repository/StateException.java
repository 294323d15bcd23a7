/*
 * Unchecked state exception type with no members beyond IllegalStateException.
 */
package com.calldorado.lookup.repository;

public final class StateException extends IllegalStateException {
}
