/*
 * Returns, on each call, what ColumnReader.resolve gives for "in_app_overlay_accepted", as a
 * function.
 */
package com.calldorado.lookup.request2

import com.calldorado.lookup.lambda.ColumnReader

internal object InAppOverlayAcceptedKey : () -> String {
    override fun invoke(): String = ColumnReader.resolve("in_app_overlay_accepted")
}
