/*
 * Carries the three values of a search request, which Gson serializes under snake_case JSON keys,
 * and compares them by value.
 */
package com.calldorado.sdk.network.search

import com.google.gson.annotations.SerializedName

internal class SearchRequestModel(
    @SerializedName("client_key") private val clientKey: String,
    @SerializedName("app_key") private val appKey: String,
    @SerializedName("phone_number") private val phoneNumber: String
) {
    /**
     * Two instances are equal only when all three strings match, and a reference to the same
     * instance returns true before any field is checked.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SearchRequestModel) return false
        if (clientKey != other.clientKey) return false
        if (appKey != other.appKey) return false
        if (phoneNumber != other.phoneNumber) return false
        return true
    }

    /**
     * Folds the field hashes together with the multiplier 31, so instances that are equal always
     * get the same hash.
     */
    override fun hashCode(): Int {
        var result = clientKey.hashCode()
        result = 31 * result + appKey.hashCode()
        result = 31 * result + phoneNumber.hashCode()
        return result
    }

    override fun toString(): String {
        return "CDOSearchNetworkModel(clientKey=$clientKey, appKey=$appKey, phoneNumber=$phoneNumber)"
    }
}
