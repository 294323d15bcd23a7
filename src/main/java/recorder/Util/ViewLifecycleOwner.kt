/*
 * Gives a single View its own Lifecycle by mirroring the view tree's lifecycle owner while the
 * view is attached. The constructor subscribes to the tree owner at once if the view is already
 * attached, otherwise on its first attach. onStateChanged copies each event's target state into
 * the registry. On detach it unsubscribes and forces the registry to DESTROYED, and nothing
 * subscribes it again afterwards.
 */
package recorder.Util

import android.view.View
import androidx.core.view.ViewCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.findViewTreeLifecycleOwner

class ViewLifecycleOwner (view: View) : LifecycleOwner, LifecycleEventObserver {

    private val registry = LifecycleRegistry(this)

    init {
        if (ViewCompat.isAttachedToWindow(view)) {
            val viewTreeLifecycleOwner = view.findViewTreeLifecycleOwner()
            // If no tree owner is set, nothing is subscribed and the registry stays INITIALIZED
            // until detach.
            viewTreeLifecycleOwner?.lifecycle?.addObserver(this)
        } else {
            view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View?) {
                    view.removeOnAttachStateChangeListener(this)
                    val viewTreeLifecycleOwner = view.findViewTreeLifecycleOwner()
                    viewTreeLifecycleOwner?.lifecycle?.addObserver(this@ViewLifecycleOwner)
                }

                override fun onViewDetachedFromWindow(v: View) {}
            })
        }

            // Registered in both branches, so a detach ends this owner's lifecycle whether the
            // view was attached at construction or later.
            view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View?) {}
                override fun onViewDetachedFromWindow(v: View) {
                    view.removeOnAttachStateChangeListener(this)
                    val viewTreeLifecycleOwner = view.findViewTreeLifecycleOwner()
                    viewTreeLifecycleOwner?.lifecycle?.removeObserver(this@ViewLifecycleOwner)
                    // Set after unsubscribing, so no later tree event can move the state back up.
                    this@ViewLifecycleOwner.lifecycle.currentState = Lifecycle.State.DESTROYED
                }
            })
    }

    override val lifecycle: LifecycleRegistry get() {
        return registry
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Adding an observer replays events up to the tree owner's current state, so the registry
        // catches up at once; for example, subscribing to a RESUMED owner delivers ON_CREATE,
        // ON_START and ON_RESUME, ending at RESUMED.
        lifecycle.currentState = event.targetState
    }
}
