package recorder.Util

import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Single-use observer for the ON_RESUME lifecycle event.
 *
 * This observer removes itself from the view's lifecycle and then executes
 * [action] once on ON_RESUME.
 *
 * @property view The view whose lifecycle is being observed.
 * @property action The callback to execute on ON_RESUME.
 */
internal class OnResumeObserver(
    private val view: View,
    private val action: (view: View) -> Unit
) : DefaultLifecycleObserver {

    override fun onResume(owner: LifecycleOwner) {
        // Removal comes first, so a re-entrant or throwing action cannot fire this observer again;
        // viewLifecycle resolves to the same tagged owner.
        view.viewLifecycle.removeObserver(this)
        action(view)
    }
}
