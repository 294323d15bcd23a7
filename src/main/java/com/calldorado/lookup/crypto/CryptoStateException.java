/*
 * An IllegalStateException subclass with no message or cause, created through its empty
 * constructor.
 */
package com.calldorado.lookup.crypto;

public final class CryptoStateException extends IllegalStateException {
    public CryptoStateException() {
    }
}
