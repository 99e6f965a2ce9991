/*
 * Holds two helpers that each build an ExoPlayer, attach the caller's listener, set crop-to-fit
 * scaling and load one URL through a default data source factory. The first binds the player to a
 * view and sets the source without preparing it, so the caller must prepare and start it. The
 * second prepares with playWhenReady set, so playback begins once ready.
 */
package com.tuya.smart.syteno_videocutter.player

import android.content.Context
import android.net.Uri
import android.view.View
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory as DataSourceFactory
import unnamed.ExoPlayerFactory
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.ProgressiveMediaSource

fun initPlayer(
    context: Context,
    videoUrl: String,
    playerView: PlayerView,
    listener: Player.EventListener
): SimpleExoPlayer {
    // The second argument is the user-agent string handed to the data source factory.
    val dataSourceFactory = DataSourceFactory(context, "luedong")
    val mExoPlayer = SimpleExoPlayer.Builder(context).build()
    playerView.visibility = View.VISIBLE
    playerView.player = mExoPlayer
    mExoPlayer.addListener(listener)
    mExoPlayer.videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
    val mediaItem = MediaItem.fromUri(Uri.parse(videoUrl))
    val MediaSource = ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)
    mExoPlayer.setMediaSource(MediaSource)
    return mExoPlayer
}

fun initPlayer(
    context: Context,
    videoUrl: String,
    listener: Player.EventListener
): SimpleExoPlayer {
    val dataSourceFactory = DataSourceFactory(context, "luedong")
    val trackSelector = DefaultTrackSelector()
    val player = ExoPlayerFactory.newSimpleInstance(context, trackSelector!!)
    player.addListener(listener)
    player.videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
    // With playWhenReady true, prepare below starts playback as soon as enough media is buffered.
    player.playWhenReady = true
    val source = ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(videoUrl))
    player.prepare(source)
    return player
}
