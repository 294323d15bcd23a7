/*
 * Default ComposeUiState: it keeps the config and enabled flag it is given, builds its own
 * controller, and holds two Compose snapshot maps with a counter beside each. Because the maps are
 * snapshot state, composables that read them recompose when reset clears them.
 */
package com.calldorado.sdk.ui.ui.custom;

import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.snapshots.SnapshotStateMap;

import java.util.concurrent.atomic.AtomicInteger;

public final class ComposeUiStateImpl implements ComposeUiState {
    private final ConfigCallbacks config;
    private final boolean enabled;
    private final AtomicInteger eventCounter;
    private final SnapshotStateMap eventMap;
    private final MaterialDialogButtons controller;
    private final AtomicInteger stateCounter;
    private final SnapshotStateMap stateMap;

    public ComposeUiStateImpl(ConfigCallbacks configCallbacks, boolean enabled) {
        this.config = configCallbacks;
        this.enabled = enabled;
        // Passes this before the maps and counters are assigned, so the MaterialDialogButtons
        // constructor must not read them yet.
        this.controller = new MaterialDialogButtons(this);
        this.eventMap = SnapshotStateKt.mutableStateMapOf();
        this.eventCounter = new AtomicInteger(0);
        this.stateMap = SnapshotStateKt.mutableStateMapOf();
        this.stateCounter = new AtomicInteger(0);
    }

    /**
     * Clears both maps and sets both counters back to 0, returning the state to how the
     * constructor left it.
     */
    public void reset() {
        getStateMap().clear();
        getEventMap().clear();
        this.stateCounter.set(0);
        this.eventCounter.set(0);
    }

    @Override
    public SnapshotStateMap getStateMap() {
        return this.stateMap;
    }

    @Override
    public boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public ConfigCallbacks getConfig() {
        return this.config;
    }

    @Override
    public SnapshotStateMap getEventMap() {
        return this.eventMap;
    }

    @Override
    public MaterialDialogButtons getController() {
        return this.controller;
    }
}
