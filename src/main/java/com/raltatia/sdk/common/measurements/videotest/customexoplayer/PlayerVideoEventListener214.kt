/*
 * Forwards the player's first-rendered-frame event to a callback and ignores surface size changes,
 * for the Player.Listener interface.
 */
package com.raltatia.sdk.common.measurements.videotest.customexoplayer

import com.google.android.exoplayer2.Player

class PlayerVideoEventListener214(private val onRenderedFirstFrameCallback: () -> Unit) :
    Player.Listener {

    override fun onSurfaceSizeChanged(width: Int, height: Int) {}

    override fun onRenderedFirstFrame() {
        onRenderedFirstFrameCallback.invoke()
    }
}
