/*
 * Owns one coroutine scope built from a SupervisorJob, the given dispatcher and an exception
 * handler, and starts coroutines in it. Because of the SupervisorJob, a failed child does not
 * cancel the scope or its other children. Work queued with addJob and addAction waits in
 * pendingItems, guarded by lock, until runPending runs it in insertion order.
 */
package com.calldorado.lookup.s.json.scope;

import com.calldorado.lookup.assets.ActionCallback;
import com.calldorado.lookup.assets.ActionItem;
import com.calldorado.lookup.assets.ListenerItem;
import com.calldorado.lookup.async.CacheRefreshJob;

import java.util.ArrayList;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.SupervisorKt;
import kotlinx.coroutines.Job;

/**
 * Wrapper for a coroutine scope with crash handling capabilities.
 *
 * Holds a queue of pending actions and jobs that are executed
 * when runPending() is called.
 */
public final class CoroutineScopeWrapper {
    public static volatile Function1 onUncaughtException;
    public final CoroutineDispatcher dispatcher;
    public final CoroutineExceptionHandler exceptionHandler;
    public volatile CoroutineScope scope;
    public final Object lock;
    public final ArrayList pendingItems;

    /**
     * The empty context means the coroutine takes its dispatcher and handler from scope alone. A
     * failure is kept in the Deferred and rethrown on await.
     */
    public static Deferred startAsync(CoroutineScopeWrapper wrapper, Function2 block) {
        return BuildersKt.async(wrapper.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, block);
    }

    /**
     * Queues a job to be started on the next runPending() call.
     *
     * @param job The job to execute later
     */
    public final void addJob(CacheRefreshJob job) {
        ListenerItem item = new ListenerItem(job);

        synchronized(this.lock) {
            this.pendingItems.add(item);
        }

    }

    /**
     * The action is invoked directly on the thread that next calls runPending, not as a coroutine.
     */
    public final void addAction(Function0 action) {
        ActionCallback callback = new ActionCallback(action);
        synchronized(this.lock) {
            this.pendingItems.add(callback);
        }

    }

    /**
     * Everything runs while lock is held, so other threads calling addJob or addAction block until
     * the whole queue is done. If any item throws, clear is skipped and every item, including
     * those already run, stays queued.
     */
    public final void runPending() throws InterruptedException {
        CoroutineContext coroutineContext = this.scope.getCoroutineContext();

        synchronized(this.lock) {
            // Actions must not call addJob or addAction here. The lock is reentrant, so the add
            // would alter the list mid-loop and the iterator would throw
            // ConcurrentModificationException.
            for (ActionItem item : (ArrayList<ActionItem>) this.pendingItems) {
                if (item instanceof ActionCallback) {
                    ((ActionCallback)item).action.invoke();
                } else if (item instanceof ListenerItem) {
                    // runBlocking holds this thread until the block completes, so jobs run one
                    // after another. It throws InterruptedException if the thread is interrupted.
                    BuildersKt.runBlocking(coroutineContext, new PendingJobBlock(item, null));
                }
            }
            this.pendingItems.clear();
        }
    }

    // Bit 1 of the mask selects the empty context, bit 2 the default start.
    public static Job launch(CoroutineScopeWrapper wrapper, CoroutineDispatcher context, Function2 block, int mask) {
        CoroutineContext coroutineContext = context;
        CoroutineStart start = CoroutineStart.DEFAULT;
        // Example: mask 3 uses the empty context with DEFAULT start; mask 0 passes the given
        // context and DEFAULT start.
        if ((mask & 1) != 0) {
            context = null;
            coroutineContext = null;
        }

        // Start is DEFAULT in both branches, so bit 2 does not change the result.
        if ((mask & 2) != 0) {
            start = CoroutineStart.DEFAULT;
        }

        // A null context also yields EmptyCoroutineContext, whatever the mask.
        return BuildersKt.launch(wrapper.scope, context == null ? EmptyCoroutineContext.INSTANCE : coroutineContext, start, block);
    }

    public final CoroutineScope createScope() {
        CoroutineContext context;
        if (this.exceptionHandler != null) {
            context = SupervisorKt.SupervisorJob(null).plus(this.dispatcher).plus(this.exceptionHandler);
        } else {
            CoroutineContext baseContext = SupervisorKt.SupervisorJob(null).plus(this.dispatcher);
            CoroutineExceptionHandler.Key key = CoroutineExceptionHandler.Key;
            // With no handler supplied, CrashHandler is registered under the standard handler key,
            // so uncaught failures reach onUncaughtException.
            context = baseContext.plus(new CrashHandler(key));
        }

        return CoroutineScopeKt.CoroutineScope(context);
    }

    public CoroutineScopeWrapper(CoroutineDispatcher dispatcher, CoroutineExceptionHandler exceptionHandler) {
        this.dispatcher = dispatcher;
        this.exceptionHandler = exceptionHandler;
        // createScope reads only dispatcher and exceptionHandler, so both must be assigned before
        // this call.
        this.scope = this.createScope();
        this.lock = new Object();
        this.pendingItems = new ArrayList();
    }
}
