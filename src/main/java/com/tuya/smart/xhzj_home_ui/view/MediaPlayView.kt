/*
 * Wraps an ExoPlayer PlayerView in a FrameLayout that plays one stream URL at a time. It shows one
 * overlay panel per status, switches between portrait and landscape full screen, and caps each
 * viewing session with a countdown ticked once a minute. setDataSource builds a fresh player and
 * shows the loading panel, and play() resets the countdown and prepares playback. The player
 * listener then moves to PLAYING when ready and starts the tick chain through mHandle, and
 * handleMessage counts down and calls finishPlayer at zero. status, countTime, isFullScreen and
 * portHeight are shared across these paths, and the host learns of events through
 * OnMediaPlayListener.
 */
package com.tuya.smart.xhzj_home_ui.view

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.ui.PlayerView
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.uispecs.component.toast.TYToast
import com.tuya.smart.xhzj_home_ui.R
import com.tuya.smart.xhzj_home_ui.enums.MediaPlayStatusEnum
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.trackselection.TrackSelectionArray

/**
 * The constructor needs a non-null AttributeSet, so the view is built with attrs, as when inflated
 * from XML.
 */
class MediaPlayView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet
) : FrameLayout(context, attrs), Handler.Callback {

    private val TAG: String = "MediaPlayView"

    /**
     * Cast to Activity whenever the orientation changes, so the view must be created with an
     * Activity context or the full-screen buttons throw ClassCastException.
     */
    private lateinit var mContext: Context
    private lateinit var mExoplayer: PlayerView
    private lateinit var btnBack: ImageView
    private lateinit var btnOpenFull: ImageView
    private lateinit var btnCloseFull: ImageView
    private lateinit var rlFullScreen: RelativeLayout
    private lateinit var rlSelectCamera: RelativeLayout
    private lateinit var rlVideoLoading: RelativeLayout
    private lateinit var rlVideoCanNotPlay: RelativeLayout
    private lateinit var rlVideoFailLoading: RelativeLayout
    private lateinit var rlVideoNotAuth: RelativeLayout
    private lateinit var flPlay: FrameLayout
    private lateinit var tvVideoNotAbleRefresh: TextView
    private lateinit var tvVideoNotAuthApply: TextView
    private lateinit var tvFullScreenTime: TextView
    /**
     * Delivers the STATE_TIME_UPDATE ticks to handleMessage on this view.
     */
    private lateinit var mHandle: SafeHandler

    /**
     * Null until the first non-empty URL, and replaced on every setDataSource, which is why most
     * methods guard against null.
     */
    private var mPlayer: SimpleExoPlayer? = null

    /**
     * Message id of the minute tick; the READY branch only sends it when none is pending, so one
     * tick chain runs at a time.
     */
    private val STATE_TIME_UPDATE: Int = 1

    private var onMediaPlayListener: OnMediaPlayListener? = null
    private var isFullScreen: Boolean = false
    /**
     * Height captured at the first layout, used to restore the portrait size when full screen
     * closes.
     */
    private var portHeight: Int = 0

    /**
     * Kept so the refresh button can rebuild and replay the same stream.
     */
    private var playUrl: String? = null

    /**
     * Last value given to setMediaState; the STATE_ENDED branch reads it so the offline, error and
     * no-permit panels stay on screen.
     */
    private var status: Int = MediaPlayStatusEnum.SELECT_CAMERA.value

    // 查看时长
    private val countIndex = 5
    /**
     * Remaining minute ticks. play() sets 5, and READY sends an immediate tick (5 becomes 4).
     * Ticks at 1, 2, 3 and 4 minutes bring it to 0, and the tick at 5 minutes sees 0 and ends the
     * session.
     */
    private var countTime = countIndex

    /**
     * The views must be looked up before initCallBack, because it attaches listeners to them.
     */
    init {
        mContext = context
        val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.view_media_play, this, true)
        mExoplayer = findViewById(R.id.pv)
        btnBack = findViewById(R.id.btn_back)
        btnOpenFull = findViewById(R.id.btn_open_full)
        btnCloseFull = findViewById(R.id.btn_close_full)
        rlFullScreen = findViewById(R.id.rl_full_screen)
        rlSelectCamera = findViewById(R.id.rl_select_camera)
        rlVideoLoading = findViewById(R.id.rl_video_loading)
        rlVideoCanNotPlay = findViewById(R.id.rl_video_can_not_play)
        rlVideoFailLoading = findViewById(R.id.rl_video_fail_loading)
        rlVideoNotAuth = findViewById(R.id.rl_video_not_auth)
        flPlay = findViewById(R.id.fl_play)
        tvVideoNotAbleRefresh = findViewById(R.id.tv_video_not_able_refresh)
        tvVideoNotAuthApply = findViewById(R.id.tv_video_not_auth_apply)
        tvFullScreenTime = findViewById(R.id.tv_full_screen_time)

        initCallBack()
        initHandle()
    }

    private fun initCallBack() {
        btnBack.setOnClickListener {
            closeFullScreen()
        }
        btnOpenFull.setOnClickListener {
            // The guard keeps repeated taps from notifying the listener and resetting the layout
            // again.
            if (!isFullScreen) {
                isFullScreen = true
                onMediaPlayListener?.onChangeOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                (mContext as Activity).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                // Full screen gives this view MATCH_PARENT in both directions using RelativeLayout
                // params, which drops the below-toolbar rule until closeFullScreen adds it back.
                val layoutParams: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT
                )
                this.layoutParams = layoutParams
                btnOpenFull.visibility = View.GONE
                rlFullScreen.visibility = View.VISIBLE
            }
        }

        btnCloseFull.setOnClickListener {
            closeFullScreen()
        }
        // Retry rebuilds the player from the saved URL and starts it; nothing happens if no URL
        // was ever set.
        tvVideoNotAbleRefresh.setOnClickListener {
            if (!TextUtils.isEmpty(playUrl)) {
                playUrl?.let { it1 -> setDataSource(it1) }
                play()
            }
        }
        tvVideoNotAuthApply.setOnClickListener {
            onMediaPlayListener?.onNoAuthClick()
        }

        // remember the portrait height once, to restore it when leaving full screen
        this.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            // The listener removes itself after the first pass, so a later landscape layout cannot
            // overwrite the saved portrait height.
            override fun onGlobalLayout() {
                portHeight = height
                viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    /**
     * Does nothing unless full screen is on, so stop, errorStop and the end-of-stream path can
     * call it freely.
     */
    private fun closeFullScreen() {
        if (isFullScreen) {
            isFullScreen = false
            onMediaPlayListener?.onChangeOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            (mContext as Activity).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            val layoutParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, portHeight
            )
            // Puts back the rule placing the view under the toolbar, which the full-screen params
            // replaced.
            layoutParams.addRule(RelativeLayout.BELOW, R.id.toolbar_top_view)
            this.layoutParams = layoutParams
            btnOpenFull.visibility = View.VISIBLE
            rlFullScreen.visibility = View.GONE
        }
    }

    private fun initHandle() {
        mHandle = SafeHandler(this)
    }

    /**
     * Requires mPlayer to be set; only setDataSource calls it, right after building the player.
     * playWhenReady makes playback start as soon as preparation finishes.
     */
    private fun initPlayer() {
        mExoplayer.player = mPlayer
        mPlayer!!.playWhenReady = true
        mPlayer!!.addListener(object : Player.EventListener {
            override fun onTracksChanged(
                    trackGroups: TrackGroupArray,
                    trackSelections: TrackSelectionArray
            ) {
                super.onTracksChanged(trackGroups, trackSelections)
            }

            override fun onPlaybackStateChanged(state: Int) {
                when (state) {
                    Player.STATE_READY -> {
                        setMediaState(MediaPlayStatusEnum.PLAYING.value)
                        // READY can fire again, for example after buffering; without this check a
                        // second tick chain would run and the countdown would drop twice as fast.
                        if (!mHandle.hasMessages(STATE_TIME_UPDATE)) {
                            mHandle.sendEmptyMessage(STATE_TIME_UPDATE)
                        }
                    }
                    Player.STATE_ENDED -> {
                        closeFullScreen()
                        onMediaPlayListener?.onFinishPlay()
                        // The end of the stream resets to camera selection unless a terminal panel
                        // is showing.
                        if (status != MediaPlayStatusEnum.OFFLINE.value &&
                                status != MediaPlayStatusEnum.ERROR.value &&
                                status != MediaPlayStatusEnum.NO_PERMIT.value) {
                            setMediaState(MediaPlayStatusEnum.SELECT_CAMERA.value)
                            stop()
                        }
                    }
                }
                super.onPlaybackStateChanged(state)
            }

            // Any playback error is routed to errorStop, which shows the load-failure panel and
            // leaves full screen.
            override fun onPlayerError(error: ExoPlaybackException) {
                super.onPlayerError(error)
                errorStop()
            }
        })
    }

    /**
     * Registers the single host listener used for orientation, no-auth and finish events, despite
     * the setter's name.
     */
    fun setOnChangeOrientation(onMediaPlayListener: OnMediaPlayListener) {
        this.onMediaPlayListener = onMediaPlayListener
    }

    /**
     * Stops playback only; status, panels, the tick chain and full screen are left as they are.
     */
    fun onlyStop() {
        mPlayer?.stop()
    }

    /**
     * Returns to camera selection, cancels the countdown and leaves full screen; the panel only
     * changes if a player exists.
     */
    fun stop() {
        if (mPlayer != null) {
            mPlayer!!.stop()
            setMediaState(MediaPlayStatusEnum.SELECT_CAMERA.value)
        }
        mHandle.removeMessages(STATE_TIME_UPDATE)
        closeFullScreen()
    }

    /**
     * Notifies the host before stopping, then shows the offline panel. Unlike stop and errorStop,
     * it does not leave full screen.
     */
    fun finishPlayer() {
        onMediaPlayListener?.onFinishPlay()
        if (mPlayer != null) {
            mPlayer!!.stop()
            setMediaState(MediaPlayStatusEnum.OFFLINE.value)
        }
        mHandle.removeMessages(STATE_TIME_UPDATE)
    }

    /**
     * The countdown is reset even when no player exists yet; the ticks themselves only start once
     * the player reports READY.
     */
    fun play() {
        countTime = countIndex
        if (mPlayer != null) {
            mPlayer!!.prepare()
            mPlayer!!.play()
        }
    }

    fun errorStop() {
        if (mPlayer != null) {
            mPlayer!!.stop()
            setMediaState(MediaPlayStatusEnum.ERROR.value)
        }
        mHandle.removeMessages(STATE_TIME_UPDATE)
        closeFullScreen()
    }

    /**
     * Releases the player and tears down the handler, but keeps the mPlayer reference set.
     */
    fun release() {
        mPlayer?.release()
        mHandle.removeMessages(STATE_TIME_UPDATE)
        mHandle.destroy()
    }

    /**
     * An empty URL is ignored, leaving the current player and state untouched.
     */
    fun setDataSource(url: String) {
        if (TextUtils.isEmpty(url)) {
            return
        }
        if (mPlayer != null) {
            mPlayer!!.stop()
            mPlayer!!.release()
        }
        // The new player gets its listener from initPlayer before the media item is set, so its
        // state changes reach this view. It is not prepared here; play() must follow.
        mPlayer = SimpleExoPlayer.Builder(mContext).build()
        this.initPlayer()
        // Cancels any tick left from the previous session.
        mHandle.removeMessages(STATE_TIME_UPDATE)
        playUrl = url
        if (mPlayer != null && !TextUtils.isEmpty(playUrl)) {
            mPlayer!!.setMediaItem(MediaItem.fromUri(playUrl!!));
            setMediaState(MediaPlayStatusEnum.LOADING.value)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

    }

    /**
     * Exactly one overlay panel is visible for each known status, and the player frame flPlay
     * shows only while LOADING or PLAYING. An unknown value only updates the field. The offline,
     * error and no-permit states also cancel the countdown and stop a player that is playing.
     */
    fun setMediaState(status: Int) {
        this.status = status
        if (status == MediaPlayStatusEnum.SELECT_CAMERA.value) {
            rlSelectCamera.visibility = View.VISIBLE
            rlVideoLoading.visibility = View.GONE
            rlVideoCanNotPlay.visibility = View.GONE
            rlVideoFailLoading.visibility = View.GONE
            rlVideoNotAuth.visibility = View.GONE
            flPlay.visibility = View.GONE
        } else if (status == MediaPlayStatusEnum.LOADING.value) {
            rlSelectCamera.visibility = View.GONE
            rlVideoLoading.visibility = View.VISIBLE
            rlVideoCanNotPlay.visibility = View.GONE
            rlVideoFailLoading.visibility = View.GONE
            rlVideoNotAuth.visibility = View.GONE
            flPlay.visibility = View.VISIBLE
        } else if (status == MediaPlayStatusEnum.PLAYING.value) {
            rlSelectCamera.visibility = View.GONE
            rlVideoLoading.visibility = View.GONE
            rlVideoCanNotPlay.visibility = View.GONE
            rlVideoFailLoading.visibility = View.GONE
            rlVideoNotAuth.visibility = View.GONE
            flPlay.visibility = View.VISIBLE
        } else if (status == MediaPlayStatusEnum.OFFLINE.value) {
            rlSelectCamera.visibility = View.GONE
            rlVideoLoading.visibility = View.GONE
            rlVideoCanNotPlay.visibility = View.VISIBLE
            rlVideoFailLoading.visibility = View.GONE
            rlVideoNotAuth.visibility = View.GONE
            flPlay.visibility = View.GONE
            mHandle.removeMessages(STATE_TIME_UPDATE)
            if (mPlayer != null) {
                if (mPlayer!!.isPlaying) {
                    mPlayer!!.stop()
                }
            }
        } else if (status == MediaPlayStatusEnum.ERROR.value) {
            rlSelectCamera.visibility = View.GONE
            rlVideoLoading.visibility = View.GONE
            rlVideoCanNotPlay.visibility = View.GONE
            rlVideoFailLoading.visibility = View.VISIBLE
            rlVideoNotAuth.visibility = View.GONE
            flPlay.visibility = View.GONE
            mHandle.removeMessages(STATE_TIME_UPDATE)
            if (mPlayer != null) {
                if (mPlayer!!.isPlaying) {
                    mPlayer!!.stop()
                }
            }
        } else if (status == MediaPlayStatusEnum.NO_PERMIT.value) {
            rlSelectCamera.visibility = View.GONE
            rlVideoLoading.visibility = View.GONE
            rlVideoCanNotPlay.visibility = View.GONE
            rlVideoFailLoading.visibility = View.GONE
            rlVideoNotAuth.visibility = View.VISIBLE
            flPlay.visibility = View.GONE
            mHandle.removeMessages(STATE_TIME_UPDATE)
            if (mPlayer != null) {
                if (mPlayer!!.isPlaying) {
                    mPlayer!!.stop()
                }
            }
        }
    }

    /**
     * Each tick writes the current HH:mm clock into the full-screen time label, then either counts
     * down or ends the session.
     */
    override fun handleMessage(msg: Message): Boolean {
        if (msg.what == STATE_TIME_UPDATE) {
            val curDate = System.currentTimeMillis()
            val date = Date(curDate)
            val nowTime = SimpleDateFormat(
                    "HH:mm",
                    Locale.getDefault()
            ).format(date)
            tvFullScreenTime.text = nowTime
            if (countTime <= 0) {
                // Once the minutes run out, the user is told and finishPlayer stops playback and
                // shows the offline panel, without posting another tick.
                TYToast.show(mContext, "单次最多查看5分钟，请选择摄像头查看")
                finishPlayer()
            } else {
                countTime--
                mHandle.sendEmptyMessageDelayed(STATE_TIME_UPDATE, 1000 * 60L)
            }
        }
        return false
    }

    /**
     * Host callbacks: the orientation is reported before it is requested from the Activity,
     * onNoAuthClick comes from the apply button, and onFinishPlay comes from both the stream end
     * and finishPlayer.
     */
    interface OnMediaPlayListener {
        fun onChangeOrientation(requestedOrientation: Int)
        fun onNoAuthClick()
        fun onFinishPlay()
    }
}
