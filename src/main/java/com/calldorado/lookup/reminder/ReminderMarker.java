/*
 * Empty interface with no members, usable only as a type tag.
 */
package com.calldorado.lookup.reminder;

public interface ReminderMarker {
}
