package com.calldorado.lookup.text

/** The poster table stores phone_in as comma-separated ints. */
class IntListParser {
    companion object {
        @JvmStatic
        fun parseIntList(text: String?): List<Int> =
            if (text.isNullOrEmpty()) emptyList() else text.split(',').map { it.trim().toInt() }
    }
}
