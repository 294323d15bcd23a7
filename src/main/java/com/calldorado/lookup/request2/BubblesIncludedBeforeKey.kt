/*
 * Returns, on each call, what ColumnReader.resolve gives for "bubbles_included_before", as a
 * function object.
 */
package com.calldorado.lookup.request2

import com.calldorado.lookup.lambda.ColumnReader

internal object BubblesIncludedBeforeKey : () -> String {
    override fun invoke(): String = ColumnReader.resolve("bubbles_included_before")
}
