/*
 * Empty marker interface with no methods. PlatformLocationClient implements it.
 */
package com.calldorado.lookup.location.provider.reflect.api;

public interface LocationClientMarker {
}
