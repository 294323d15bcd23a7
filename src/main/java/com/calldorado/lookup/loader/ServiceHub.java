/*
 * Holds the configuration, callbacks and sources of one lookup session and builds its heavier
 * collaborators on demand. Each Lazy field wraps a factory, and a collaborator is created on its
 * first getValue, so nothing behind the lazies is built during construction. Factories that
 * receive this hub can read its fields and other lazies at that point. launchJobs hands a timed
 * flow source, this hub and a singleton-list factory to LaunchPairJobs.
 */
package com.calldorado.lookup.loader;

import android.content.Context;

import com.calldorado.lookup.api.web.task.SessionRequestTracker;
import com.calldorado.lookup.d.cellinfo.telephony.TelephonyCellInfoSource;
import com.calldorado.lookup.request2.Tag;
import com.calldorado.lookup.resolver.LookupResolver;
import com.calldorado.lookup.engine.timer.TimerSource;
import com.calldorado.lookup.flow.timer.source.LocalSource;
import com.calldorado.lookup.flowtimer.TimedFlowSource;
import com.calldorado.lookup.location.callback.FailureHandler;
import com.calldorado.lookup.model.LookupConfig;
import com.calldorado.lookup.request.LocationChecker;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

public final class ServiceHub {
    public final Context context;
    public final LookupConfig config;
    public final boolean enabled;
    public final LocationChecker listener;
    public final Tag tag;
    public final TimerSource timerSource;
    public final Function0 onSuccess;
    public final Function3 onFail;
    /**
     * Starts false in the constructor; being atomic, its reads and writes are seen consistently
     * across threads.
     */
    public final AtomicBoolean active;
    public final Lazy handlerThread;
    public final Lazy timer;
    public final Lazy resolver;
    public final Lazy tracker;
    public final Lazy httpClient;
    public final Lazy networkClient;
    public final Lazy request;
    public final Lazy settingsRequest;
    public final Lazy timeoutRequest;
    public final Lazy scheduler;
    public final Lazy configProvider;
    public final Lazy stateMachine;
    public final Lazy executor;

    public final Object launchJobs(TimedFlowSource timedFlowSource, Continuation continuation) {
        SingletonListLambda listFactory = SingletonListLambda.INSTANCE;
        Object e = kotlinx.coroutines.p0.e(new LaunchPairJobs(timedFlowSource, this, listFactory, null), continuation);
        // A suspension marker is returned as is so the caller suspends; otherwise the call has
        // finished and Unit is returned.
        if (e == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return e;
        }
        return Unit.INSTANCE;
    }

    public ServiceHub(Context context, LookupConfig lookupConfig, boolean enabled, LocationChecker locationChecker, TelephonyCellInfoSource cellInfoSource, LocalSource localSource, Function0 function0, FailureHandler failureHandler) {
        this.context = context;
        this.config = lookupConfig;
        this.enabled = enabled;
        this.listener = locationChecker;
        // The telephony cell info source is stored as the Tag, and the local source as the timer
        // source.
        this.tag = cellInfoSource;
        this.timerSource = localSource;
        this.onSuccess = function0;
        this.onFail = failureHandler;
        this.active = new AtomicBoolean(false);
        // Only the handler thread factory is a shared singleton; every other factory gets this hub
        // so it can read its fields when first used.
        this.handlerThread = LazyKt.lazy(HandlerThreadFactory.INSTANCE);
        this.timer = LazyKt.lazy(new TimerFactory(this));
        this.resolver = LazyKt.lazy(new ResolverFactory(this));
        this.tracker = LazyKt.lazy(new TrackerFactory(this));
        this.httpClient = LazyKt.lazy(new HttpClientFactory(this));
        this.networkClient = LazyKt.lazy(new NetworkClientFactory(this));
        this.request = LazyKt.lazy(new RequestFactory(this));
        this.settingsRequest = LazyKt.lazy(new SettingsRequestFactory(this));
        this.timeoutRequest = LazyKt.lazy(new TimeoutRequestFactory(this));
        this.scheduler = LazyKt.lazy(new SchedulerFactory(this));
        this.configProvider = LazyKt.lazy(new ConfigFactory(this));
        this.stateMachine = LazyKt.lazy(new StateMachineFactory(this));
        this.executor = LazyKt.lazy(new ExecutorFactory(this));
    }

    public final LookupResolver getResolver() {
        // The first call builds the resolver through ResolverFactory; later calls return that same
        // instance.
        return (LookupResolver) this.resolver.getValue();
    }

    public final SessionRequestTracker getTracker() {
        return (SessionRequestTracker) this.tracker.getValue();
    }
}
