/*
 * Holds a cache configuration source and an executor, plus a lazily built value produced by
 * SourceFactory from this repository. cachedConfig is volatile so a value stored by one thread is
 * seen by others.
 */
package com.calldorado.lookup.reminder2;

import com.calldorado.lookup.fetch.cache.policy.config.CacheConfig;
import com.calldorado.lookup.continuation.RemoteSyncApi;
import com.calldorado.lookup.repository.Settings2;
import com.calldorado.lookup.storage.exec.Executor2;
import com.calldorado.lookup.text.task.ResultSource;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class ResultRepository implements ResultSource {
    public static final ReminderSync EMPTY = new ReminderSync();
    public volatile RemoteSyncApi cachedConfig;
    public final CacheConfig source;
    public final Executor2 client;
    public final Lazy lazyValue;

    public ResultRepository(CacheConfig configSource, Executor2 clientConfig, Settings2 defaults) {
        this.source = configSource;
        this.client = clientConfig;
        // LazyKt.lazy defers SourceFactory until lazyValue is first read, and in its default mode
        // the factory runs at most once even under concurrent reads.
        this.lazyValue = LazyKt.lazy(new SourceFactory(this));
    }

}
