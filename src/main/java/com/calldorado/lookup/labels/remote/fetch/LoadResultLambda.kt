/*
 * Turns a lookup call into a BaseTask: the SDK instance is fetched or created, the untyped ids are
 * cast to Int?, and a success keeps only its status code together with the requested mode.
 */
package com.calldorado.lookup.labels.remote.fetch

import android.content.Context
import com.calldorado.lookup.cell.ThrowableResult
import com.calldorado.lookup.cell.ValueResult
import com.calldorado.lookup.core.status.result.outcome.Failure
import com.calldorado.lookup.core.status.result.outcome.Success
import com.calldorado.lookup.device.response.ErrorPayload
import com.calldorado.lookup.model4.SdkInitializer
import com.calldorado.lookup.text.base.BaseTask

/** Runs one lookup on the SDK singleton and wraps its outcome for the repository. */
class LoadResultLambda(
    private val mode: Int,
    private val context: Context,
    private val id: String?,
    private val ids: List<*>,
    private val since: Long?,
    private val progress: (Int) -> Unit
) {
    suspend operator fun invoke(): BaseTask {
        val sdk = SdkInitializer().getOrCreate(context)
        val outcome = sdk.performLookup(
            ids.map { it as Int? }, mode, since ?: System.currentTimeMillis(), id, progress
        )
        return when (outcome) {
            is Success -> ValueResult(ErrorPayload(outcome.value.code, mode))
            is Failure -> ThrowableResult(outcome.error)
        }
    }
}
