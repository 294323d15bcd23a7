/*
 * Wraps an ExoPlayer that plays one progressive video from a URL for a video test, feeding
 * playback events into the VideoPlayerSource base class. prepare builds the media source and
 * player, then attaches one state listener and the first-frame listener, choosing each by
 * VersionInfo. release stops the player, calls finishPlayback, then detaches the same listeners.
 * The companion maps ExoPlayer state ints onto JPlayer statuses, and ENDED routes to
 * finishPlayback. The first-frame callback reports events, stamps videoStartTime and schedules
 * progressRunnable one second later.
 */
package com.raltatia.sdk.data.video

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.SystemClock
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.upstream.DefaultAllocator
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.video.VideoListener
import com.raltatia.Context2
import com.raltatia.Dispatcher
import com.raltatia.ListenerFactory
import com.raltatia.Logger2
import com.raltatia.VersionInfo
import com.raltatia.sdk.data.video.VideoPlayerSource
import com.raltatia.VideoSourceConfig
import java.util.concurrent.Executor

internal class ExoPlayerVideoPlayerSource(
    private val context: Context,
    context2: Context2,
    dispatcher: com.raltatia.Dispatcher,
    private val handler: Handler,
    logger: com.raltatia.Logger2,
    executor: Executor,
    listenerFactory: com.raltatia.ListenerFactory,
    private val versionInfo: com.raltatia.VersionInfo,
) : VideoPlayerSource(context2, dispatcher, handler, logger, executor) {

    /**
     * Both are set by prepare and nulled by release, so while they are null every ?. call in
     * release skips the player.
     */
    private var player: ExoPlayer? = null
    private var mediaSource: MediaSource? = null

    /**
     * Registered on the player when [VersionInfo.isBelow217] is true.
     */
    private val playerEventListenerBelow217 = object : Player.EventListener {

        // Only playbackState drives the dispatch and playWhenReady is ignored; ENDED calls
        // finishPlayback rather than a listener method, and UNKNOWN does nothing.
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            when (playbackState.mapPlaybackState()) {
                JPlayer.STATUS_IDLE -> listener?.onIdle()
                JPlayer.STATUS_BUFFERING -> listener?.onBuffering()
                JPlayer.STATUS_READY -> listener?.onReady()
                JPlayer.STATUS_ENDED -> finishPlayback()
                JPlayer.STATUS_UNKNOWN -> {}
            }
        }

        override fun onPlayerError(error: ExoPlaybackException) {
            "Video did not complete due to error: $error"
            listener?.onError(error)
        }
    }

    /**
     * Used instead of the listener above when isBelow217 is false; the two handle events the same
     * way.
     */
    private val playerEventListener217 = object : Player.Listener {

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            when (playbackState.mapPlaybackState()) {
                JPlayer.STATUS_IDLE -> listener?.onIdle()
                JPlayer.STATUS_BUFFERING -> listener?.onBuffering()
                JPlayer.STATUS_READY -> listener?.onReady()
                JPlayer.STATUS_ENDED -> finishPlayback()
                JPlayer.STATUS_UNKNOWN -> {}
            }
        }

        override fun onPlayerError(error: ExoPlaybackException) {
            "Video did not complete due to error: $error"
            listener?.onError(error)
        }
    }

    private companion object {
        /**
         * Converts ExoPlayer STATE_* ints to JPlayer statuses; any other value, such as 0, becomes
         * STATUS_UNKNOWN.
         */
        fun Int.mapPlaybackState() = when (this) {
            Player.STATE_IDLE -> JPlayer.STATUS_IDLE
            Player.STATE_BUFFERING -> JPlayer.STATUS_BUFFERING
            Player.STATE_ENDED -> JPlayer.STATUS_ENDED
            Player.STATE_READY -> JPlayer.STATUS_READY
            else -> {
                "Unknown state - $this"
                JPlayer.STATUS_UNKNOWN
            }
        }
    }

    /**
     * Runs once the first frame renders: it reports two events, records the start with
     * elapsedRealtime, which is monotonic, and posts progressRunnable 1000 ms later. The factory's
     * result is cast here to VideoListener and later to Player.Listener, so on 2.14 and above it
     * must implement both.
     */
    private val videoListener: VideoListener = listenerFactory.getPlayerVideoEventListener {
        reportEvent("VIDEO_STARTED")
        reportEvent("FIRST_FRAME")
        onFirstFrameRendered()
        videoStartTime = SystemClock.elapsedRealtime()
        progressHandler.postDelayed(progressRunnable, 1000L)
    } as VideoListener


    /**
     * A call made before prepare, or a second call, still runs finishPlayback, but every player
     * step is skipped.
     */
    override fun release() {
        player?.stop()
        finishPlayback()
        player?.release()
        // These branches mirror the ones in prepare, so the listener instance removed is the one
        // that was added.
        if (versionInfo.isBelow217()) {
            player?.removeListener(playerEventListenerBelow217)
        } else {
            player?.removeListener(playerEventListener217)
        }
        // Below 2.14 video listeners are held by videoComponent; otherwise the same object sits in
        // the ordinary listener set.
        if (versionInfo.isBelow214()) {
            player?.videoComponent?.removeVideoListener(videoListener)
        } else {
            player?.removeListener(videoListener as Player.Listener)
        }
        player = null
        mediaSource = null
    }

    /**
     * Sets videoResource, then builds the media source before the player, because the player's
     * setup block reads mediaSource.
     */
    fun prepare(config: VideoSourceConfig) {
        videoResource = config.videoResource

        val videoUri = Uri.parse(config.url)

        val user_agent = Util.getUserAgent(context, "raltatia-sdk")
        val extractor = DefaultExtractorsFactory()

        val defaultBandwidthMeter = DefaultBandwidthMeter()
        val defaultDataSourceFactory = DefaultDataSourceFactory(
            context,
            user_agent,
            defaultBandwidthMeter
        )
        // trimOnReset is true, and buffers are handed out in 64 KiB segments to the
        // DefaultLoadControl built below.
        fun loadControl(): DefaultAllocator {
            return DefaultAllocator(true, 65536)
        }
        // Below 2.17 the factory takes the extractor through a setter and is given a Uri;
        // otherwise it takes the extractor in its constructor and is given a MediaItem.
        mediaSource = if (versionInfo.isBelow217()) {
            ProgressiveMediaSource.Factory(defaultDataSourceFactory).apply {
                setExtractorsFactory(extractor)
            }.createMediaSource(
                videoUri
            )
        } else {
            ProgressiveMediaSource.Factory(defaultDataSourceFactory, extractor).createMediaSource(
                MediaItem.fromUri(
                    videoUri
                )
            )
        }

        val handlerLoop = handler.looper ?: null
        player = ExoPlayer.Builder(context)
            .setLoadControl(DefaultLoadControl.Builder().setAllocator(loadControl()).build()).apply {
                // Binds the player to the handler's looper, so player callbacks arrive on the same
                // thread the handler uses.
                handlerLoop?.let {
                    setLooper(it)
                }
            }.build().also { preReleasePlayer ->
                // The same listeners release() removes: one state listener and the first-frame listener.
                if (versionInfo.isBelow217()) {
                    preReleasePlayer.addListener(playerEventListenerBelow217)
                } else {
                    preReleasePlayer.addListener(playerEventListener217)
                }
                if (versionInfo.isBelow214()) {
                    preReleasePlayer.videoComponent?.addVideoListener(videoListener)
                } else {
                    preReleasePlayer.addListener(videoListener as Player.Listener)
                }
            }
        // The volume is muted and playWhenReady is left false before prepare() starts loading the
        // media source.
        player?.apply {
            // VideoTest doesn't emit sound
            volume = 0f
            // The player is prepared but held paused, so playback starts only when playWhenReady
            // is set to true elsewhere.
            playWhenReady = false
            mediaSource?.let { setMediaSource(it) }
            prepare()
        }
    }

}
