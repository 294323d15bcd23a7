/*
 * Caller states: spam, still searching, incoming or outgoing.
 */
package com.calldorado.sdk.ui.ui.aftercall;

public enum CallerStatus {
    SPAM,
    SEARCHING,
    INCOMING,
    OUTGOING,
}
