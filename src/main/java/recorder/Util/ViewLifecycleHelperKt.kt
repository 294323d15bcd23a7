/*
 * Gives a view one tagged lifecycle that mirrors the nearest view-tree owner's state while
 * attached and drops to DESTROYED on detach; viewLifecycle returns it and creates it on first use.
 */
package recorder.Util

import android.view.View
import androidx.core.view.ViewCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.findViewTreeLifecycleOwner
import callidentifier.record.voice.R

fun View.getOrCreateLifecycleOwner(): LifecycleOwner {
    // Reusing the tagged owner keeps one registry per view, so every observer sees the same state.
    val existing = getTag(R.id.view_lifecycle_owner) as? LifecycleOwner
    return existing ?: object : LifecycleOwner, LifecycleEventObserver {
        override val lifecycle = LifecycleRegistry(this)
        // Inside the listener objects below, this means the listener, so the owner is captured
        // here.
        private val self = this

        init {
            if (ViewCompat.isAttachedToWindow(this@getOrCreateLifecycleOwner)) {
                // Adding the observer replays the parent's current state, so a RESUMED parent
                // sends ON_CREATE, ON_START and ON_RESUME; if no owner is found, the registry
                // stays INITIALIZED.
                this@getOrCreateLifecycleOwner.findViewTreeLifecycleOwner()?.lifecycle?.addObserver(self)
            } else {
                addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View) {
                        this@getOrCreateLifecycleOwner.removeOnAttachStateChangeListener(this)
                        this@getOrCreateLifecycleOwner.findViewTreeLifecycleOwner()?.lifecycle?.addObserver(self)
                    }
                    override fun onViewDetachedFromWindow(v: View) {}
                })
            }
            // Clean up when view is detached
            run {
                addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View) {}
                    override fun onViewDetachedFromWindow(v: View) {
                        this@getOrCreateLifecycleOwner.removeOnAttachStateChangeListener(this)
                        // Stops mirroring first so a later parent event cannot move the registry
                        // out of DESTROYED.
                        this@getOrCreateLifecycleOwner.findViewTreeLifecycleOwner()?.lifecycle?.removeObserver(self)
                        lifecycle.currentState = Lifecycle.State.DESTROYED
                    }
                })
            }
        }

        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            // targetState maps each event to the state it leads to, for example ON_PAUSE to
            // STARTED.
            lifecycle.currentState = event.targetState
        }
        }.also { setTag(R.id.view_lifecycle_owner, it) }
        }

val View.viewLifecycle: Lifecycle get() = getOrCreateLifecycleOwner().lifecycle
