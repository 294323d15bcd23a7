/*
 * Base for an ad view that adds up how long it stays visible between resume and pause calls. On
 * destroy it stops the attached VisibilityTracker and reports the total through adView.onTick.
 * lastResumeTime is 0 while paused and otherwise holds the start of the current visible stretch.
 * adView is lateinit and must be set before destroy, or the access throws and is logged and
 * nothing is reported.
 */
package com.calldorado.base.views

import android.content.Context
import android.view.ViewGroup
import com.calldorado.base.AdSettings2
import com.calldorado.base.TimerCallback
import com.calldorado.base.VisibilityTracker
import com.calldorado.base.loaders.AdLoader2
import com.calldorado.base.logging.Clog

open abstract class CAdView(context: Context, phone: AdLoader2) {
    val context: Context = context
    protected var controller: VisibilityTracker? = null
        private set
    protected var adSettings: AdSettings2? = null
        private set
    lateinit var adView: TimerCallback
    val loader : AdLoader2 = phone

    private var visibleTime: Long = 0L
    /**
     * Starts at construction, so the view counts as visible from creation until the first onPause
     * even if onResume never runs.
     */
    private var lastResumeTime: Long = System.currentTimeMillis()


    open abstract fun getContainerView(): ViewGroup?


    open fun destroy() {
        try {
            if (lastResumeTime > 0L) {
                visibleTime += System.currentTimeMillis() - lastResumeTime
            }

            controller?.stop2()

            adView.onTick(visibleTime)

            Clog.debug("CAdView", "Total time is ${visibleTime} ms.")
        } catch (e : Exception){
            Clog.debug("CAdView", "destroy Exception ${e.message}")

        }

    }

    fun onPause() {
        try {
            controller?.pause()
            val endTime = System.currentTimeMillis()
            if (lastResumeTime > 0L) {
                visibleTime += endTime - lastResumeTime
            }
            // Zero marks the paused state, so a repeated onPause or a later destroy does not add
            // the same interval twice. For example, resuming at 1000 and pausing at 4000 adds 3000
            // once.
            lastResumeTime = 0L
        } catch (e : Exception){
            Clog.debug("CAdView", "onPause Exception ${e.message}")

        }

    }

    fun onResume() {
        try {
            controller?.resume()
            lastResumeTime = System.currentTimeMillis()
        } catch (e : Exception){
            Clog.debug("CAdView", "onResume Exception ${e.message}")

        }

    }

    open fun attachAdSettings(settings: AdSettings2?) {
        adSettings = settings
    }

    open fun attachController(tracker: VisibilityTracker?) {
        controller = tracker
    }

    companion object
}
