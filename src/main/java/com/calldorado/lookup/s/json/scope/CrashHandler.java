/*
 * Coroutine exception handler that passes each uncaught exception to
 * CoroutineScopeWrapper.onUncaughtException. When no callback is set, it rethrows the exception
 * itself.
 */
package com.calldorado.lookup.s.json.scope;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class CrashHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public CrashHandler(CoroutineExceptionHandler.Key key) {
        super(key);
    }

    @Override
    public final void handleException(CoroutineContext context, Throwable e) {
        try {
            Function1 callback = CoroutineScopeWrapper.onUncaughtException;
            if (callback == null) {
                throw e;
            }
            callback.invoke(e);
        } catch (Throwable thrown) {
            // The exception from the missing callback, or anything the callback throws, leaves
            // unwrapped, even if it is checked.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any Throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
