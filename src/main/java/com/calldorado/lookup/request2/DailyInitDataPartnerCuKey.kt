/*
 * Returns, on each call, what ColumnReader.resolve gives for "daily_init_data_partner_cu", as a
 * function.
 */
package com.calldorado.lookup.request2

import com.calldorado.lookup.lambda.ColumnReader

internal object DailyInitDataPartnerCuKey : () -> String {
    override fun invoke(): String = ColumnReader.resolve("daily_init_data_partner_cu")
}
