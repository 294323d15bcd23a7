/*
 * Records an incomplete call entry: number, name, time, call count and call type.
 */
package com.calldorado.sdk.localDB.model

data class IncompleteCallHistoryModel(
    val number: String = "",
    val formattedNumber: String = "",
    var time: Long = System.currentTimeMillis(),
    var numberOfCalls: Int = 1,
    val name: String = "",
    var callType: String = CallResultType.MISSED_CALL.value
) {
    /**
     * Declared outside the constructor, so equals and copy ignore it.
     */
    var count: Int = 0
}
