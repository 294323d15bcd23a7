/*
 * Holds one search result read from JSON, made of a name, a formatted number and a spam flag, and
 * compares and hashes it by value.
 */
package com.calldorado.sdk.network.search

import com.google.gson.annotations.SerializedName

internal class SearchResultModel(
    @SerializedName("name") val name: String,
    @SerializedName("formatted_phone") val formattedPhone: String,
    @SerializedName("spam") val isSpam: Boolean
) {
    /**
     * Equal only when the name, the formatted number and the spam flag all match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SearchResultModel) return false
        if (name != other.name) return false
        if (formattedPhone != other.formattedPhone) return false
        if (isSpam != other.isSpam) return false
        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + formattedPhone.hashCode()
        // The Boolean counts as 1 or 0, so two results that differ only in the spam flag get
        // different hashes.
        result = 31 * result + if (isSpam) 1 else 0

        return result
    }

    override fun toString(): String {
        return "CDOSearchResultModel(name=$name, formattedPhone=$formattedPhone, isSpam=$isSpam)"
    }
}
