package com.calldorado.lookup.assets;

/** An entry waiting in a CoroutineScopeWrapper until runPending. */
public abstract class ActionItem {
}
