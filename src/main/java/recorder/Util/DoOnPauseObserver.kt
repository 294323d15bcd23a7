/*
 * Runs a one-shot action on a view at the pause event, first unregistering from view.viewLifecycle
 * so it cannot fire again.
 */
package recorder.Util

import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class DoOnPauseObserver(private val view: View, private val action: (View) -> Unit) : DefaultLifecycleObserver {
    override fun onPause(owner: LifecycleOwner) {
        view.viewLifecycle.removeObserver(this)
        action(view)
    }
}
