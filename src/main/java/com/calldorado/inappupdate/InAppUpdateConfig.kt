/*
 * Holds the in-app update rules read from the "inapp_update" remote config JSON and answers
 * whether the running versionCode falls in the immediate or flexible range. Construction validates
 * the ranges and throws on a bad one. fromRemoteConfig catches that error and any parse error and
 * returns null instead.
 */
package com.calldorado.inappupdate

import android.util.Log
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.google.gson.JsonElement

internal data class InAppUpdateConfig(
    private val versionCode: Long,
    private val enableImmediate: Boolean,
    private val immediateMinVersion: Long,
    private val immediateMaxVersion: Long,
    private val enableFlexible: Boolean,
    private val flexibleMinVersion: Long,
    private val flexibleMaxVersion: Long,
    private val flexibleDurationHours: Int,
) {

    /**
     * Every key must be present. A missing key makes get return null, so the accessor after it
     * throws and construction fails.
     */
    constructor(versionCode: Long, data: JsonElement) : this(
        versionCode = versionCode,
        enableImmediate = data.asJsonObject.get("enableImmediate").asBoolean,
        immediateMinVersion = data.asJsonObject.get("immediateMinVersion").asLong,
        immediateMaxVersion = data.asJsonObject.get("immediateMaxVersion").asLong,
        enableFlexible = data.asJsonObject.get("enableFlexible").asBoolean,
        flexibleMinVersion = data.asJsonObject.get("flexibleMinVersion").asLong,
        flexibleMaxVersion = data.asJsonObject.get("flexibleMaxVersion").asLong,
        flexibleDurationHours = data.asJsonObject.get("flexibleDurationHours").asInt
    )

    init {
        validateRange()
    }

    private fun validateRange() {
        if (enableImmediate && (immediateMinVersion > immediateMaxVersion)) throw Exception("Invalid version range.")
        if (enableFlexible && (flexibleMinVersion > flexibleMaxVersion)) throw Exception("Invalid version range.")
        // With both types enabled, the immediate range must end at or before the flexible start.
        // Immediate 1..10 with flexible 10..20 passes, while flexible 9..20 throws. A version
        // equal to the shared bound falls in both ranges.
        if (enableImmediate && enableFlexible && (immediateMaxVersion > flexibleMinVersion)) throw Exception("Invalid version range.")
    }

    /**
     * Checks if flexible update is enabled and that the versionCode is in range
     */
    fun isFlexibleEnabledForVersion() =
        enableFlexible && (flexibleMinVersion..flexibleMaxVersion).contains(versionCode)

    /**
     * Checks if immediate update is enabled and that the versionCode is in range
     */
    fun isImmediateEnabledForVersion() =
        enableImmediate && (immediateMinVersion..immediateMaxVersion).contains(versionCode)

    /**
     * For example, 24 hours gives 86,400,000 ms. Converting to Long before multiplying keeps large
     * hour counts from overflowing Int.
     */
    fun getFlexibleDurationMillis() =  flexibleDurationHours.toLong() * 60 * 60 * 1000L

    companion object {
        fun fromRemoteConfig(versionCode: Long): InAppUpdateConfig? {
            return try {
                val gson = Gson()
                // If Gson yields null, let is skipped and null is returned without a log entry.
                gson.fromJson(
                    FirebaseRemoteConfig.getInstance().getValue("inapp_update").asString(),
                    JsonElement::class.java
                )?.let {
                    InAppUpdateConfig(versionCode, it)
                }
            } catch (e: Exception) {
                Log.d("InAppUpdateConfig", "Failed getting Firebase config: ${e.message}")
                null
            }
        }
    }
}
