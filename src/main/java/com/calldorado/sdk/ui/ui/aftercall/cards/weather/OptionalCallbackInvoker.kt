/*
 * Wraps a nullable callback as a plain no-argument function; when callback is null, invoking it
 * does nothing.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import kotlin.jvm.internal.Lambda

internal class OptionalCallbackInvoker(private val callback: (() -> Unit)?) : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        callback?.invoke()
    }
}
