/*
 * Handles identifier lookup results. Success clears the request flag, stores the id and patches
 * it; setIdentifier must come first because patchClient reads the id back. Failure flags the
 * request again.
 */
package app.client;

import telmefen.core.SdkState;

public final class ReferrerListener implements ConfigCallbacks.ResultCallback {
    @Override
    public final void onFailure(ClientSetup.ClientIdKind kind) {
        SdkState.INSTANCE.setShouldRequest(kind, true);
    }

    @Override
    public final void onSuccess(ClientSetup.ClientIdKind kind, String id) {
        var sdk = SdkState.INSTANCE;
        
        sdk.setShouldRequest(kind, false);
        sdk.setShouldPatch(kind, true);
        sdk.setIdentifier(kind, id);
        ClientSetup.patchClient(kind);
    }
}
