package com.calldorado.lookup.assets.source.routing.settings;

import com.calldorado.lookup.fetch.cache.policy.config.CacheConfig;

/** The settings as the engine parts see them; SettingsRepository is the one implementation. */
public interface SettingsProvider extends CacheConfig {
}
