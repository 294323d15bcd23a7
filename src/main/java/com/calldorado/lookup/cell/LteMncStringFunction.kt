package com.calldorado.lookup.cell

import android.telephony.CellIdentityLte

/**
 * Returns the LTE identity's mncString unchanged, and the result may be null.
 */
object LteMncStringFunction : (CellIdentityLte) -> String? {
    override fun invoke(cell: CellIdentityLte): String? = cell.mncString
}
