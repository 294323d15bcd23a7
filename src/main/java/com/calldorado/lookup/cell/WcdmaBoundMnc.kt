package com.calldorado.lookup.cell

import android.telephony.CellIdentityWcdma
import com.calldorado.lookup.d.cellinfo.ListResultMapper

class WcdmaBoundMnc(val identity: CellIdentityWcdma) : (CellIdentityWcdma) -> String? {
    // Reads the captured identity; the argument is ignored.
    override fun invoke(cell: CellIdentityWcdma): String? {
        // The cast throws ClassCastException if the mapper returns a non-String value.
        return ListResultMapper.mapMnc(identity, WcdmaMncStringFunction) as String?
    }
}
