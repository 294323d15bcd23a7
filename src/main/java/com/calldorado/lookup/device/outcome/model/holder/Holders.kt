/*
 * Aliases fixing the result Holder types to Any? values, so callers in this package need no type
 * argument.
 */
package com.calldorado.lookup.device.outcome.model.holder

typealias Holder = com.calldorado.lookup.result.request.phone.outcome.Holder<Any?>
typealias SuccessResult = com.calldorado.lookup.result.request.phone.outcome.SuccessResult<Any?>
typealias FailureResult = com.calldorado.lookup.result.request.phone.outcome.FailureResult
