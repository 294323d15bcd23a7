/*
 * A shared function object that ignores its argument and returns null.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

object NullResultFunction : (Any?) -> Nothing? {
    override fun invoke(value: Any?) = null
}
