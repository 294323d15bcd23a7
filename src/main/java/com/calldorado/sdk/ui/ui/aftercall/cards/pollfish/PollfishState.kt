/*
 * Lists the fixed set of states this card can report, each as a stateless singleton object.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.pollfish

sealed class PollfishState {
    data object Loading : PollfishState()
    data object ReadyToShow : PollfishState()
    data object Rejected : PollfishState()
    data object Unavailable : PollfishState()
    data object Completed : PollfishState()
}
