/*
 * Returns, on each call, what ColumnReader.resolve gives for "daily_init_app_data".
 */
package com.calldorado.lookup.request2

import com.calldorado.lookup.lambda.ColumnReader

internal object DailyInitAppDataKey : () -> String {
    override fun invoke(): String = ColumnReader.resolve("daily_init_app_data")
}
