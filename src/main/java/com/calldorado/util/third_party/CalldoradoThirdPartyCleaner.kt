package com.calldorado.util.third_party

import android.content.Context

/**
 * The host app's cleaner of its partners' user data, run by the SDK's "delete my data". The SDK
 * finds the subclass by the class name in R.string.third_party_cleaner_class.
 */
abstract class CalldoradoThirdPartyCleaner {
    abstract fun doCleaningWork(context: Context, thirdPartyListener: ThirdPartyListener)
}
