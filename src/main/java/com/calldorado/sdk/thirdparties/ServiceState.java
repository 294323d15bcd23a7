/*
 * Lifecycle stages of a started or scheduled service.
 */
package com.calldorado.sdk.thirdparties;

public enum ServiceState {
    NOT_RUNNING,
    STARTING,
    RUNNING,
    STOPPING,
    SCHEDULED,
}
