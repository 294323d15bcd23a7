package recorder.shared

import android.os.Bundle
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.calldorado.sdk.CalldoradoSdk
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** J15: the SDK's "custom_firebase_event" broadcast reaches the app's receiver, which logs it to Firebase Analytics. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [CustomFirebaseEventReceiverTest.LoggedEvents::class], instrumentedPackages = ["com.google.firebase.analytics"])
class CustomFirebaseEventReceiverTest {

    /** Records what reaches Firebase Analytics (its measurement service does not run here). */
    @Implements(FirebaseAnalytics::class)
    class LoggedEvents {
        @Implementation
        fun logEvent(name: String, params: Bundle?) {
            events += name to params
        }

        companion object {
            val events = mutableListOf<Pair<String, Bundle?>>()
        }
    }

    @Test
    fun sdkFirebaseEventIsLoggedToFirebaseAnalytics() {
        // the app's start gave the SDK its context; the SDK addresses the event to each receiver the app declares
        CalldoradoSdk.sendFirebaseEvent("cdo_7days_retention", "user_active_at_least_7days")
        shadowOf(Looper.getMainLooper()).idle()
        val (name, params) = LoggedEvents.events.single()
        assertEquals("cdo_7days_retention", name)
        assertEquals("user_active_at_least_7days", params!!.getString("fullText"))
    }
}
