/*
 * Receives ExoPlayer Player.Listener callbacks and forwards only errors and the ready and
 * buffering states to the VideoTestListener. The other callbacks do nothing, defer to the
 * interface defaults, or build a string they discard. A player error reports the error text and
 * then signals failure. The first READY state also marks the player prepared and calls
 * onFirstReadyState, once per listener instance, before each READY is passed on as onReadyState.
 */
package com.raltatia.sdk.common.measurements.videotest.customexoplayer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.raltatia.VideoTestController;
import com.raltatia.VideoTestListener;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * Passes ExoPlayer player events on to the video test.
 */
public class ExoPlayerEventListener216Impl implements Serializable, Player.Listener {
    private static final String TAG = ExoPlayerEventListener216Impl.class.getSimpleName();
    /**
     * Set on the first READY state and never reset, so the prepared callbacks fire at most once
     * per instance.
     */
    private boolean mIsPlayerReady = false;
    /**
     * Also cast to VideoTestController in onStateReady, so it must be of that type when READY
     * arrives.
     */
    private final VideoTestListener mVideoTest;
    private static final long serialVersionUID = 8390172846971245712L;

    public ExoPlayerEventListener216Impl(@NonNull final VideoTestListener videoTest) {
        mVideoTest = videoTest;
    }

    /**
     * Sends the exception's toString text first and then calls onPlayerFailed, so the report
     * arrives before the failure signal.
     */
    public void onPlayerError(ExoPlaybackException error){
        mVideoTest.reportPlayerError(error.toString());
        mVideoTest.onPlayerFailed();
    }

    @Override
    public void onCues(List<Cue> cues) {
        Player.Listener.super.onCues(cues);
    }

    @Override
    @Deprecated
    public void onStaticMetadataChanged(List<Metadata> metadataList) {
        Player.Listener.super.onStaticMetadataChanged(metadataList);
    }

    @Override
    public void onAvailableCommandsChanged(Player.Commands availableCommands) {
        Player.Listener.super.onAvailableCommandsChanged(availableCommands);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        // only the string form is built; nothing is logged
        Objects.toString(timeline);
    }

    /**
     * Overload with a manifest argument; like the two-argument form, it only builds and discards
     * strings.
     */
    public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {
        Objects.toString(timeline);
        Objects.toString(manifest);
    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        Player.Listener.super.onPositionDiscontinuity(oldPosition, newPosition, reason);
    }

    @Override
    public void onMediaItemTransition(@Nullable MediaItem mediaItem, int reason) {
        Player.Listener.super.onMediaItemTransition(mediaItem, reason);
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroup, TrackSelectionArray trackSelection) {
        Objects.toString(trackGroup);
        Objects.toString(trackSelection);
    }

    /**
     * Empty body: loading changes are not forwarded to the video test.
     */
    @Override
    public void onIsLoadingChanged(boolean state) {

    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {

    }

    @Override
    public void onPlaybackStateChanged(int state) {

    }

    @Override
    public void onPlayWhenReadyChanged(boolean state, int reason) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    public void onExperimentalOffloadSchedulingEnabledChanged(boolean offloadSchedulingEnabled) {

    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        // Builds and discards the string form of the parameters, so playback speed changes are not
        // reported.
        Objects.toString(playbackParameters);
    }

    @Override
    public void onSeekProcessed() {

    }

    /**
     * Guarded by mIsPlayerReady: onPlayerPrepared and then onFirstReadyState run on the first call
     * only, in that order.
     */
    private void onStateReady(){
        if(!mIsPlayerReady) {
            mIsPlayerReady = true;
            mVideoTest.onPlayerPrepared();
            ((VideoTestController) mVideoTest).onFirstReadyState();
        }
    }

    /**
     * Only READY and BUFFERING are handled; IDLE, ENDED and other states fall through the switch
     * with no call, and playWhenReady is ignored. On READY the one-time preparation runs before
     * onReadyState, so the first ready sequence is onPlayerPrepared, onFirstReadyState, then
     * onReadyState.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        switch(playbackState) {
            case (Player.STATE_READY):
                onStateReady();
                mVideoTest.onReadyState();
                break;
            case (Player.STATE_BUFFERING):
                mVideoTest.onBufferingState();
                break;
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    @Deprecated
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        Player.Listener.super.onVideoSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
    }

    @Override
    public void onRenderedFirstFrame() {
        Player.Listener.super.onRenderedFirstFrame();
    }

    @Override
    public void onMetadata(Metadata metadata) {
        Player.Listener.super.onMetadata(metadata);
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {

    }
}
