/*
 * Opens LicenseActivity through StartApp.launch, as an external launch would, and checks two
 * things against the asset itself rather than a fixed number: the list shows one item per library
 * entry, and tapping the first row starts an ACTION_VIEW intent carrying that row's licence URL.
 */
package recorder.views.license

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import callidentifier.record.voice.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import recorder.StartApp

/**
 * The licence screen, started as Android starts a manifest activity (nothing in the app opens it):
 * rows from assets/licenses.json through the data-binding row, a row opens its licence URL.
 */
@RunWith(RobolectricTestRunner::class)
class LicenseTest {

    @Test
    fun listsTheLibrariesFromTheAssetAndOpensARowsUrl() {
        val app: Application = ApplicationProvider.getApplicationContext()
        val screen = StartApp.launch(Intent(app, LicenseActivity::class.java))
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        // Counts entries by lines that begin with an artifactId object, so this relies on the
        // asset keeping one library entry per line.
        val count = app.assets.open("licenses.json").bufferedReader().readLines().count { it.startsWith("{\"artifactId\"") }
        assertEquals(count, list.adapter!!.itemCount)
        // A hidden progress bar shows that loading finished before the count was compared.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.progressBar).visibility)

        val row = list.getChildAt(0)
        assertEquals("Kotlin-stdlib", row.findViewById<TextView>(R.id.license_name).text.toString())
        row.performClick()
        // nextStartedActivity takes the intent the row's click started from the activity's queue
        // of started intents.
        val intent = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(Uri.parse("http://www.apache.org/licenses/LICENSE-2.0.txt"), intent.data)
    }
}
