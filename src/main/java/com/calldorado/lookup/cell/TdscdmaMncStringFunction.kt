package com.calldorado.lookup.cell

import android.telephony.CellIdentityTdscdma

/**
 * Returns the TD-SCDMA identity's mncString unchanged, and the result may be null.
 */
object TdscdmaMncStringFunction : (CellIdentityTdscdma) -> String? {
    override fun invoke(cell: CellIdentityTdscdma): String? = cell.mncString
}
