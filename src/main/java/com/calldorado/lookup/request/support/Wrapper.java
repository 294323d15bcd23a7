/*
 * Holds one DefaultsProvider, set at construction, and adds no behaviour of its own.
 */
package com.calldorado.lookup.request.support;

import com.calldorado.lookup.storage.local.defaults.DefaultsProvider;

public final class Wrapper {

    public final DefaultsProvider provider;

    public Wrapper(DefaultsProvider provider) {
        this.provider = provider;
    }
}
