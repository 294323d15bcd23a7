/*
 * Provides a function object that ignores its argument and returns null.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.news

object NullResultFunction : Function1<Any?, Nothing?> {

    override fun invoke(index: Any?): Nothing? {
        return null
    }
}
