/*
 * Converts a Kotlin Result into the lookup's Holder and back: success values and failure errors
 * carry over one to one.
 */
package com.calldorado.lookup.device

import com.calldorado.lookup.result.request.phone.outcome.FailureResult
import com.calldorado.lookup.result.request.phone.outcome.Holder
import com.calldorado.lookup.result.request.phone.outcome.SuccessResult

fun <T> Result<T>.toHolder(): Holder<T> = fold({ SuccessResult(it) }, { FailureResult(it) })

fun <T> Holder<T>.getOrThrow(): T = when (this) {
    is SuccessResult -> value
    is FailureResult -> throw error
}
