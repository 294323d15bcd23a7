package com.calldorado.lookup.core.status.result.outcome

import com.calldorado.lookup.result.request.phone.outcome.FailureResult
import com.calldorado.lookup.result.request.phone.outcome.Holder
import com.calldorado.lookup.result.request.phone.outcome.SuccessResult

typealias Outcome<T> = Holder<T>
typealias Success<T> = SuccessResult<T>
typealias Failure = FailureResult

fun <T> toOutcome(result: Result<T>): Outcome<T> =
    result.fold({ SuccessResult(it) }, { FailureResult(it) })

/** The value, or the stored error rethrown. */
fun <T> getOrThrow(outcome: Outcome<T>): T = when (outcome) {
    is SuccessResult -> outcome.value
    is FailureResult -> throw outcome.error
}

/** The value, or null for a failure. */
fun <T> getOrNull(outcome: Outcome<T>): T? = when (outcome) {
    is SuccessResult -> outcome.value
    is FailureResult -> null
}
