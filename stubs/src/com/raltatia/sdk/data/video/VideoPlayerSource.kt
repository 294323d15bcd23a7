// Stand-in for the Raltatia SDK's video player source base (the vendor SDK is not served by any
// registry). Members are the ones com.raltatia.sdk.data.video.ExoPlayerVideoPlayerSource uses.
package com.raltatia.sdk.data.video

import android.os.Handler
import android.os.SystemClock
import com.raltatia.Context2
import com.raltatia.Dispatcher
import com.raltatia.Logger2
import java.util.concurrent.Executor

/** Player states as the video test reports them. */
object JPlayer {
    const val STATUS_IDLE = 0
    const val STATUS_BUFFERING = 1
    const val STATUS_READY = 2
    const val STATUS_ENDED = 3
    const val STATUS_UNKNOWN = -1
}

/** A video player used by the video streaming test; reports its states and timings. */
abstract class VideoPlayerSource(
    protected val context2: Context2,
    protected val dispatcher: Dispatcher,
    handler: Handler,
    protected val logger: Logger2,
    protected val executor: Executor
) {
    interface Listener {
        fun onIdle()
        fun onBuffering()
        fun onReady()
        fun onError(error: Exception)
        fun onFirstFrameRendered()
        fun onProgress(playedMillis: Long)
        fun onFinished()
    }

    var listener: Listener? = null
    var videoResource: String? = null
    var videoStartTime: Long = 0L

    val progressHandler: Handler = handler

    /** Reports the time played once a second, from the first frame until playback finishes. */
    val progressRunnable: Runnable = object : Runnable {
        override fun run() {
            listener?.onProgress(SystemClock.elapsedRealtime() - videoStartTime)
            progressHandler.postDelayed(this, 1000L)
        }
    }

    fun reportEvent(event: String) {
        logger.log("$event $videoResource")
        dispatcher.dispatch(event)
    }

    fun onFirstFrameRendered() {
        listener?.onFirstFrameRendered()
    }

    fun finishPlayback() {
        progressHandler.removeCallbacks(progressRunnable)
        listener?.onFinished()
    }

    open fun release() {
        progressHandler.removeCallbacks(progressRunnable)
    }
}
