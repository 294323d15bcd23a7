/*
 * Reads the "display_name" column through ColumnReader each time it is invoked.
 */
package com.calldorado.lookup.loader

import com.calldorado.lookup.lambda.ColumnReader

object DisplayNameGetter : () -> Any? {
    override fun invoke(): Any? = ColumnReader.read("display_name")
}
