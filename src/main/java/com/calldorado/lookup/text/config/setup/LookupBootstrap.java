/*
 * Wires the lookup service: builds a telephony cell-info source and a local source from the
 * context and passes them, with the config and callbacks, into a new ServiceHub. It then takes the
 * primary coroutine scope from LazyServices. Only when startImmediately is set does it launch a
 * BootstrapJob there; otherwise nothing is launched here.
 */
package com.calldorado.lookup.text.config.setup;

import android.content.Context;

import com.calldorado.lookup.d.cellinfo.telephony.TelephonyCellInfoSource;
import com.calldorado.lookup.local.store.source.LocalSource;
import com.calldorado.lookup.coroutines.ListBatchLambda;
import com.calldorado.lookup.loader.ServiceHub;
import com.calldorado.lookup.model.LookupConfig;
import com.calldorado.lookup.request.LocationChecker;
import com.calldorado.lookup.util.LazyServices;
import com.calldorado.lookup.s.json.scope.CoroutineScopeWrapper;

import kotlin.jvm.functions.Function0;

public final class LookupBootstrap {
    public final ServiceHub manager;

    public LookupBootstrap(Context context, LookupConfig appConfig, LocationChecker onRequestsDone, boolean showDebugNotifications, Function0 onConfigsLoaded, boolean startImmediately, ListBatchLambda onDataBatch) {
        TelephonyCellInfoSource telephonyCellInfoSource = new TelephonyCellInfoSource(context);
        LocalSource localSource = new LocalSource(context);
        this.manager = new ServiceHub(context, appConfig, showDebugNotifications, onRequestsDone, telephonyCellInfoSource, localSource, onConfigsLoaded, onDataBatch);
        CoroutineScopeWrapper primaryService = LazyServices.getPrimaryService();
        if (startImmediately) {
            // manager is assigned before this launch, so the BootstrapJob, which receives this
            // instance, finds the ServiceHub already built.
            CoroutineScopeWrapper.launchIn$default(primaryService, null, new BootstrapJob(this, null), 3);
        }
    }
}
