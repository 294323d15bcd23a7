package com.calldorado.lookup.request2

object LongListParser {
    /**
     * Parses a comma-separated string of long numbers into a list of [Long] values.
     *
     * @param longList A comma-separated string containing numeric values (e.g., "123, 456, 789").
     * @return A list of [Long] values parsed from the input string.
     *
     */

    fun parseLongList(longList: String): ArrayList<Long> {
        return ArrayList(longList.split(',').map { it.trim().toLong() })
    }
}
