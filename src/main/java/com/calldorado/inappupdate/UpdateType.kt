package com.calldorado.inappupdate

import com.google.android.play.core.install.model.AppUpdateType

/**
 * The two Play in-app update flows. appUpdateType is the Play flow type passed to
 * startUpdateFlowForResult, requestCode (also code()) is the request code its result comes back
 * with in InAppUpdateActivity.onActivityResult.
 */
internal enum class UpdateType(val appUpdateType: Int, val requestCode: Int) {
    FLEXIBLE(AppUpdateType.FLEXIBLE, 1101),
    IMMEDIATE(AppUpdateType.IMMEDIATE, 1102);

    fun code(): Int = requestCode
}
