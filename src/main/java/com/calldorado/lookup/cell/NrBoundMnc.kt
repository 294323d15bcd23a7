package com.calldorado.lookup.cell

import android.telephony.CellIdentityNr
import com.calldorado.lookup.d.cellinfo.ListResultMapper

class NrBoundMnc(val identity: CellIdentityNr) : (CellIdentityNr) -> String? {
    // Reads the captured identity; the argument is ignored.
    override fun invoke(cell: CellIdentityNr): String? {
        // Unlike the other radio types, this uses mapMncOrNull. The cast still throws on a
        // non-String value.
        return ListResultMapper.mapMncOrNull(identity, NrMncStringFunction) as String?
    }
}
