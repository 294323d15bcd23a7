package com.calldorado.lookup.cell

import android.telephony.CellIdentityGsm

/**
 * Reads a GSM identity's integer MNC and returns it as decimal text.
 */
object GsmMncFunction : (CellIdentityGsm) -> String {
    override fun invoke(cell: CellIdentityGsm): String = cell.mnc.toString()
}
