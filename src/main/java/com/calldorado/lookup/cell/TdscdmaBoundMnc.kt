/*
 * Wraps one TD-SCDMA identity. On each call it passes that stored identity and
 * TdscdmaMncStringFunction to ListResultMapper.mapMnc, then casts the result to a nullable string.
 */
package com.calldorado.lookup.cell

import android.telephony.CellIdentityTdscdma
import com.calldorado.lookup.d.cellinfo.ListResultMapper

class TdscdmaBoundMnc(val identity: CellIdentityTdscdma) : (CellIdentityTdscdma) -> String? {
    // Reads the captured identity; the argument is ignored.
    override fun invoke(cell: CellIdentityTdscdma): String? {
        return ListResultMapper.mapMnc(identity, TdscdmaMncStringFunction) as String?
    }
}
