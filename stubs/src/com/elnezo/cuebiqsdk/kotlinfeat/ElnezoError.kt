// Stand-in for the Elnezo SDK's error type (the vendor SDK is not served by any registry).
package com.elnezo.cuebiqsdk.kotlinfeat

data class ElnezoError(val message: String, val cause: Throwable? = null)
