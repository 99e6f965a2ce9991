package com.tuya.smart.syteno_videocutter.player

import com.google.android.exoplayer2.ui.PlayerView

/**
 * The video cutter's player: set up, give it a file and a view, play, pause, seek and change speed.
 */
interface VideoPlayer {
    fun enableFramePreviewMode()

    fun getDuration(): Int

    fun getPlayerCurrentPosition(): Int

    fun initPlayer()

    fun isPlaying(): Boolean

    fun pausePlayer()

    fun releasePlayer()

    fun seekToPosition(position: Long)

    fun setMediaSource(mediaPath: String)

    fun setPlaySpeed(speed: Float)

    fun setPlayerView(playerView: PlayerView)

    fun setupPlayer()

    fun startPlayer()
}
