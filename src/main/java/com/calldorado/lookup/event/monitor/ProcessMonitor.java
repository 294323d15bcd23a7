/*
 * Tracks whether the app has a process at foreground importance and holds the result as a
 * ProcessState in a state flow seeded at construction. currentState asks the ActivityManager
 * afresh on every call, and refresh launches a StateRefresher on the shared coroutine scope. The
 * subscribers set is read by StateCollector, which hands each emitted state to every subscriber
 * callback.
 */
package com.calldorado.lookup.event.monitor;

import android.app.ActivityManager;
import android.content.Context;

import com.calldorado.lookup.event.BackgroundState;
import com.calldorado.lookup.event.ForegroundState;
import com.calldorado.lookup.event.ProcessState;
import com.calldorado.lookup.util.LazyServices;
import com.calldorado.lookup.s.json.scope.CoroutineScopeWrapper;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.coroutines.sync.Mutex;
import kotlinx.coroutines.sync.MutexKt;

public final class ProcessMonitor {
    public final Context context;
    /**
     * Copy-on-write, so StateCollector can iterate it while subscribers are added or removed
     * without a ConcurrentModificationException.
     */
    public final CopyOnWriteArraySet subscribers = new CopyOnWriteArraySet();
    public final MutableStateFlow state;
    public final ProcessSource source;
    public final Mutex mutex;
    public final ActivityCallbackRegistrar registrar;
    public final ActivityCallbackUnregistrar unregistrar;

    public ProcessMonitor(Context context) {
        this.context = context;
        // context must already be set, because currentState reads it; the flow starts with the
        // state found at construction time.
        MutableStateFlow flow = StateFlowKt.MutableStateFlow(currentState());
        this.state = flow;
        this.source = createSource();
        this.mutex = MutexKt.Mutex(false);
        this.registrar = new ActivityCallbackRegistrar(this);
        this.unregistrar = new ActivityCallbackUnregistrar(this);
    }

    public final ProcessSource createSource() {
        return new ProcessSource(this);
    }

    public final void refresh() {
        CoroutineScopeWrapper.launch(LazyServices.getScope(), null, new StateRefresher(this), 3);
    }

    public final ProcessState currentState() {
        List runningAppProcesses;
        boolean foreground = false;
        // A missing ActivityManager, a null process list or an empty list all fall through to
        // BackgroundState.
        Object systemService = this.context.getApplicationContext().getSystemService("activity");
        ActivityManager activityManager = systemService instanceof ActivityManager ? (ActivityManager) systemService : null;
        if (activityManager != null && (runningAppProcesses = activityManager.getRunningAppProcesses()) != null) {
            boolean hasForegroundProcess = false;
            if (!runningAppProcesses.isEmpty()) {
                Iterator it = runningAppProcesses.iterator();
                while (it.hasNext()) {
                    // 100 is RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    if (((ActivityManager.RunningAppProcessInfo) it.next()).importance == 100) {
                        hasForegroundProcess = true;
                        // One foreground process is enough, so the rest are not checked.
                        break;
                    }
                }
            }
            if (hasForegroundProcess) {
                foreground = true;
            }
        }
        if (foreground) {
            return ForegroundState.INSTANCE;
        }
        return BackgroundState.INSTANCE;
    }
}
