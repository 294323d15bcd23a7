/*
 * Forwards each lifecycle event to an optional per-event lambda, so callers set only the hooks
 * they need instead of subclassing an observer. A callback left null makes that event a no-op, and
 * each callback receives the LifecycleOwner that raised the event.
 */
package recorder.Util

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class ViewLifecycleCallbacks: DefaultLifecycleObserver {

    /**
     * Callbacks are read at dispatch time, so reassigning one after registration takes effect on
     * the next event.
     */
    var onCreateCallback: ((LifecycleOwner) -> Unit)? = null
    var onDestroyCallback: ((LifecycleOwner) -> Unit)? = null
    var onStartCallback: ((LifecycleOwner) -> Unit)? = null
    var onResumeCallback: ((LifecycleOwner) -> Unit)? = null
    var onPauseCallback: ((LifecycleOwner) -> Unit)? = null
    var onStopCallback: ((LifecycleOwner) -> Unit)? = null

    override fun onCreate(owner: LifecycleOwner) {
        onCreateCallback?.invoke(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        onStartCallback?.invoke(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        onResumeCallback?.invoke(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        onPauseCallback?.invoke(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        onStopCallback?.invoke(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        onDestroyCallback?.invoke(owner)
    }
}
