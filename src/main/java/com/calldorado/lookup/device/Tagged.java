/*
 * Marker interface with no members, so implementing it adds no behavior.
 */
package com.calldorado.lookup.device;

public interface Tagged {}
