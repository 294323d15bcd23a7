package com.calldorado.lookup.cache2

import android.content.Context

class PlayServicesCheck(
    private val context: Context
) : () -> Boolean {

    /**
     * True when Play Services reports a `SUCCESS` (0) state.
     */
    override fun invoke(): Boolean =
        com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == 0
}
