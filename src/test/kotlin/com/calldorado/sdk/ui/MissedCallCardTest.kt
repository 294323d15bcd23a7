package com.calldorado.sdk.ui

import android.content.Intent
import com.calldorado.sdk.localDB.dao.LastCallerDao
import com.calldorado.sdk.localDB.dao.LiveDataDao
import com.calldorado.sdk.localDB.model.Contact
import com.calldorado.sdk.localDB.model.IncompleteCallHistoryModel
import com.calldorado.sdk.localDB.model.LastCallModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf

/** J12: the missed-call card shows the caller of an unanswered call and calls back (a sandbox of its own). */
class MissedCallCardTest : AftercallScreen() {

    @Test
    fun missedCallCardShowsTheCallerAndCallsBack() {
        storeConfig("cdo_aftercall;card_list" to "missed_call,settings")
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_CALL_LOG)
        // the rows an unanswered incoming call leaves (SearchRepository: the last call and its missed_call history)
        val koin = GlobalContext.get()
        runBlocking(Dispatchers.IO) {
            koin.get<LastCallerDao>().insert(LastCallModel(isIncoming = true, isSearching = false, isRinging = false,
                callEnded = System.currentTimeMillis(), contact = Contact(name = "Anna Berg", number = "+12025550123")))
            koin.get<LiveDataDao>().insert(IncompleteCallHistoryModel("+12025550123", "+1 202-555-0123", name = "Anna Berg"))
        }
        val activity = openAftercall()
        waitFor(activity, "Missed call")
        assertTrue("${texts(activity)}", texts(activity).contains("Missed call") && texts(activity).any { it.startsWith("Anna Berg\n") })
        // its action calls the number back
        click(activity, "Anna Berg\n")
        val dial = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL to "tel:+12025550123", dial.action to dial.dataString)
    }
}
