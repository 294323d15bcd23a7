/*
 * Result listener for identifier lookups. On success it stores the identifier in SdkState, marks
 * it for patching and sends the patch; on failure it marks the identifier as still to be
 * requested.
 */
package app.client;

import telmefen.core.SdkState;

public final class ReferrerFallbackListener implements ConfigCallbacks.ResultCallback {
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
