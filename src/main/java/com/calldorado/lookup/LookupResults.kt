package com.calldorado.lookup

/** The lookup ran: status code and mode from the SDK. */
data class LookupSuccess(val apiCode: Int, val actionType: Int) : LookupBase()

/** The lookup did not run or failed. */
data class LookupFailure(val error: Throwable) : LookupBase()
