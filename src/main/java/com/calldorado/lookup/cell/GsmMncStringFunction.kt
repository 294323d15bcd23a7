package com.calldorado.lookup.cell

import android.telephony.CellIdentityGsm

/**
 * Returns the GSM identity's mncString unchanged, and the result may be null.
 */
object GsmMncStringFunction : (CellIdentityGsm) -> String? {
    override fun invoke(cell: CellIdentityGsm): String? = cell.mncString
}
