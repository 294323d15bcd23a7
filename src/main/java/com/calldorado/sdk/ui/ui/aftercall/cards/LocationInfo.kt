package com.calldorado.sdk.ui.ui.aftercall.cards

/** A position in degrees, from the fused location or a geocoded country. */
data class LocationInfo(val lat: Double, val lon: Double)
