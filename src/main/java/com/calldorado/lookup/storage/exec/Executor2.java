package com.calldorado.lookup.storage.exec;

/** The network side the engine parts are given (NetworkHandler). */
public interface Executor2 {
}
