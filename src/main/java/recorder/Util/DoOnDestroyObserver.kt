/*
 * Runs a one-shot action on a view at the destroy event, first unregistering from
 * view.viewLifecycle so it cannot fire again.
 */
package recorder.Util

import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class DoOnDestroyObserver(private val view: View, private val action: (View) -> Unit) : DefaultLifecycleObserver {

    override fun onDestroy(owner: LifecycleOwner) {
        view.viewLifecycle.removeObserver(this)
        action(view)
    }
}
