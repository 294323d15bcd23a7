package com.calldorado.lookup.cell

import android.telephony.CellIdentityWcdma

/**
 * Returns the WCDMA identity's mncString unchanged, and the result may be null.
 */
object WcdmaMncStringFunction : (CellIdentityWcdma) -> String? {
    override fun invoke(cell: CellIdentityWcdma): String? = cell.mncString
}
