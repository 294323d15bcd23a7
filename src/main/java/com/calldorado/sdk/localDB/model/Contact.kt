/*
 * Holds one contact's id, name, raw and formatted number, uri and spam flag.
 */
package com.calldorado.sdk.localDB.model

data class Contact(
    val contactId: Int = 0,
    var name: String = "",
    var number: String = "",
    val formattedNumber: String = "",
    var uri: String = "",
    val isSpam: Boolean = false
)
