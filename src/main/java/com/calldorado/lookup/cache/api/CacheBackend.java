/*
 * Empty marker interface with no methods, implemented by SafeRecordGateway.
 */
package com.calldorado.lookup.cache.api;

public interface CacheBackend {
}
