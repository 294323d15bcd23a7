/*
 * Holds mutable state of a call: timing, direction, ringing and completion flags, and the matched
 * contact.
 */
package com.calldorado.sdk.localDB.model

data class LastCallModel(
    var callId: String = "0",
    var callStarted: Long = System.currentTimeMillis(),
    var duration: Long = 0,
    var isIncoming: Boolean = false,
    var isSearching: Boolean = true,
    var isCompletedCall: Boolean = false,
    var callEnded: Long = 0,
    var isRinging: Boolean = true,
    var contact: Contact = Contact()
) {
    /**
     * Clears the per-call results in place and returns this same instance; callId, callStarted,
     * isIncoming and isSearching keep their values.
     */
    fun reset(): LastCallModel {
        try {
            duration = 0
            isCompletedCall = false
            isRinging = true
            callEnded = 0
            contact = Contact()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return this
    }
}
