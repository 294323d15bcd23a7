package com.calldorado.lookup.cell

import android.telephony.CellIdentityLte
import com.calldorado.lookup.d.cellinfo.ListResultMapper

class LteBoundMnc(val identity: CellIdentityLte) : (CellIdentityLte) -> String? {
    // Reads the captured identity; the argument is ignored.
    override fun invoke(cell: CellIdentityLte): String? {
        // The cast throws ClassCastException if the mapper returns a non-String value.
        return ListResultMapper.mapMnc(identity, LteMncStringFunction) as String?
    }
}
