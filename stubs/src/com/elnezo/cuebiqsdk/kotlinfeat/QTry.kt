// Stand-in for the Elnezo SDK's result type (the vendor SDK is not served by any registry).
package com.elnezo.cuebiqsdk.kotlinfeat

/** Outcome of an SDK step: a success value or an error; the handlers return the same result for chaining. */
sealed class QTry<out S, out E> {
    data class Success<S>(val value: S) : QTry<S, Nothing>()
    data class Failure<E>(val error: E) : QTry<Nothing, E>()

    fun onSuccess(action: (S) -> Unit): QTry<S, E> {
        if (this is Success) action(value)
        return this
    }

    fun onFailure(action: (E) -> Unit): QTry<S, E> {
        if (this is Failure) action(error)
        return this
    }
}
