package com.calldorado.base

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.calldorado.base.loaders.AdLoader2
import com.calldorado.base.logging.Clog

/**
 * Puts a transparent overlay over the ad container that reports each touch on the ad through
 * onOverlayClick. The touch is not consumed, so it still reaches the ad below.
 */
class AdSettings2(val loader: AdLoader2, private val onOverlayClick: () -> Unit) {

    @SuppressLint("ClickableViewAccessibility")
    fun bindView(container: ViewGroup) {
        try {
            val overlay = View(container.context)
            overlay.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            overlay.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    onOverlayClick()
                }
                false
            }
            container.addView(overlay)
        } catch (e: Exception) {
            Clog.debug(loader.loaderTag, "bindView Exception ${e.message}")
        }
    }
}
