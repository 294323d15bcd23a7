package com.calldorado.lookup.cell

import android.telephony.CellIdentityNr

/**
 * Returns the NR identity's mncString unchanged, and the result may be null.
 */
object NrMncStringFunction : (CellIdentityNr) -> String? {
    override fun invoke(cell: CellIdentityNr): String? = cell.mncString
}
