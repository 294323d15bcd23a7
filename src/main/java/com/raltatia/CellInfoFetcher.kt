/*
 * Fetches fresh cell information from a TelephonyManager and returns it synchronously. getCellInfo
 * checks fine location permission, asks for an update delivered on the given executor, then blocks
 * on a one-count latch until CellInfoListener stores the list and releases it, or two seconds
 * pass.
 */
package com.raltatia

import android.os.Build
import android.telephony.CellInfo
import android.telephony.TelephonyManager
import androidx.annotation.RequiresApi
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

@RequiresApi(Build.VERSION_CODES.R)
class CellInfoFetcher(private val permissionChecker: PermissionChecker, private val executor: Executor) : CellInfoSource  {
    override fun getCellInfo(manager: TelephonyManager?): List<CellInfo> {

        val hasFineLocationPermission = (permissionChecker.hasFineLocationPermission() == true).also {
            "hasFineLocationPermission: $it"
        }

        if (!hasFineLocationPermission) return emptyList()

        var result: List<CellInfo> = emptyList()

        // Failures leave the empty list as the result.
        try {
            val latch = CountDownLatch(1)

            manager?.requestCellInfoUpdate(executor, CellInfoListener({ result = it }, latch))
            // Waits at most two seconds; on timeout, or when manager is null so no request is
            // made, the empty list is returned.
            latch.await(2, TimeUnit.SECONDS)
        } catch (e: InterruptedException) {
            Thread.currentThread().interrupt()
        } catch (e: NullPointerException) {
        } catch (e: IllegalStateException) {
        }

        return result
    }

    internal class CellInfoListener(
        private val result: (List<CellInfo>) -> Unit,
        private val latch: CountDownLatch
    ) : TelephonyManager.CellInfoCallback() {
        override fun onCellInfo(cellInfo: MutableList<CellInfo>) {
            result(cellInfo)
            // Counted down only after the list is stored, so the waiting thread sees it once await
            // returns.
            latch.countDown()
        }
    }
}
