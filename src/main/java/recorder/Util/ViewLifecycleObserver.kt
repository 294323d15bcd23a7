package recorder.Util

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Observer that routes lifecycle events to user-defined callbacks.
 *
 * Example:
 * ```
 * view.viewLifecycle.addObserver(
 *     ViewLifecycleObserver().apply {
 *         createCallback = { /* setup */ }
 *         resumeCallback = { /* active */ }
 *         destroyCallback = { /* cleanup */ }
 *     }
 * )
 * ```
 */
class ViewLifecycleObserver : DefaultLifecycleObserver {
    // region === Configurable Callbacks ===
    /** Called on the ON_CREATE event. */
    var createCallback: ((owner: LifecycleOwner) -> Unit)? = null

    /** Called on the ON_START event. */
    var startCallback: ((owner: LifecycleOwner) -> Unit)? = null

    /** Called on the ON_RESUME event. */
    var resumeCallback: ((owner: LifecycleOwner) -> Unit)? = null

    /** Called on the ON_PAUSE event. */
    var pauseCallback: ((owner: LifecycleOwner) -> Unit)? = null

    /** Called on the ON_STOP event. */
    var stopCallback: ((owner: LifecycleOwner) -> Unit)? = null

    /** Called on the ON_DESTROY event. */
    var destroyCallback: ((owner: LifecycleOwner) -> Unit)? = null
    // endregion

    // region === Lifecycle Events ===
    override fun onCreate(owner: LifecycleOwner) {
        // A null callback makes the event a no-op. Callbacks are read at dispatch time, so
        // reassigning one affects only later events. The owner passed on is the lifecycle's
        // source.
        createCallback?.invoke(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        startCallback?.invoke(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        resumeCallback?.invoke(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        pauseCallback?.invoke(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        stopCallback?.invoke(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        destroyCallback?.invoke(owner)
    }
    // endregion
}
