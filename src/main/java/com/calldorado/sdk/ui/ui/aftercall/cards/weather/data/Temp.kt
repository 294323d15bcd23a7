/*
 * Holds a day's six temperature readings from the daily forecast; only day and night are public,
 * and the other four appear only in equals and toString.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather.data

import com.google.gson.annotations.SerializedName

data class Temp(
    @SerializedName("day")
    val day: Double,
    @SerializedName("min")
    private val min: Double,
    @SerializedName("max")
    private val max: Double,
    @SerializedName("night")
    val night: Double,
    @SerializedName("eve")
    private val eve: Double,
    @SerializedName("morn")
    private val morn: Double)
