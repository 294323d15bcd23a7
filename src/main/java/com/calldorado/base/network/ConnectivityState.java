/*
 * Connectivity states set by ConnectivityMonitor, starting at PENDING.
 */
package com.calldorado.base.network;

public enum ConnectivityState {
	ERROR, PENDING, LOST, AVAILABLE
}
