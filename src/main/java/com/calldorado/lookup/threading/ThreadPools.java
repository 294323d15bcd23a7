/*
 * Builds a fixed pool of two threads whose uncaught errors go through callbacks. Each thread comes
 * from the default thread factory and receives a handler from handlerFactory. That handler is then
 * wrapped, so the only route to it is through handleUncaught, which splits NullPointerExceptions
 * from all other errors.
 */
package com.calldorado.lookup.threading;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.jvm.functions.Function1;

public abstract class ThreadPools {
    public static final Thread newThread2(Function1 handlerFactory, Function1 onNullPointer, Function1 onError, Runnable runnable) {
        Thread thread = Executors.defaultThreadFactory().newThread(runnable);
        // The factory is called with the new thread before it starts; if it returns null, errors
        // other than NullPointerException reach only onError.
        Thread.UncaughtExceptionHandler handler = (Thread.UncaughtExceptionHandler) handlerFactory.invoke(thread);

        thread.setUncaughtExceptionHandler((failedThread, error) -> handleUncaught(onNullPointer, onError, handler, failedThread, error));
        return thread;
    }

    public static ExecutorService createExecutor() {
        // Default wiring uses the ExceptionLogger, FatalHandler and ErrorReporter singletons for
        // the three callbacks.
        return createFixedPool(ExceptionLogger.INSTANCE, FatalHandler.INSTANCE, ErrorReporter.INSTANCE);
    }

    public static final ExecutorService createFixedPool(Function1 handlerFactory, Function1 onNullPointer, Function1 onError) {
        return Executors.newFixedThreadPool(2, runnable -> newThread2(handlerFactory, onNullPointer, onError, runnable));
    }

    // NullPointerExceptions are only reported; anything else is also passed on to the thread's handler.
    public static final void handleUncaught(Function1 onNullPointer, Function1 onError, Thread.UncaughtExceptionHandler handler,
            Thread thread, Throwable error) {
        if(error instanceof NullPointerException) {
            onNullPointer.invoke(error);
        } else {
            onError.invoke(error);
            if(handler != null) {
                handler.uncaughtException(thread, error);
            }
        }
    }
}
