/*
 * Supplies a post-call panel with two tappable rows, one opening the main screen and one opening
 * settings. getRootView inflates the layout, wires the clicks and sets the labels. Each click
 * passes an Intent through the overridden startActivity, which first hands it to the superclass,
 * then adds flags and a marker extra and launches it from the view's context.
 */
package recorder.aftercall

import callidentifier.record.voice.R
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.calldorado.ui.views.custom.CalldoradoCustomView

import recorder.MainActivity
import recorder.views.settings.SettingsActivity

/**
 * A custom view for aftercall customization; a view that can be launched in the aftercall UI
 */
class AftercallCustomView(context: Context) : CalldoradoCustomView(context) {
    override fun getRootView(): View {
        val root: View = LayoutInflater.from(context).inflate(R.layout.aftercall_toolbox, null) as ConstraintLayout
        root.findViewById<ConstraintLayout>(R.id.settings).setOnClickListener { showSettings() }
        root.findViewById<ConstraintLayout>(R.id.record_memo).setOnClickListener { recordMemo() }
        root.findViewById<TextView>(R.id.memo_actionText).text =
            context.getString(R.string.record_memo)
        root.findViewById<TextView>(R.id.settings_actionText).text =
            context.getString(R.string.enter_settings)
        return root
    }

    private fun recordMemo() {
        startActivity(Intent(context, MainActivity::class.java))
    }

    private fun showSettings() {
        startActivity(Intent(context, SettingsActivity::class.java))
    }

    override fun startActivity(intentFromSdk: Intent?) {
        // The superclass receives the intent before the flags and the extra are added below.
        super.startActivity(intentFromSdk)
        try {
            intentFromSdk?.let {
                // FLAG_ACTIVITY_NEW_TASK allows launching from a context that is not an Activity.
                // CLEAR_TOP reuses an existing instance and drops the activities above it.
                it.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP

                it.putExtra("fromAftercall", true)
            }
            context.startActivity(intentFromSdk)
        } catch (e: Exception) {
            Log.d(TAG, "Aftercall failed to launch app")
        }
    }

    companion object {
        private const val TAG = "AftercallCustomView"
    }

}
