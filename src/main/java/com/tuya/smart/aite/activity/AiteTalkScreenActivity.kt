/*
 * Runs one SIP video call on screen, either dialling out or showing an incoming call, depending on
 * the launch intent's extras. Microphone and camera permission must be granted before init runs,
 * and init then reads the intent, sets up the SIP stack, audio and GL rendering, and starts the
 * media threads. Call progress arrives as broadcasts that move the shared main and sub call
 * indexes and current_call_state. Two background threads accept local-socket connections from
 * SipService: one carries remote video frames, the other carries JSON giving the remote frame
 * size. Camera preview frames go out over RTP once the call state allows it, and onDestroy tears
 * all of this down.
 */
package com.tuya.smart.aite.activity

import android.Manifest
import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.PixelFormat
import android.hardware.Camera
import android.media.AudioManager
import android.net.LocalSocket
import android.net.Uri
import android.opengl.GLSurfaceView
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.service.notification.StatusBarNotification
import android.sip.atsipstack
import android.text.TextUtils
import android.util.Log
import android.view.SurfaceHolder
import android.view.View
import android.widget.Toast

import androidx.core.app.ActivityCompat

import com.tuya.smart.R
import com.tuya.smart.aite.manager.AtSipManager
import com.tuya.smart.aite.manager.CameraManager
import com.tuya.smart.aite.service.SipService
import com.tuya.smart.aite.sipclient.ViEAndroidGLES20
import com.tuya.smart.android.base.TuyaSmartSdk
import com.tuya.smart.android.base.event.NetWorkStatusEvent
import com.tuya.smart.android.base.event.NetWorkStatusEventModel
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils
import com.tuya.smart.uispecs.component.util.Utils
import com.tuya.smart.utils.CommonUtil
import com.tuya.smart.utils.ToastUtil

import java.io.IOException
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_aite_talkscreen.*

import org.json.JSONException
import org.json.JSONObject

import unnamed.ActivityLauncher
import unnamed.BaseActivity2
import unnamed.ClickTracker
import unnamed.ContextColorResolver
import unnamed.ReceiverTracker

/**
 * Both the broadcast receiver and the two socket threads read and write the call indexes and
 * remote size fields, and UI changes from the threads are posted with runOnUiThread.
 */
class AiteTalkScreenActivity : BaseActivity2(), View.OnClickListener, NetWorkStatusEvent {
    private val TAG = AiteTalkScreenActivity::class.java.simpleName
    private val REQUEST_PERMISSIONS_CODE = 1001
    /**
     * Camera capture size passed to every startPreview call and to each RtpVideoSend, swapped to
     * 288 by 352 when the frame is rotated.
     */
    private val W = 352
    private val H = 288

    var permissions = arrayOf(
        Manifest.permission.RECORD_AUDIO,
        Manifest.permission.CAMERA
    )

    /**
     * Rebuilt on each initPermission call so it holds only the permissions still missing at that
     * moment.
     */
    var mPermissionList: ArrayList<String> = ArrayList()

    private var TYPE_INVITED: Int = 0 //被叫
    private val TYPE_CALLING = 1 //主叫
    private val TYPE_INSTREAM_CLOSE = 2 //视频异常
    private val TYPE_INSTREAM_OPEN = 3 //视频建立
    private val TYPE_ACCEPT = 4 //通话中

    /**
     * Set to 1 when dialling, taken from the intent for incoming calls, set to 3 or 9 by the
     * receiver when the main call is answered, and reset to 0 when every call is idle; the camera
     * callback checks it.
     */
    private var current_call_state: Int = 0  /////当前状态，（被叫用于判断是否要接待通话中）
    private var isOpenCamera: Boolean = false  ////是否开启摄像头
    private var isIncome: Boolean = false ////是否来电
    /**
     * True during the 1.5 second window after the camera is switched off, so that toggle taps are
     * ignored until the peer has been told.
     */
    private var isHandleCamera: Boolean = false

    /**
     * A single thread is enough because it only drives the once-a-second call timer.
     */
    private val mExecutor = Executors.newScheduledThreadPool(1)
    private var progressTime: Int = 0
    /**
     * Stops repeated state 3 or 9 broadcasts from scheduling a second timer.
     */
    private var isProgressStarted: Boolean = false
    private val mHandler = Handler()

