/*
 * Wires the collaborators of a lookup session and starts its background work as soon as it is
 * constructed. The constructor stores every dependency and builds an AlarmThrottler from the sync
 * delay and the settings cache store. It then sets up a lazy state, registers a ClearLambda on the
 * shared coroutine scope and launches OldestEntrySync there.
 */
package com.calldorado.lookup.sync2;

import android.content.Context;

import com.calldorado.lookup.assets.source.LookupSource;
import com.calldorado.lookup.fetch.cache.policy.config.CacheConfig;
import com.calldorado.lookup.async.CellRepository;
import com.calldorado.lookup.storage.exec.Executor2;
import com.calldorado.lookup.job.alarm.AlarmThrottler;
import com.calldorado.lookup.location.SettingsRepository;
import com.calldorado.lookup.c.session.event.CellRecord;
import com.calldorado.lookup.reminder2.ResultRepository;
import com.calldorado.lookup.reminder.sync.cache.api.ReminderSource;
import com.calldorado.lookup.request.support.Wrapper;
import com.calldorado.lookup.util.LazyServices;
import com.calldorado.lookup.s.json.scope.CoroutineScopeWrapper;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class LookupController {
    public final CellRecord config;
    public final CacheConfig prefsManager;
    public final Executor2 errorManager;
    public final CellRepository locationController;
    public final LookupSource crashManager;
    public final ResultRepository lookupResult;
    public final ReminderSource requestHandler;
    public final AlarmThrottler throttler;
    public final Lazy state;

    /**
     * prefsManager must really be a SettingsRepository, or the cast below throws
     * ClassCastException.
     */
    public LookupController(CellRecord config, ResultRepository lookupResult, CellRepository locationController, CacheConfig prefsManager, LookupSource crashManager, ReminderSource requestHandler, Executor2 errorManager, Context context) {
        this.config = config;
        this.prefsManager = prefsManager;
        this.errorManager = errorManager;
        this.locationController = locationController;
        this.crashManager = crashManager;
        this.lookupResult = lookupResult;
        this.requestHandler = requestHandler;

        // The throttler's gap between runs is the sync section's delay (a time, not a count).
        this.throttler = new AlarmThrottler(context, config.getSync().delayMillis, new Wrapper(((SettingsRepository) prefsManager).getCacheStore()));
        // State is created on first access through StateFactory, not here.
        this.state = LazyKt.lazy(new StateFactory(this));

        // Comes after every field is set, because the registered action and the launched coroutine
        // receive this controller and may use its fields once they start; each new controller
        // registers and launches again.
        CoroutineScopeWrapper scope = LazyServices.getScope();
        scope.addAction(new ClearLambda(this));
        CoroutineScopeWrapper.launch(scope, null, new OldestEntrySync(this, null), 3);
    }
}
