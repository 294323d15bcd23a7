package com.calldorado.optin;

/**
 * Names of the partner SDKs whose start the host gates on the opt-in result. A provider's name()
 * is also its key in the SDK's stored per-provider flags.
 */
public abstract class ThirdPartyConstants {

    public enum Providers {
        ELNEZO,
        OPEN_SIGNAL,
        CELLREBEL,
        OUTLOGIC
    }
}
