/*
 * Four lifecycle-named states tracked by the after-call observer.
 */
package com.calldorado.sdk.ui.ui.aftercall;

public enum AfterCallState {
    ON_CREATE,
    ON_RESUME,
    ON_PAUSE,
    ON_DESTROY;

}
