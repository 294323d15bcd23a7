/*
 * Builds the SDK's loggers: internal ones send each level to Android Log under the given tag, and
 * publisher ones print tag-prefixed lines to standard output.
 */
package com.elnezo.cuebiqsdk.utils.logger

import android.util.Log

const val publisherTag = "ElnezoSDK"

@Volatile
var PUBLISHER_LOG_LEVEL: LogLevel = LogLevel.INFO

const val debugTag = "SDK-debug"

@Volatile
var INTERNAL_LOG_LEVEL: LogLevel = LogLevel.NONE

const val testTag = "SDK-test"

fun internalLogger(tag: String): Logger = Logger(
    { INTERNAL_LOG_LEVEL },
    debug = { s -> Log.d(tag, s) },
    info =  { s -> Log.i(tag, s) },
    warn =  { s -> Log.w(tag, s) },
    error = { s, throwable -> Log.e(tag, s, throwable) }
)

/**
 * Publisher error lines show only the throwable's string form, with no stack trace.
 */
fun publisherLogger(tag: String): Logger = Logger(
    { PUBLISHER_LOG_LEVEL },
    debug =  { s -> println("$tag -> $s") },
    info =   { s -> println("$tag -> $s") },
    warn =  { s -> println("$tag -> $s") },
    error =  { s, t -> println("$tag -> $s, throwable -> $t") }
)
