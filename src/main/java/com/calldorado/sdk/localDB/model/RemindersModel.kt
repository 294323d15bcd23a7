package com.calldorado.sdk.localDB.model

data class RemindersModel(

    val time: Long = 0,
    val text: String = ""
) {
    /**
     * Declared outside the constructor, so equals ignores state and copy() resets it to 0.
     */
    var state: Int = 0
}
