package com.calldorado.lookup.cell

import android.telephony.CellIdentityLte

/**
 * Reads an LTE identity's integer MNC and returns it as decimal text.
 */
object LteMncFunction : (CellIdentityLte) -> String {
    override fun invoke(cell: CellIdentityLte): String = cell.mnc.toString()
}
