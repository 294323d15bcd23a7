// Stand-in for the Raltatia SDK's cell info source type (the vendor SDK is not served by any registry).
package com.raltatia

import android.telephony.CellInfo
import android.telephony.TelephonyManager

interface CellInfoSource {
    fun getCellInfo(manager: TelephonyManager?): List<CellInfo>
}
