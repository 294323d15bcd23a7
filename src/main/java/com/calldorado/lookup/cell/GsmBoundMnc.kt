package com.calldorado.lookup.cell

import android.telephony.CellIdentityGsm
import com.calldorado.lookup.d.cellinfo.ListResultMapper

class GsmBoundMnc(val identity: CellIdentityGsm) : (CellIdentityGsm) -> String? {
    // Reads the captured identity; the argument is ignored.
    override fun invoke(cell: CellIdentityGsm): String? {
        // The cast throws ClassCastException if the mapper returns a non-String value.
        return ListResultMapper.mapMnc(identity, GsmMncStringFunction) as String?
    }
}
