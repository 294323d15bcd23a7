/*
 * Declares an empty interface, so implementing it adds no methods or behaviour.
 */
package com.calldorado.lookup.factory;

public interface LookupMarker {}