    var mScreenW: Int = 0
    var mScreenH: Int = 0

    private var videoStreamThread: Thread? = null
    private var mediaCtrlThread: Thread? = null
    /**
     * Loop flag for both media threads; clearing it in onDestroy stops each loop after its current
     * accept returns.
     */
    private var mediarunning: Boolean = true

    private var m_video_socket: LocalSocket? = null
    private var m_ctrl_socket: LocalSocket? = null
    var temp: Int = 0
    private var mViEAndroidGLES20: ViEAndroidGLES20? = null
    private var sh_local: SurfaceHolder? = null
    /**
     * Remote frame size written by the control thread; the video thread draws nothing while either
     * value is still 0.
     */
    private var remoteW: Int = 0
    private var remoteH: Int = 0
    /**
     * SIP call indexes, with -1 meaning no call. main_index is the call on screen and sub_index is
     * a second call that is being hung up or promoted.
     */
    private var main_index = -1
    private var sub_index = -1
    /**
     * 0 normal call, 1 door call, 2 monitor call, and -1 for an incoming call; door calls send
     * camera video before they are answered.
     */
    private var dial_type = -1

    private var isSubActive = false

    private var service_name: String? = null
    private var to_username: String? = null
    private var call_mode: String? = null

    /**
     * Receives call, record and camera state from the SIP layer. It is registered only in
     * initAtSip, so no broadcasts arrive until permissions are granted.
     */
    private val mReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            ReceiverTracker.track(this, context, intent)
            val action = intent.action
            val index: Int
            val state: Int
            val reason: Int
            val allidle: Int
            val recordstate: Int
            intentToString(intent)
            when (action) {
                "com.att.siptalk.state" -> {
                    // Missing extras default to -1, and the check below drops any state broadcast
                    // that lacks one of the four.
                    index = intent.getIntExtra("index", -1)
                    state = intent.getIntExtra("state", -1)
                    reason = intent.getIntExtra("reason", -1)
                    allidle = intent.getIntExtra("allidle", -1)
                    if (index == -1 || state == -1 || reason == -1 || allidle == -1) {
                        return
                    }
                    when (state) {
                        //idle
                        0 -> {
                            // A 404 reason on the main call shows the offline toast before the
                            // usual idle handling runs.
                            if (reason == 404 && main_index == index) {
                                Toast.makeText(context, "对方不在线", Toast.LENGTH_SHORT).show()
                            }
                            if (main_index == index) {
                                // When the main call ends while a second call is known, that call
                                // becomes the main one; it is answered only if isSubActive is set.
                                if (sub_index >= 0) {
                                    main_index = sub_index
                                    sub_index = -1
                                    if (isSubActive) {
                                        atsipstack.Answer(main_index)
                                        isSubActive = false
                                    }
                                }
                            } else if (sub_index == index) {
                                sub_index = -1
                            }
                            // allidle 1 closes the screen; otherwise the remote image is cleared
                            // by redrawing with no data and a -1 size, and a render is requested.
                            if (allidle == 1) {
                                current_call_state = 0
                                this@AiteTalkScreenActivity.finish()
                            } else {
                                mViEAndroidGLES20!!.ReDraw(null, 0, -1, -1)
                                findViewById<GLSurfaceView>(R.id.glSurface).requestRender()
                            }
                        }
                        // States 9 and 3 are handled the same way, but only for the main call, so
                        // a change on a second call never starts the timer.
                        9 -> if (index == main_index) {
                            current_call_state = state
                            handleAnswer()
                        }
                        //established
                        3 -> if (index == main_index) {
                            current_call_state = state
                            handleAnswer()
                        }
                        // a second incoming call is hung up
                        2, 5, 6 -> {
                            sub_index = index
                            atsipstack.HangUp(sub_index)
                        }
                    }
                }
                "com.att.siptalk.recordstate" -> {
                    index = intent.getIntExtra("index", -1)
                    recordstate = intent.getIntExtra("state", -1)
                }
                "com.att.siptalk.camerastate" -> {
                    index = intent.getIntExtra("index", -1)
                    val camera_state = intent.getStringExtra("msg")
                    // A peer camera_close message blanks the remote image and shows the
                    // video-closed tip. The null check matters because broadcasts can arrive
                    // before the renderer is created.
                    if (camera_state == "camera_close") {
                        if (mViEAndroidGLES20 != null) {
                            mViEAndroidGLES20!!.ReDraw(null, 0, -1, -1)
                        }
                        findViewById<GLSurfaceView>(R.id.glSurface).requestRender()
                        showCenterTips(TYPE_INSTREAM_CLOSE)
                    }
                }
            }
        }
    }

    /**
     * Runs on each answer broadcast; repeat calls leave the timer alone because of the
     * isProgressStarted guard, and the outgoing-call timeout is cancelled.
     */
    private fun handleAnswer() {
        startProgressMonitor()
        showCenterTips(TYPE_ACCEPT)
        mHandler.removeCallbacks(mTimeOutRunable)
    }

    /**
     * Posted only for normal outgoing calls, with a 60 second delay; if no answer broadcast
     * removes it first, it shows the busy toast and closes the screen.
     */
    private val mTimeOutRunable = Runnable {
        ToastUtil.showToast(this@AiteTalkScreenActivity, getString(R.string.xhzj_video_contact_busy_tips))
        finish()
    }

    override fun getPageName(): String {
        return AiteTalkScreenActivity::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_aite_talkscreen)

        initView()
        initPermission()
        // Registers for network status events, delivered to onEvent and unregistered in onDestroy.
        TuyaSmartSdk.getEventBus().register(this)
    }

    override fun initSystemBarColor() {

    }

    private fun initView() {
        CommonUtil.setTranslucentStatus(this, true)
        tvHangup.setOnClickListener(this)
        tvAnswer.setOnClickListener(this)
        tvTogCam.setOnClickListener(this)
        ivClose.setOnClickListener(this)
    }

    /**
     * If anything is missing, init is deferred to onRequestPermissionsResult; otherwise it runs at
     * once.
     */
    private fun initPermission() {
        mPermissionList.clear()

        for (i in permissions.indices) {
            if (ContextColorResolver.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i])
            }
        }
        if (mPermissionList.size > 0) {
            val array = mPermissionList.toTypedArray()
            ActivityCompat.requestPermissions(this, array, REQUEST_PERMISSIONS_CODE)
        } else {
            init()
        }
    }

    /**
     * The order matters: initIntent sets main_index and dial_type before the receiver and camera
     * callback use them, and initAtSip creates the renderer that the video thread draws into.
     */
    private fun init() {
        initIntent()
        initAtSip()
        initStream()
    }

    private fun initAtSip() {
        // Audio goes to the speakerphone in normal mode. The GL view is made square, with both
        // sides set to the screen width, and the encoder is initialised with that same size.
        AtSipManager.getInstance().checkLoginState()
        val filter = IntentFilter()
        filter.addAction("com.att.siptalk.state")
        filter.addAction("com.att.siptalk.recordstate")
        filter.addAction("com.att.siptalk.camerastate")
        registerReceiver(mReceiver, filter)
        val audioManager = this.getSystemService(Context.AUDIO_SERVICE) as AudioManager //实例化AudioManager对象
        audioManager.mode = AudioManager.MODE_NORMAL
        audioManager.isSpeakerphoneOn = true
        mScreenW = Utils.getScreenDispalyWidth(this)
        mScreenH = mScreenW
        val lp = glSurface.getLayoutParams()
        lp.height = mScreenH
        lp.width = mScreenW
        glSurface.setLayoutParams(lp)
        atsipstack.openglinit()
        atsipstack.H264Init(mScreenW, mScreenH, 160000)

        // Render mode is WHEN_DIRTY, so nothing is drawn until requestRender is called after each
        // ReDraw.
        glSurface.setEGLContextClientVersion(2)
        mViEAndroidGLES20 = ViEAndroidGLES20()
        glSurface.setRenderer(mViEAndroidGLES20)
        glSurface.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY)
        glSurface.setZOrderMediaOverlay(true)
        glSurface.getHolder().setFormat(PixelFormat.TRANSLUCENT)
        val z_order_params = svLocal.getLayoutParams()

        // The local preview surface is shrunk to 1 by 1 pixel; it still gives the camera a target,
        // but the local image is not visible.
        z_order_params.height = 1
        z_order_params.width = 1
        svLocal.setLayoutParams(z_order_params)
        sh_local = svLocal.getHolder()
        if (sh_local != null) {
            // The preview starts once the local surface exists, with camera_cb receiving every
            // frame.
            sh_local!!.addCallback(object : SurfaceHolder.Callback {
                override fun surfaceCreated(holder: SurfaceHolder) {
                    CameraManager.getInstance().startPreview(W, H, camera_cb, sh_local)
                }

                override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {

                }

                override fun surfaceDestroyed(holder: SurfaceHolder) {

                }
            })
        }
    }

    private fun initIntent() {
        intentToString(intent)
        val call_type = intent.getStringExtra("cmd")
        // cmd "dail" starts an outgoing call, "income" shows a call already offered by the stack,
        // and any other value closes the screen.
        if (call_type == "dail") {
            isIncome = false
            call_mode = intent.getStringExtra("call_mode")
            service_name = intent.getStringExtra("service_name")
            to_username = intent.getStringExtra("to_username")
            current_call_state = 1
            if (call_mode == "normal") {////普通呼叫
                main_index = atsipstack.NormalCall(service_name, to_username)
                dial_type = 0
                // Only normal calls get the 60 second no-answer timeout; door and monitor calls
                // close at once if the stack returns a negative index.
                mHandler.postDelayed(mTimeOutRunable, 60000)
            } else if (call_mode == "door") {////门口机
                main_index = atsipstack.OutdoorCall(service_name, to_username)
                // finish() does not return early, so the button set-up and camera toggle below
                // still run before the activity closes.
                if (main_index < 0) {
                    finish()
                }
                dial_type = 1
            } else if (call_mode == "monitor") {
                main_index = atsipstack.MonitorCall(service_name, to_username, "87654321", 0)
                if (main_index < 0) {
                    finish()
                }
                dial_type = 2
            } else {
                Toast.makeText(this, "参数不对", Toast.LENGTH_SHORT).show()
                finish()
            }
        } else if (call_type == "income") {
            isIncome = true
            to_username = intent.getStringExtra("to_username")
            // The index defaults to 0 and the state to -1. The screen closes when the state is
            // missing or when the stack already reports state 0 for that index.
            main_index = intent.getIntExtra("index", 0)
            current_call_state = intent.getIntExtra("state", -1)

            if (current_call_state < 0 || atsipstack.GetCallState(main_index) == 0) {
                finish()
            }
        } else {
            finish()
        }
        if (isIncome) {
            tvAnswer.visibility = View.VISIBLE
            tvTogCam.visibility = View.GONE
            showCenterTips(TYPE_INVITED)
        } else {
            tvAnswer.visibility = View.GONE
            tvTogCam.visibility = View.VISIBLE
            showCenterTips(TYPE_CALLING)
        }

        // With isInit true, this only flips isOpenCamera from false to true and sets the button to
        // its close-camera look; the preview itself is started by the surface callback.
        toggleCamera(true)
    }

    /**
     * Both threads block in accept on SipService's servers and handle one connection per loop
     * pass.
     */
    private fun initStream() {
        mediarunning = true
        videoStreamThread = object : Thread() {
            override fun run() {
                // Each connection carries one whole frame, read until end of stream into a buffer
                // of 1,843,200 bytes.
                val recv_buffer_temp = ByteArray(1024 * 1800)
                val tempbuffer = ByteArray(1024 * 1800)
                var gettemp: Int = 0
                while (mediarunning) {
                    try {
                        m_video_socket = SipService.m_video_server!!.accept()
                        if (m_video_socket != null) {
                            val in_temp1 = m_video_socket!!.getInputStream()
                            gettemp = 0
                            var overflow = false
                            while (true) {
                                val read = in_temp1.read(recv_buffer_temp)
                                // Once a frame would overflow, later reads are still drained to
                                // end of stream but discarded. For example, reads of 1,000,000 and
                                // then 900,000 bytes leave only 843,200 bytes free, so the second
                                // read sets overflow and the frame is dropped.
                                if (read < 0) {
                                    break
                                } else if (overflow || read > tempbuffer.size - gettemp) {
                                    overflow = true
                                } else {
                                    System.arraycopy(recv_buffer_temp, 0, tempbuffer, gettemp, read)
                                    gettemp += read
                                }
                            }
                            // A frame is drawn only when it is complete, not empty, and the
                            // control thread has already supplied a remote size; the first drawn
                            // frame also hides the centre tips.
                            if (!overflow && gettemp > 0 && remoteW > 0 && remoteH > 0) {
                                mViEAndroidGLES20!!.ReDraw(tempbuffer, gettemp, remoteW, remoteH)
                                glSurface.requestRender()
                                runOnUiThread {
                                    glSurface.setBackgroundColor(0)
                                    showCenterTips(TYPE_INSTREAM_OPEN)
                                }
                            }
                            m_video_socket!!.close()
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }

                }
            }
        }
        mediaCtrlThread = object : Thread() {
            override fun run() {
                val recv_buffer_temp = ByteArray(1024)
                var gettemp: Int = 0
                while (mediarunning) {
                    try {
                        // Each control message must arrive in one read of at most 1024 bytes. A
                        // read of -1 becomes an empty string, which fails JSON parsing and is
                        // caught.
                        m_ctrl_socket = SipService.m_media_ctrl_server!!.accept()
                        if (m_ctrl_socket != null) {
                            val in_temp1 = m_ctrl_socket!!.getInputStream()
                            gettemp = in_temp1.read(recv_buffer_temp)
                            val obj: JSONObject
                            try {
                                obj = JSONObject(String(recv_buffer_temp, 0, maxOf(gettemp, 0)))
                                val cmd = obj.getString("cmd")
                                if (cmd == "audio_ctrl") {
                                    val audio_state = obj.getString("state")
                                    if (audio_state == "open") {

                                    } else if (audio_state == "close") {

                                    }
                                } else if (cmd == "video_ctrl") {
                                    val video_state = obj.getString("state")
                                    if (video_state == "open") {
                                        // A video_ctrl open message supplies the w and h fields
                                        // that the video thread needs before it draws.
                                        remoteW = obj.getInt("w")
                                        remoteH = obj.getInt("h")
                                    } else if (video_state == "close") {

                                    }
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }

                            m_ctrl_socket!!.close()
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }

                }
            }
        }
        // Both threads run until mediarunning is cleared; neither is joined.
        videoStreamThread!!.start()
        mediaCtrlThread!!.start()
    }

    /**
     * Only a loss of network shows a toast; a return to the network is ignored.
     */
    override fun onEvent(eventModel: NetWorkStatusEventModel?) {
        if (eventModel != null && !eventModel.isAvailable) {
            Toast.makeText(this, getResources().getString(R.string.xhzj_video_contact_network_tips), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvHangup ->//挂断当前通话
            {
                atsipstack.HangUpAll()///end call
                // When the manager reports device state 2, the screen stays open after HangUpAll;
                // otherwise it closes at once.
                if (AtSipManager.getInstance().getDeviceState() != 2) {
                    finish()
                }
            }

            R.id.tvAnswer ->//接通
            {
                tvAnswer.visibility = View.GONE
                tvTogCam.visibility = View.VISIBLE
                // Only the buttons change here. The call timer starts when the answered state
                // comes back as a broadcast.
                atsipstack.Answer(main_index)
            }
            R.id.tvTogCam ->//关闭\开启摄像头
            {
                log = 5
                toggleCamera(false)
            }
            R.id.ivClose -> finish()
        }
        ClickTracker.track(v)
    }

    /**
     * Updates on the UI thread every second starting now, so the first display shows 00:00:01
     * because the counter is incremented before it is formatted.
     */
    private fun startProgressMonitor() {
        if (isProgressStarted) {
            return
        }
        isProgressStarted = true
        mExecutor.scheduleAtFixedRate({
            runOnUiThread {
                progressTime++
                tvTime.visibility = View.VISIBLE
                tvTime.text = getTimeString(progressTime)
            }
        }, 0, 1000, TimeUnit.MILLISECONDS)
    }

    /**
     * isInit true changes only the flag and button; false also starts or releases the real camera.
     */
    private fun toggleCamera(isInit: Boolean) {
        if (isInit) {
            isOpenCamera = !isOpenCamera
            if (isOpenCamera) {
                tvTogCam.setText(R.string.xhzj_video_close_camera)
                tvTogCam.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.iv_close_camera, 0, 0)
            } else {
                tvTogCam.setText(R.string.xhzj_video_open_camera)
                tvTogCam.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.iv_open_camera, 0, 0)
            }
        } else {
            if (isHandleCamera) {
                return
            }
            // Turning the camera on restarts the preview straight away. Turning it off releases
            // the camera, then 1500 ms later sends camera_close to the main call and accepts taps
            // again.
            isOpenCamera = !isOpenCamera
            if (isOpenCamera) {
                tvTogCam.setText(R.string.xhzj_video_close_camera)
                tvTogCam.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.iv_close_camera, 0, 0)
                CameraManager.getInstance().startPreview(W, H, camera_cb, sh_local)
            } else {
                isHandleCamera = true
                tvTogCam.setText(R.string.xhzj_video_open_camera)
                tvTogCam.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.iv_open_camera, 0, 0)
                CameraManager.getInstance().releaseCamera()
                ToastUtil.shortToast(this@AiteTalkScreenActivity, getString(R.string.xhzj_video_nolocal_tip))
                mHandler.postDelayed({
                    isHandleCamera = false
                    atsipstack.DeviceMsgSend(main_index, "camera_close")
                }, 1500)
            }
        }
    }

    /**
     * Formats seconds as hh:mm:ss; here id ends up holding minutes and min holds hours. For
     * example, 3725 gives sec 5, id 62, then min 1 and id 2, so the result is 01:02:05.
     */
    fun getTimeString(time: Int): String? {
        var id = time
        var sec = id % 60
        id /= 60
        var min = 0
        if (id >= 60) {
            min = id / 60
            id %= 60
        }
        var sec_str: String? = null
        var min_str: String? = null
        var hor_str: String? = null
        if (sec < 10)
            sec_str = "0$sec"
        else
            sec_str = "" + sec
        if (id < 10)
            min_str = "0$id"
        else
            min_str = "" + id
        if (min < 10)
            hor_str = "0$min"
        else
            hor_str = "" + min
        // Below one hour the first field is a literal 00, so 125 seconds gives 00:02:05.
        if (min != 0) {
            return hor_str + ":" + min_str + ":" + sec_str
        } else {
            return "00:" + min_str + ":" + sec_str
        }
    }

    /**
     * TYPE_INSTREAM_OPEN and TYPE_ACCEPT both hide the centre panel; only the video-closed tip
     * shows the closed-video icon.
     */
    private fun showCenterTips(type: Int) {
        if (type == TYPE_INVITED) {
            llCenter.visibility = View.VISIBLE
            ivVideoClose.visibility = View.INVISIBLE
            tvCenterMsg.visibility = View.VISIBLE

            tvCenterMsg.text = getString(R.string.xhzj_video_contact_called_waiting)
        } else if (type == TYPE_CALLING) {
            llCenter.visibility = View.VISIBLE
            ivVideoClose.visibility = View.INVISIBLE
            tvCenterMsg.visibility = View.VISIBLE

            tvCenterMsg.text = getString(R.string.xhzj_video_wait_answer_tip)
        } else if (type == TYPE_INSTREAM_CLOSE) {
            llCenter.visibility = View.VISIBLE
            ivVideoClose.visibility = View.VISIBLE
            tvCenterMsg.visibility = View.VISIBLE

            tvCenterMsg.text = getString(R.string.xhzj_zk_close_video)
        } else if (type == TYPE_INSTREAM_OPEN) {
            llCenter.visibility = View.GONE

        } else if (type == TYPE_ACCEPT) {
            llCenter.visibility = View.GONE
        }
    }

    var log = 5

    /**
     * Sends frames only while the main call is in state 3 or 9, or on a door call in any state, so
     * dialling and ringing frames are otherwise dropped.
     */
    private val camera_cb = Camera.PreviewCallback { data, _ ->
        if (current_call_state == 3 || dial_type == 1 || current_call_state == 9) {

            val pair = CameraManager.getInstance().getPair(this@AiteTalkScreenActivity, data, W, H)
            if (log != 0){
                log--
            }
            // Each frame goes to every active call, checking out slots 0 to 4 and in slots 0 to 1,
            // and skipping any slot whose index is negative.
            for (i in 0..4) {
                if (atsipstack.GetOutIndex(i) >= 0 && pair != null) {
                    // A pair.first of 90 or 270 swaps the sent size, so a 352 by 288 capture is
                    // sent as 288 wide by 352 high.
                    if (pair.first == 90 || pair.first == 270)
                        atsipstack.RtpVideoSend(atsipstack.GetOutIndex(i), pair.second, data.size, H, W, 1)
                    else
                        atsipstack.RtpVideoSend(atsipstack.GetOutIndex(i), pair.second, data.size, W, H, 1)
                }
            }
            for (i in 0..1) {
                if (atsipstack.GetInIndex(i) >= 0 && pair != null) {
                    if (pair.first == 90 || pair.first == 270)
                        atsipstack.RtpVideoSend(atsipstack.GetInIndex(i), pair.second, data.size, H, W, 1)
                    else
                        atsipstack.RtpVideoSend(atsipstack.GetInIndex(i), pair.second, data.size, W, H, 1)
                }
            }
        }
    }

    /**
     * The call timeout is removed so it cannot fire after close. Unregistering is wrapped in a try
     * because the receiver is registered only when init ran.
     */
    override fun onDestroy() {
        super.onDestroy()
        cancelAiteTalkNotification()
        mHandler.removeCallbacks(mTimeOutRunable)
        try {
            unregisterReceiver(mReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mExecutor.shutdown()
        // HangUpAll ends any calls left and the camera is released. The stack's media, OpenGL and
        // MP4 resources are then closed after the thread flag is cleared.
        atsipstack.HangUpAll()
        CameraManager.getInstance().releaseCamera()

        mediarunning = false
        atsipstack.MediaThreadExit()
        atsipstack.openglclose()
        atsipstack.CloseMp4()
        TuyaSmartSdk.getEventBus().unregister(this)
    }

    /**
     * On API 23 and later, only notifications whose title contains the call notification title are
     * cancelled; older versions cancel every notification this app has posted.
     */
    private fun cancelAiteTalkNotification() {
        val mNotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val notifications: Array<StatusBarNotification>? = mNotificationManager.activeNotifications
            if (notifications == null || notifications.isEmpty()) {
                return
            }
            for (notification in notifications) {
                val notificationExtras = notification.notification.extras
                val title = notificationExtras.getString(Notification.EXTRA_TITLE)
                if (!TextUtils.isEmpty(title) && title!!.contains(getString(R.string.xhzj_video_notification_title))) {
                    mNotificationManager.cancel(notification.id)
                }
            }
        } else {
            mNotificationManager.cancelAll()
        }
    }

    /**
     * Logs each extra key and value of the intent, for both the launch intent and every broadcast.
     */
    private fun intentToString(intent: Intent) {
        val bundle = intent.extras
        if (bundle != null) {
            val keys = bundle.keySet()
            keys.forEach { key ->
                Log.i(TAG, "intent Key= $key, content=" + bundle.get(key))
            }
        }
    }

    /**
     * A single denied permission shows the settings dialog instead of starting the call.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == REQUEST_PERMISSIONS_CODE) {
            var hasFailForPermissions = false
            for (result in grantResults) {
                if (result == PackageManager.PERMISSION_DENIED) {
                    //允许的权限中有一个返回了fail
                    hasFailForPermissions = true
                }
            }
            if (hasFailForPermissions) {
                showPermisionFailDialog(this, getString(R.string.nopermissions_setting_tips))
            } else {
                init()
                // After init, the preview is also started here directly, not only through the
                // surface callback.
                CameraManager.getInstance().startPreview(W, H, camera_cb, sh_local)
            }
        }
    }

    /**
     * Both buttons call ActivityLauncher with 2 and close the screen; confirm first opens this
     * app's system settings page so permissions can be granted.
     */
    private fun showPermisionFailDialog(activity: Activity, tips: String) {
        FamilyDialogUtils.showConfirmAndCancelDialog(this, getString(R.string.ty_simple_confirm_title), tips, getString(R.string.ty_confirm), getString(R.string.ty_cancel), false, object : BooleanConfirmAndCancelListener {
            override fun onCancel(o: Any): Boolean {
                ActivityLauncher.launch(activity, 2)
                finish()
                return true
            }

            override fun onConfirm(o: Any): Boolean {
                val intent = Intent()
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                intent.data = Uri.fromParts("package", packageName, null)
                startActivity(intent)
                ActivityLauncher.launch(activity, 2)
                finish()
                return true
            }
        })
    }
}
