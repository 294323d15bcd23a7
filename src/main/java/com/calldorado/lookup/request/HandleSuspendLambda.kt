/*
 * Captures a holder, request and options; invoking it casts the holder's settings to
 * LookupRepository and returns its suspending buildFlashMobEvent result.
 */
package com.calldorado.lookup.request

import com.calldorado.lookup.device.LookupRepository
import com.calldorado.lookup.model.SizeKey
import com.calldorado.lookup.c.ordinal.OrdinalBase

internal class HandleSuspendLambda(
    private val `$holder`: LocationChecker,
    private val `$request`: SizeKey,
    private val `$options`: OrdinalBase
) {
    suspend operator fun invoke(): Any? {
        return (`$holder`.settings as LookupRepository).buildFlashMobEvent(`$request`, `$options`)
    }
}
