package com.calldorado.lookup.error;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** The scopes' uncaught-exception hook: hands the error to the crash reporter. */
public final class ExceptionHandlerRef implements Function1<Throwable, Unit> {
    public final CrashReporter reporter;

    public ExceptionHandlerRef(CrashReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public Unit invoke(Throwable throwable) {
        CrashReporter.report(throwable);
        return Unit.INSTANCE;
    }
}
