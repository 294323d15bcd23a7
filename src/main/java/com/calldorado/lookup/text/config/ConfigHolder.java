/*
 * Keeps one LazyRegistry, fixed at construction, in the final field config.
 */
package com.calldorado.lookup.text.config;

import com.calldorado.lookup.labels.LazyRegistry;

public final class ConfigHolder {
    public final LazyRegistry config;

    public ConfigHolder(LazyRegistry text) {
        this.config = text;
    }
}
