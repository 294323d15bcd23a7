/*
 * Watches one view and reports to the listener once, after the view has been more than half
 * visible for about a second in total. The view is sampled every 70 ms. attach registers a window
 * attach listener, and each attach calls resume, which starts the polling coroutine unless one is
 * already active. Each poll asks isVisible, which compares the view's screen position with its
 * global visible rect. The visible time, the reported flag and the stopped flag are shared between
 * the poll loop and the public methods. stop2 cannot be undone: once it runs, no new poll loop
 * starts.
 */
package com.calldorado.base

import android.graphics.Rect
import android.view.View
import com.calldorado.base.listeners.ListenerHub
import com.calldorado.base.logging.Clog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.min

class VisibilityTracker(val listener: TimerCallback?) {

    private val tag = "7.0_VisibilityTracker"
    /**
     * Percentage the view must strictly exceed, so a view that is exactly 50% visible does not
     * count.
     */
    private val threshold: Int = 50
    private var view: View? = null
    private var visibleRect: Rect? = null
    private var visibleMillis: Long = 0
    /**
     * Poll period; reaching 1000 ms takes 15 visible polls (14 × 70 = 980, 15 × 70 = 1050).
     */
    private val intervalMillis: Long = 70
    private var trackerJob: Job? = null
    /**
     * Set only by stop2 and checked by startTracking, so after stop2 no later resume can restart
     * polling.
     */
    private var stopped: Boolean = false
    /**
     * Makes sure ListenerHub.invokeCallback and onStart fire only on the first attach, not on each
     * reattach.
     */
    private var attached: Boolean = false
    private var reported: Boolean = false

    private fun isVisible(): Boolean {
        try {
            val view = view ?: return false

            if (!view.isShown) return false

            if (view.height == 0) return false

            val currentViewLocation = IntArray(2)
            view.getLocationOnScreen(currentViewLocation)
            val currentViewTop = currentViewLocation[1]
            val currentViewBottom = currentViewLocation[1] + view.height

            // Null until attach creates it; the same Rect is refilled on every poll.
            val visibleRect = visibleRect ?: return false


            view.getGlobalVisibleRect(visibleRect)

            // Example: the view spans y 100–300 (height 200) and the visible rect's bottom is 250;
            // the view's bottom is at or below 250, so 250 − 100 = 150 px, which is 75%.
            val effectiveVisibilityPixel =
                if (currentViewBottom >= visibleRect.bottom) visibleRect.bottom - currentViewTop else currentViewBottom - visibleRect.top

            val effectiveVisibilityPercent = effectiveVisibilityPixel * 100 / view.height

            // The pixel count can be negative or larger than the height, so the percentage is
            // clamped to 0–100.
            val coercedPercentage =
                min(100, effectiveVisibilityPercent).coerceAtLeast(0).coerceAtMost(100)

            Clog.debug(tag, "percent $coercedPercentage")

            return coercedPercentage > threshold
        } catch (e: Exception) {
            Clog.debug(tag, "isVisible Exception ${e.message}")
            return false
        }
    }

    private fun startTracking() {
        try {
            if (stopped) return
            Clog.debug(tag, "startTrackerThread: ")
            // A fresh IO-dispatcher scope is used for each start; the job is kept so that pause
            // and stop2 can cancel it.
            trackerJob = CoroutineScope(Dispatchers.IO).launch {
                try {
                    while (true) {
                        // Reports once, after the view has been visible for at least a second in total
                        if (isVisible()) {
                            // Visible time is never reset, so short visible stretches across
                            // pauses add up toward the one-second mark.
                            visibleMillis += intervalMillis
                            if (!reported && visibleMillis >= 1000) {
                                listener?.onTick(visibleMillis)
                                reported = true
                                // This cancels the loop's own job, so the next delay throws a
                                // cancellation exception, which the catch below logs.
                                stop2()
                            }
                        }
                        delay(intervalMillis)
                    }
                } catch (e: Exception) {
                    Clog.debug(tag, "startTrackerThread.CoroutineScope.launch Exception ${e.message}")
                }
            }
        } catch (e: Exception) {
            Clog.debug(tag, "startTrackerThread Exception ${e.message}")
        }
    }


    private var attachListener: View.OnAttachStateChangeListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(view: View) {
            try {
                // Runs on every attach; resume only launches a new loop when none is active.
                resume()
                if (!attached) {
                    attached = true
                    ListenerHub.invokeCallback()
                    listener?.onStart()
                }
            } catch (e: Exception) {
                Clog.debug(
                    tag,
                    "onAttachStateChangeListener.onViewAttachedToWindow Exception ${e.message}"
                )
            }
        }

        override fun onViewDetachedFromWindow(view: View) {
        }

    }

    /**
     * A null view is logged and ignored; isVisible returns false until this has set both the view
     * and the Rect.
     */
    fun attach(view: View?) {
        try {
            if (view == null) {
                Clog.error(tag, "attach: View cannot be null")
                return
            }
            visibleRect = Rect()
            this.view = view
            view.addOnAttachStateChangeListener(attachListener)
        } catch (e: Exception) {
            Clog.debug(tag, "convertMatrixStringToArray Exception ${e.message}")
        }
    }

    /**
     * Reports onFinish even when no job was running.
     */
    fun pause() {
        try {
            trackerJob?.cancel()
            listener?.onFinish()
        } catch (e: Exception) {
            Clog.debug(tag, "pause Exception ${e.message}")
        }
    }

    fun resume() {
        try {
            // The != true test also covers a null job as well as a cancelled or finished one.
            if (trackerJob?.isActive != true) {
                startTracking()
                listener?.onStop()
            }
        } catch (e: Exception) {
            Clog.debug(tag, "resume Exception ${e.message}")
        }
    }

    fun stop2() {
        try {
            Clog.debug(tag, "stop()")
            stopped = true
            trackerJob?.cancel()
            view?.removeOnAttachStateChangeListener(attachListener)
        } catch (e: Exception) {
            Clog.debug(tag, "stop Exception ${e.message}")
        }
    }
}
