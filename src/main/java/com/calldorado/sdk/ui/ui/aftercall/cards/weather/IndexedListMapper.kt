/*
 * Turns an index into the mapped item at that position, calling the mapper again on every lookup.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

class IndexedListMapper(
    private val mapper: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        val item = items[index]
        return mapper(item)
    }
}
