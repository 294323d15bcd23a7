package recorder.shared

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Receives the "custom_firebase_event" broadcasts that the SDK, the opt-in and the ads sender
 * address to the app (extras eventName, and fullText or eventParams) and logs each to the app's
 * Firebase Analytics.
 */
class CustomFirebaseEventReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val eventName = intent.getStringExtra("eventName") ?: return
        val params = intent.getBundleExtra("eventParams") ?: Bundle()
        intent.getStringExtra("fullText")?.let { params.putString("fullText", it) }
        FirebaseAnalytics.getInstance(context).logEvent(eventName, params)
    }
}
