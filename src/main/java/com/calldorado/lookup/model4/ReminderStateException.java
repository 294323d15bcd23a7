/*
 * An IllegalStateException subclass with no message or cause, created through its empty
 * constructor.
 */
package com.calldorado.lookup.model4;

public final class ReminderStateException extends IllegalStateException {
    public ReminderStateException() {
    }
}
