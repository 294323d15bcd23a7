package com.calldorado.lookup.result.request.phone.outcome

/** Result of an SDK step: a value or the error that stopped it. */
sealed class Holder<out T>

class SuccessResult<out T>(@JvmField val value: T) : Holder<T>()

class FailureResult(@JvmField val error: Throwable) : Holder<Nothing>()
