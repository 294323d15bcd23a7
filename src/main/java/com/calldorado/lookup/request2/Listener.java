/*
 * Interface declaring no methods.
 */
package com.calldorado.lookup.request2;

public interface Listener {
}
