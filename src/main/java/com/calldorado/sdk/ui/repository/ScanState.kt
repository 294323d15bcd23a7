/*
 * Three scan states; Active and Inactive each carry one Boolean flag.
 */
package com.calldorado.sdk.ui.repository

sealed class ScanState {
    class Active(val enabled: Boolean) : ScanState()
    class Idle : ScanState()
    class Inactive(val visible: Boolean) : ScanState()
}
