package com.calldorado.util.third_party

/** The outcome of CalldoradoThirdPartyCleaner.doCleaningWork: exactly one of the two is called. */
interface ThirdPartyListener {
    fun onAllDone()
    fun onAllFail()
}
