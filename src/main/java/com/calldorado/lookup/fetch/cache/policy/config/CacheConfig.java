package com.calldorado.lookup.fetch.cache.policy.config;

/** The settings the engine parts are given; SettingsRepository is the one implementation. */
public interface CacheConfig {
}
