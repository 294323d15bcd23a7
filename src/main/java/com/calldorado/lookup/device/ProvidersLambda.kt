/*
 * Returns, on each call, a newly built read-only list holding the same eight request values in a
 * fixed order; two of them are named constants taken from their types.
 */
package com.calldorado.lookup.device

import com.calldorado.lookup.reminder2.ReminderItem
import com.calldorado.lookup.reminder2.ServiceMetric
import com.calldorado.lookup.reminder2.entity.InternalEntity
import com.calldorado.lookup.model.AppMetric
import com.calldorado.lookup.model.BatteryMetric
import com.calldorado.lookup.model.PhotoMeta
import com.calldorado.lookup.c.request.BaseRequest
import com.calldorado.lookup.c.request.Footnote
import com.calldorado.lookup.text.variant.CellMetric

/**
 * The fixed list of request providers.
 */
object ProvidersLambda : () -> List<BaseRequest> {
    /**
     * Takes no arguments and reads no state, so every call yields equal contents.
     */
    override fun invoke(): List<BaseRequest> {
        // listOf keeps the order as written, so anything iterating the result sees InternalEntity
        // first and PhotoMeta last.
        return listOf(
            InternalEntity,
            Footnote.EMPTY,
            ServiceMetric,
            ReminderItem.DEFAULT,
            BatteryMetric,
            AppMetric,
            CellMetric,
            PhotoMeta
        )
    }
}
