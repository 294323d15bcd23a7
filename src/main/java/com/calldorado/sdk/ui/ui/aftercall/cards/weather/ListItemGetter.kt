/*
 * Reads items[index], which throws for an index outside the list, then returns null for every
 * index.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import kotlin.jvm.internal.Lambda

class ListItemGetter(private val items: List<*>) : Lambda<Any?>(1), (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
