package com.calldorado.lookup.state.marker;

/**
 * Class implementing DependencyProvider that declares no fields or methods of its own.
 */
public final class EmptyMarker implements com.calldorado.lookup.coroutine.component.check.provider.DependencyProvider {
}
