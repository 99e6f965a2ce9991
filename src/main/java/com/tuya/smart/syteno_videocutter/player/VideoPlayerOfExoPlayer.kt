/*
 * Wraps one ExoPlayer instance behind the VideoPlayer interface. initPlayer must run first,
 * because every other member goes through a nullable reference. Before that, calls do nothing and
 * the getters return 0 or false. setMediaSource only sets the item, and startPlayer prepares and
 * plays it.
 */
package com.tuya.smart.syteno_videocutter.player

import android.content.Context
import android.net.Uri
import android.util.Log
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackParameters

class VideoPlayerOfExoPlayer(private val context: Context) : VideoPlayer {
    companion object {
        const val TAG = "VideoPlayerOfExoPlayer"
        //帧预览模式
        const val PREVIEW_MODE_MS_SHORT = 100

        //正常模式
        const val PREVIEW_MODE_MS_LONG = 250
    }

    private var mExoPlayer: SimpleExoPlayer? = null
    /**
     * Starts at 250 and drops to 100 once enableFramePreviewMode is called, and nothing here
     * raises it back.
     */
    private var previewModeTimeMs = PREVIEW_MODE_MS_LONG
    private var listener = object : Player.EventListener {
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            Log.d(TAG, "player state $playbackState")
        }
    }

    override fun enableFramePreviewMode() {
        previewModeTimeMs = PREVIEW_MODE_MS_SHORT
    }

    override fun getDuration(): Int {
        // Duration is C.TIME_UNSET until the media length is known, and that case maps to 0, as
        // does a missing player. The millisecond value is narrowed from Long to Int.
        return mExoPlayer?.duration?.takeIf { it != C.TIME_UNSET }?.toInt()?:0
    }

    override fun getPlayerCurrentPosition(): Int {
        return mExoPlayer?.currentPosition?.toInt()?:0
    }

    override fun initPlayer() {
        mExoPlayer = SimpleExoPlayer.Builder(context).build()
    }

    override fun isPlaying(): Boolean{
        return mExoPlayer?.isPlaying?:false
    }
    override fun pausePlayer() {
        mExoPlayer?.pause()
    }

    override fun releasePlayer() {
        mExoPlayer?.release()
    }

    override fun seekToPosition(position: Long) {
        // Position is in milliseconds, as ExoPlayer's seekTo expects.
        mExoPlayer?.seekTo(position)
    }

    override fun setMediaSource(mediaPath: String) {
        val mediaItem = MediaItem.fromUri(Uri.parse(mediaPath))
        mExoPlayer?.setMediaItem(mediaItem)
    }

    override fun setPlaySpeed(speed: Float) {
        mExoPlayer?.playbackParameters = PlaybackParameters(speed)
    }

    override fun setPlayerView(playerView: PlayerView) {
        playerView.player = mExoPlayer
    }

    override fun setupPlayer() {
        mExoPlayer?.addListener(listener)
        mExoPlayer?.videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
    }

    override fun startPlayer() {
        // prepare loads the item given to setMediaSource, and play then starts playback once
        // ready.
        mExoPlayer?.prepare()
        mExoPlayer?.play()
    }
}
