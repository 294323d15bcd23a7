package com.calldorado.lookup.coroutine.component.check.provider;

/** Extra dependencies handed to the component factory (none by default: EmptyMarker). */
public interface DependencyProvider {
}
