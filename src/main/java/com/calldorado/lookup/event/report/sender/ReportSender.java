/*
 * Writes cell records to a delegating store by upsert; the second constructor takes the location
 * DAO and the cache store from a SettingsRepository.
 */
package com.calldorado.lookup.event.report.sender;

import com.calldorado.lookup.location.SettingsRepository;
import com.calldorado.lookup.c.session.event.CellRecord;
import com.calldorado.lookup.storage.local.defaults.DefaultsProvider;
import com.calldorado.lookup.request.DelegatingStore;

public final class ReportSender {
    public final DelegatingStore store;
    public final DefaultsProvider defaults;

    public ReportSender(DelegatingStore delegatingStore, DefaultsProvider defaultsProvider) {
        this.store = delegatingStore;
        this.defaults = defaultsProvider;
    }

    public final void send(CellRecord cellRecord) {
        this.store.upsert(cellRecord);
    }

    public ReportSender(SettingsRepository settingsRepository) {
        // The DAO from getStore().getLocationDao() becomes the store that send writes into.
        this(settingsRepository.getStore().getLocationDao(), settingsRepository.getCacheStore());
    }
}
