/*
 * Contract exposing config callbacks, a button controller, event and state snapshot maps, and an
 * enabled flag.
 */
package com.calldorado.sdk.ui.ui.custom;

import androidx.compose.runtime.snapshots.SnapshotStateMap;

public interface ComposeUiState {
    ConfigCallbacks getConfig();

    MaterialDialogButtons getController();

    SnapshotStateMap getEventMap();

    SnapshotStateMap getStateMap();

    boolean isEnabled();
}
