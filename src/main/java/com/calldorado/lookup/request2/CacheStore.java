/*
 * Preferences-backed store that owns its own RequestParams and a lazily created overlay key. Bulk
 * deletion, recent lookup and age-based deletion are not supported here.
 */
package com.calldorado.lookup.request2;

import java.util.ArrayList;
import java.util.List;

import com.calldorado.lookup.cache5.AbstractPrefsStore;
import com.calldorado.lookup.scan.params.RequestParams;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class CacheStore extends AbstractPrefsStore {

    public final RequestParams params = new RequestParams();

    public final Lazy overlayKey;

    public CacheStore() {
        // The key object is built by InAppOverlayAcceptedKey.INSTANCE only on the first
        // getValue().
        this.overlayKey = LazyKt.lazy(InAppOverlayAcceptedKey.INSTANCE);
    }

    /**
     * All three overrides throw UnsupportedOperationException, so callers must not send these
     * requests to this store.
     */
    @Override
    public final int deleteAll(ArrayList arrayList) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final List findRecent(int limit) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int deleteOlderThan(long time) {
        throw new UnsupportedOperationException();
    }
}
