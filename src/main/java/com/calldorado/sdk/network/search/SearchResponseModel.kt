/*
 * Wraps the single search result that Gson reads from the JSON key "result" and hands equality,
 * hashing and text form to that nested value.
 */
package com.calldorado.sdk.network.search

import com.google.gson.annotations.SerializedName

internal class SearchResponseModel(
    @SerializedName("result") val searchResultModel: SearchResultModel
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SearchResponseModel) return false
        if (searchResultModel != other.searchResultModel) return false
        return true
    }

    override fun hashCode(): Int {
        // Using the nested value's hash keeps the hash consistent with equals.
        return searchResultModel.hashCode()
    }

    override fun toString(): String {
        return "CDOSearchResponseModel(searchResultModel=$searchResultModel)"
    }
}
