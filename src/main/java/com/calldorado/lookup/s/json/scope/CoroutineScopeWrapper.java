package com.calldorado.lookup.s.json.scope;

import com.calldorado.lookup.assets.ActionCallback;
import com.calldorado.lookup.assets.ActionItem;
import com.calldorado.lookup.assets.ListenerItem;
import com.calldorado.lookup.async.CacheRefreshJob;
import com.calldorado.lookup.pageload.CoroutineBlock;

import java.util.ArrayList;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.j;
import kotlinx.coroutines.j0;
import kotlinx.coroutines.k0;
import kotlinx.coroutines.o0;
import kotlinx.coroutines.p0;
import kotlinx.coroutines.q0;
import kotlinx.coroutines.v0;
import kotlinx.coroutines.x2;
import kotlinx.coroutines.z1;

/**
 * Wrapper for a coroutine scope with crash handling capabilities.
 *
 * Holds a queue of pending actions and jobs that are executed
 * when runPending() is called.
 */
public final class CoroutineScopeWrapper {
    /**
     * Process-wide hook read by CrashHandler; while it is null, uncaught coroutine exceptions are
     * rethrown.
     */
    public static volatile Function1 onUncaughtException;
    public final j0 dispatcher;
    public final k0 exceptionHandler;
    /**
     * Read without the lock by startAsync, launch and runPending.
     */
    public volatile o0 scope;
    public final Object lock;
    public final ArrayList pendingItems;

    public static v0 startAsync(CoroutineScopeWrapper wrapper, CoroutineBlock block) {
        return j.a(wrapper.scope, EmptyCoroutineContext.INSTANCE, q0.DEFAULT, block);
    }

    /**
     * Queues a job to be started on the next runPending() call.
     *
     * @param job The job to execute later
     */
    public final void addJob(CacheRefreshJob job) {
        ListenerItem item = new ListenerItem(job);

        // Only queued here; nothing starts until runPending drains the list.
        synchronized(this.lock) {
            this.pendingItems.add(item);
        }

    }

    public final void addAction(Function0 action) {
        ActionCallback callback = new ActionCallback(action);
        synchronized(this.lock) {
            this.pendingItems.add(callback);
        }

    }

    public final void runPending() {
        CoroutineContext coroutineContext = this.scope.getCoroutineContext();

        synchronized(this.lock) {
            // Items are handled in insertion order on the calling thread while the lock is held,
            // so other threads queuing items wait until draining ends.
            for (ActionItem item : (ArrayList<ActionItem>) this.pendingItems) {
                if (item instanceof ActionCallback) {
                    ((ActionCallback)item).action.invoke();
                } else if (item instanceof ListenerItem) {
                    j.e(coroutineContext, new PendingJobBlock(item, null));
                }
            }
            // Reached only after every item ran; an exception from an action leaves the list
            // uncleared.
            this.pendingItems.clear();
        }
    }

    // Bit 1 of the mask selects the empty context, bit 2 the default start.
    public static z1 launch(CoroutineScopeWrapper wrapper, j0 context, Function2 block, int mask) {
        CoroutineContext coroutineContext = context;
        q0 start = null;
        // Example: mask 3 uses the empty context with DEFAULT start; mask 0 passes the given
        // context and a null start.
        if ((mask & 1) != 0) {
            context = null;
            coroutineContext = null;
        }

        if ((mask & 2) != 0) {
            start = q0.DEFAULT;
        }

        return j.c(wrapper.scope, context == null ? EmptyCoroutineContext.INSTANCE : coroutineContext, start, block);
    }

    public final o0 createScope() {
        CoroutineContext context;
        // A supplied handler is used as-is; otherwise CrashHandler sends failures to
        // onUncaughtException.
        if (this.exceptionHandler != null) {
            context = x2.b(null, 1, null).plus(this.dispatcher).plus(this.exceptionHandler);
        } else {
            CoroutineContext baseContext = x2.b(null, 1, null).plus(this.dispatcher);
            k0.a_2 key = k0.e3;
            context = baseContext.plus(new CrashHandler(key));
        }

        return p0.a(context);
    }

    public CoroutineScopeWrapper(j0 dispatcher, k0 exceptionHandler) {
        this.dispatcher = dispatcher;
        this.exceptionHandler = exceptionHandler;
        // Built before lock and pendingItems are assigned; createScope reads only dispatcher and
        // exceptionHandler, which are already set.
        this.scope = this.createScope();
        this.lock = new Object();
        this.pendingItems = new ArrayList();
    }
}
