/*
 * Runs one remote poster request and turns its reply into a single outcome for the caller. The
 * repository's network call is passed through recordEventIfNeeded with a PosterQuery. Its success
 * or failure is wrapped in a holder, and a successful string body is parsed with the gateway's
 * keySource. The parsed value is taken out as a PosterEntity and handed to Outcomes.fromResult as
 * a Result.
 */
package com.calldorado.lookup.cache.api.impl

import com.calldorado.lookup.device.LookupRepository
import com.calldorado.lookup.device.Outcomes
import com.calldorado.lookup.result.request.phone.PosterEntity
import com.calldorado.lookup.device.model.poster.holder.FailureHolder
import com.calldorado.lookup.device.model.poster.holder.SuccessHolder
import com.calldorado.lookup.support.RequestParser
import com.calldorado.lookup.query.single.PosterQuery
import com.calldorado.lookup.repository.NullResultException
import com.calldorado.lookup.strings.Strings
import com.calldorado.lookup.util.FailureResult
import com.calldorado.lookup.util.SuccessResult
import kotlin.coroutines.cancellation.CancellationException

internal class FetchAndParseLambda(
    private val `$context`: SafeRecordGateway
)
{
    /**
     * Thrown errors other than cancellation, and a parse that yields null, are caught and returned through
     * Outcomes.fromResult instead of being thrown to the caller.
     */
    suspend operator fun invoke(): Any?
    {
        val outcome: Result<PosterEntity> = try
        {
            // Both the network call and the event recording go through remoteSource, which must be
            // a LookupRepository or the cast throws; that error is then caught below and returned
            // as a failure.
            val callResult = (this@FetchAndParseLambda.`$context`.remoteSource as LookupRepository).recordEventIfNeeded(
                (this@FetchAndParseLambda.`$context`.remoteSource as LookupRepository).networkCall(
                ),
                PosterQuery(Strings.byId(30665))
            )
            val requestResult = when (callResult)
            {
                is SuccessResult ->
                {
                    SuccessHolder(callResult.value)
                }
                is FailureResult ->
                {
                    FailureHolder(callResult.error)
                }
            }
            // Only a success is parsed; a failure keeps its original error so the caller sees why
            // the request failed rather than a parse error.
            val parsedOutcome = when (requestResult)
            {
                is SuccessHolder ->
                {
                    // A body that is not a String makes the cast throw, and a null body skips
                    // parsing and leaves a SuccessHolder holding null.
                    SuccessHolder(
                        (requestResult.value as String?)?.let
                    {
                        RequestParser.parseRequest(
                            it,
                            this@FetchAndParseLambda.`$context`.keySource
                        )
                    }
                    )
                }
                is FailureHolder ->
                {
                    FailureHolder(
                        requestResult.error
                    )
                }
            }
            // A null here, for example from a null body or a parse that gives null, becomes a
            // NullResultException, so the Result is never a success holding null.
            val extracted = Outcomes.valueOrNull(parsedOutcome) as PosterEntity?
            Result.success((extracted) ?: throw NullResultException(
            ))
        }
        catch (error: CancellationException)
        {
            // Rethrown so coroutine cancellation still stops the caller; without this, the
            // Throwable branch would turn cancellation into an ordinary failure Result.
            throw error
        }
        catch (error: Throwable)
        {
            Result.failure(error)
        }
        return Outcomes.fromResult(outcome)
    }
}
