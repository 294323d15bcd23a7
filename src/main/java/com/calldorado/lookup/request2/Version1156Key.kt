/*
 * Returns, on each call, what ColumnReader.resolveById gives for 1156.
 */
package com.calldorado.lookup.request2

import com.calldorado.lookup.lambda.ColumnReader

internal object Version1156Key : () -> String {
    override fun invoke(): String = ColumnReader.resolveById(1156)
}
