/*
 * Handles dispatched intents by starting a PendingIntentHandler on the auxiliary coroutine scope
 * through launchSafely.
 */
package com.calldorado.lookup.common

import android.content.Intent
import com.calldorado.lookup.locations.PendingIntentHandler
import com.calldorado.lookup.receiver.IntentDispatchReceiver
import com.calldorado.lookup.sync.LookupGuard
import com.calldorado.lookup.util.LazyServices
import com.calldorado.lookup.support.coroutines.launch.launchSafely

class MmsPendingReceiver : IntentDispatchReceiver() {

    override fun handleIntent(intent: Intent) {
        // Work starts only for the "br_phone_manufacturer" action while LookupGuard is inactive,
        // and every other intent is dropped.
        if (intent.action == "br_phone_manufacturer" && !LookupGuard.isActive()) {
            LazyServices.getAuxiliaryScope().launchSafely(block = PendingIntentHandler(this, intent, null))
        }
    }
}
