/*
 * Returns, on each call, what ColumnReader.resolve gives for "daily_creations".
 */
package com.calldorado.lookup.request2

import com.calldorado.lookup.lambda.ColumnReader

internal object DailyCreationsKey : () -> String {
    override fun invoke(): String = ColumnReader.resolve("daily_creations")
}
