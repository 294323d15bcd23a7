/*
 * Routes throwables to a swappable reporter and decides whether each is rethrown. Both report and
 * reportFatal funnel into dispatch, which hands a LocationErrorState to the current reporter and
 * remembers the last dispatched throwable, so the same instance is not sent twice in a row. report
 * consults the filter: accepted throwables are recorded, dispatched and rethrown, while rejected
 * ones are dispatched and swallowed. reportFatal skips the filter and rethrows only cancellations.
 * All state is static and volatile, and install swaps the filter and reporter and hooks a handler
 * into CoroutineScopeWrapper.
 */
package com.calldorado.lookup.error;

import com.calldorado.lookup.async.CellStateController;
import com.calldorado.lookup.labels.ReportSink;
import com.calldorado.lookup.location.LocationErrorState;
import com.calldorado.lookup.location.report.filter.ErrorFilter;
import com.calldorado.lookup.error.flow.NoOpReporter;
import com.calldorado.lookup.s.json.scope.CoroutineScopeWrapper;

import java.lang.ref.WeakReference;
import java.util.concurrent.CancellationException;

import kotlinx.coroutines.TimeoutCancellationException;

public final class CrashReporter {

    /**
     * Last throwable report accepted; compared by identity, so a second report of that same
     * instance returns at once.
     */
    public static volatile Throwable lastThrowable;
    public static final CrashReporter INSTANCE = new CrashReporter();
    public static volatile ErrorFilter filter = new CatchAllFilter();
    public static volatile CellStateController reporter = new NoOpReporter();
    /**
     * Held weakly so that remembering the last dispatched throwable does not keep it reachable.
     */
    public static volatile WeakReference lastReported;
    /**
     * Per-thread string that report and reportFatal clear before stopping the reporter.
     */
    public static final ThreadLocal threadTag = new ThreadLocal();

    public static void report(Throwable th) {
        if (th != lastThrowable) {
            // Cancellations bypass the filter and are always rethrown; only a timeout is dispatched
            // first.
            if (th instanceof CancellationException) {
                if (th instanceof TimeoutCancellationException) {
                    dispatch(new LocationErrorState(th, false, false));
                    throw sneakyThrow(th);
                }
                throw sneakyThrow(th);
            }
            boolean accepted = filter.accept(th);
            CellStateController cellStateController = reporter;
            ThreadLocal tag = threadTag;
            String tag2 = (String) tag.get();
            if (tag2 != null) {
                tag.remove();
            }
            // stop runs before the state is dispatched, so the reporter always sees stop first and
            // applyConfig second.
            cellStateController.stop();
            LocationErrorState locationErrorState = new LocationErrorState(th, accepted, accepted);
            // Example: with the default CatchAllFilter, report(e) for an IllegalStateException
            // stores e, dispatches (e, true, true) and rethrows; a rejecting filter dispatches (e,
            // false, false) and returns normally.
            if (accepted) {
                lastThrowable = th;
                dispatch(locationErrorState);
                throw sneakyThrow(th);
            }
            dispatch(locationErrorState);
        }
    }

    public static boolean dispatch(LocationErrorState locationErrorState) {
        WeakReference weakReference = lastReported;
        // Example: dispatching states that carry the same exception twice calls applyConfig once,
        // and the second call returns false.
        if ((weakReference != null ? (Throwable) weakReference.get() : null) == locationErrorState.error) {
            return false;
        }
        reporter.applyConfig(locationErrorState);
        lastReported = new WeakReference(locationErrorState.error);
        return true;
    }

    /**
     * Unlike report, ignores the filter and lastThrowable, and for ordinary throwables returns
     * after dispatching instead of rethrowing.
     */
    public static void reportFatal(Throwable th) {
        if (!(th instanceof CancellationException)) {
            CellStateController cellStateController = reporter;
            ThreadLocal tag = threadTag;
            String tag2 = (String) tag.get();
            if (tag2 != null) {
                tag.remove();
            }
            cellStateController.stop();
            dispatch(new LocationErrorState(th, false, false));
            return;
        }
        // Cancellations other than a timeout are rethrown without being dispatched.
        if (!(th instanceof TimeoutCancellationException)) {
            throw sneakyThrow(th);
        }
        dispatch(new LocationErrorState(th, false, false));
        throw sneakyThrow(th);
    }

    public final void install(ErrorFilter errorFilter, ReportSink reportSink) {
        filter = errorFilter;
        reporter = reportSink;
        // Registered last, so the handler only exists once the new filter and reporter are in
        // place.
        CoroutineScopeWrapper.onUncaughtException = new ExceptionHandlerRef(this);
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so the unchecked cast lets any
        // throwable escape; the return type only lets callers write throw so the branch ends.
        throw (T) thrown;
    }
}
