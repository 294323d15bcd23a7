/*
 * Declares an unchecked argument exception type with no members of its own.
 */
package com.calldorado.lookup.coroutine;

public final class ReceiveStampArgumentException extends IllegalArgumentException {
}
