package com.calldorado.base.models

/**
 * A failed ad load or show, as reported by a loader to AdLoaderCallback.onAdFailed.
 */
class CalldoradoAdsError(
    val errorCode: Int?,
    val errorMessage: String?,
    val adSourceName: String?,
    val adNetworkName: String?,
    val adUnit: String?
) {
    val message: String?
        get() = errorMessage

    override fun toString(): String {
        return "CalldoradoAdsError(errorCode=$errorCode, errorMessage=$errorMessage, adSourceName=$adSourceName, adNetworkName=$adNetworkName, adUnit=$adUnit)"
    }
}
