/*
 * Forwards the first-rendered-frame event to a callback and ignores surface size changes, using
 * the older VideoListener interface.
 */
package com.raltatia.sdk.common.measurements.videotest.customexoplayer

import com.google.android.exoplayer2.video.VideoListener

class PlayerVideoEventListenerBelow214(private val onRenderedFirstFrameCallback:()->Unit):  VideoListener {
    override fun onSurfaceSizeChanged(width: Int, height: Int) {  }
    override fun onRenderedFirstFrame() {onRenderedFirstFrameCallback.invoke()}
}
