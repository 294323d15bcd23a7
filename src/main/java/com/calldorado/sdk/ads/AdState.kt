/*
 * Defines the states an ad slot can be in, from idle and loading to a shown or permanent overlay.
 */
package com.calldorado.sdk.ads

import android.view.ViewGroup

sealed class AdState {
    object Idle : AdState()
    object Dismissed : AdState()
    object Loading : AdState()

    data class PermanentOverlay(val ad: ViewGroup) : AdState()
    data class Success(val ad: ViewGroup, val impressionDelay: Long) : AdState()
}
