package recorder.aftercall

import android.app.Application
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import callidentifier.record.voice.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import recorder.MainActivity
import recorder.views.settings.SettingsActivity

/**
 * J6: the after-call's native field loads the host's view by the class named in native_field_class;
 * its Record memo and Settings buttons open the recorder and the settings and close the after-call.
 */
@RunWith(RobolectricTestRunner::class)
class AftercallCustomViewTest {

    @Test
    fun theAftercallLoadsTheHostViewWhoseButtonsOpenTheRecorderAndTheSettings() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // built as the after-call's native field builds it (SearchRepository.getNativeFieldFlow)
        val card = Class.forName(app.getString(R.string.native_field_class)).getConstructor(Context::class.java).newInstance(app) as AftercallCustomView
        var closed = 0
        card.finishAftercallCallback = { closed++ }
        val root = card.getRootView()
        assertEquals(app.getString(R.string.record_memo), root.findViewById<TextView>(R.id.memo_actionText).text.toString())
        assertEquals(app.getString(R.string.enter_settings), root.findViewById<TextView>(R.id.settings_actionText).text.toString())

        root.findViewById<View>(R.id.record_memo).performClick()
        val memo = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, memo.component!!.className)
        assertTrue(memo.getBooleanExtra("fromAftercall", false))
        root.findViewById<View>(R.id.settings).performClick()
        assertEquals(SettingsActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // one launch per tap, and the after-call closed each time
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals(2, closed)
    }
}
