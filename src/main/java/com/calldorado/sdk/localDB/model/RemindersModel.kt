package com.calldorado.sdk.localDB.model

data class RemindersModel(

    val time: Long = 0,
    val text: String = ""
) {
    /**
     * The row id. Declared outside the constructor, so equals ignores it and copy() resets it to 0.
     */
    var id: Int = 0
}
