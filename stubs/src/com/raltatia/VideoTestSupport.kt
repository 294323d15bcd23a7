// Stand-ins for the Raltatia SDK's video-test support types (the vendor SDK is not served by any
// registry). Members are the ones the in-tree video test classes use.
package com.raltatia

import com.google.android.exoplayer2.ExoPlayerLibraryInfo
import com.google.android.exoplayer2.video.VideoListener
import com.raltatia.sdk.common.measurements.videotest.customexoplayer.PlayerVideoEventListener214
import com.raltatia.sdk.common.measurements.videotest.customexoplayer.PlayerVideoEventListenerBelow214

/** The SDK's own context: the measurement the player works for. */
interface Context2

/** Hands measurement events on to the SDK. */
fun interface Dispatcher {
    fun dispatch(event: String)
}

/** The SDK's logger. */
fun interface Logger2 {
    fun log(message: String)
}

/** Which ExoPlayer API the running ExoPlayer has. */
class VersionInfo {
    fun isBelow214(): Boolean = ExoPlayerLibraryInfo.VERSION_INT < 2014000000
    fun isBelow217(): Boolean = ExoPlayerLibraryInfo.VERSION_INT < 2017000000
}

/** The video to play: its URL and the resource name reported with the results. */
data class VideoSourceConfig(val url: String, val videoResource: String?)

/** Picks the first-frame listener that fits the running ExoPlayer. */
class ListenerFactory(private val versionInfo: VersionInfo) {
    fun getPlayerVideoEventListener(onRenderedFirstFrame: () -> Unit): VideoListener =
        if (versionInfo.isBelow214()) PlayerVideoEventListenerBelow214(onRenderedFirstFrame)
        else PlayerVideoEventListener214(onRenderedFirstFrame)
}
