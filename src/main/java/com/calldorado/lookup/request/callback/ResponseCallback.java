package com.calldorado.lookup.request.callback;

import java.io.IOException;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CancellableContinuation;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Bridges an OkHttp callback to a suspended coroutine.
 */
public final class ResponseCallback implements Callback {

    public final CancellableContinuation continuation;

    public ResponseCallback(CancellableContinuation continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void onFailure(Call call, IOException iOException) {
        // The failure is delivered only when isCancelled() returns false.
        if (!this.continuation.isCancelled()) {
            Continuation target = this.continuation;
            // The IOException is passed back as a failed Result.
            target.resumeWith(ResultKt.createFailure(iOException));
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        if (!this.continuation.isCancelled()) {
            // Hands the response on together with a CloseResponseHandler built around it. This
            // runs only when isCancelled() returns false.
            this.continuation.resume(response, new CloseResponseHandler(response));
        } else {
            response.close();
        }
    }
}
