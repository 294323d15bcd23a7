package com.calldorado.lookup.request.config;

/** Parameters of a location request (interval, priority ...), given to CellRepository.observeCells. */
public final class LocationRequestConfig {
}
