/*
 * Full-screen Camera2 screen that previews one camera in a SurfaceView, takes a still into an
 * ImageReader, shows the rotated picture in ivBg for review, and on confirm has the presenter save
 * it to the path passed in as MediaStore.EXTRA_OUTPUT before returning RESULT_OK. Two independent
 * asynchronous events, the camera's onOpened and the surface's surfaceCreated, each set their own
 * ready flag and call createCapture, which only proceeds once both flags are true, so whichever
 * event comes second builds the capture session. onResume opens the camera and onPause closes it,
 * and the rotate button closes and reopens with the other camera id. isTakePhoto switches between
 * the shooting controls and the review controls.
 */
package com.tuya.smart.xhzj_home_ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.params.StreamConfigurationMap
import android.media.ImageReader
import android.os.Bundle
import android.provider.MediaStore
import android.util.Size
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout

import com.tuya.smart.xhzj_home_ui.R
import com.tuya.smart.xhzj_home_ui.presenter.SmartPassCareTakePhotoPresenter
import com.tuya.smart.xhzj_home_ui.utils.ImageUtil

import unnamed.BaseActivity2
import unnamed.ClickTracker
import unnamed.ContextColorResolver

class SmartPassCareTakePhotoActivity : BaseActivity2() {
    val TAG = "SmartPassCareTakePhotoActivity"
    private lateinit var mContext: Context
    private lateinit var mActivity: Activity
    private lateinit var mHolder: SurfaceHolder //svCamera的SurfaceHolder

    private lateinit var svCamera: SurfaceView
    private lateinit var ivTakePhoto: ImageView
    private lateinit var ivClose: ImageView //关闭页面
    private lateinit var ivBg: ImageView //背景图片
    private lateinit var llTakePhoto: LinearLayout //拍摄按钮模块
    private lateinit var llCheck: LinearLayout //查看模块
    private lateinit var ivRetake: ImageView //重拍图片
    private lateinit var ivFinish: ImageView //完成
    /**
     * Starts true, so the first open in initCamera uses index 1 when at least two ids exist; it
     * also picks the rotation direction applied to each captured image.
     */
    private var isFront = true //是否是前置摄像头
    private var mCameraIds = arrayOf<String>() //摄像头ID
    private lateinit var mCameraDevice: CameraDevice //摄像头设备
    private lateinit var mCameraManager: CameraManager //摄像头管理
    private lateinit var ivRotate: ImageView
    private lateinit var mImageReader: ImageReader
    private lateinit var mCameraCaptureSession: CameraCaptureSession
    private var isCameraReady = false
    private var isSurfaceReady = false
    /**
     * openCamera runs on every resume and every camera switch, so this keeps the SurfaceHolder
     * callback from being registered more than once.
     */
    private var isCallbackAdded = false

    private lateinit var mPresenter: SmartPassCareTakePhotoPresenter
    private var pathPic = ""
    /**
     * True while a captured picture is shown in ivBg with the review controls visible, false while
     * the shooting controls are shown.
     */
    private var isTakePhoto = false

    override fun getPageName(): String {
        return TAG
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //去掉通知栏
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        mContext = this
        mActivity = this
        setContentView(R.layout.activity_home_smart_pass_care_take_photo)
        initData()
        initView()
        initPresenter()
        // initView must run before initCallback because the listeners are attached to the views it
        // looks up.
        initCallback()
    }

    private fun initPresenter() {
        mPresenter = SmartPassCareTakePhotoPresenter()
    }

    private fun initData() {
        pathPic = "${intent.getStringExtra(MediaStore.EXTRA_OUTPUT)}"
    }

    private fun initView() {
        svCamera = findViewById(R.id.sv_camera)
        ivRotate = findViewById(R.id.iv_rotate)
        ivTakePhoto = findViewById(R.id.iv_take_photo)
        ivClose = findViewById(R.id.iv_close)
        ivBg = findViewById(R.id.iv_bg)
        llTakePhoto = findViewById(R.id.ll_take_photo)
        llCheck = findViewById(R.id.ll_check)
        ivRetake = findViewById(R.id.iv_retake)
        ivFinish = findViewById(R.id.iv_finish)

        mHolder = svCamera.holder
        //设置保持屏幕高亮
        mHolder.setKeepScreenOn(true)
    }

    private fun initCallback() {
        // If isFront is already false and only one camera id exists, neither branch runs and the
        // tap is only tracked.
        ivRotate.setOnClickListener {
            // Index 1 is used as the front camera and index 0 as the back. With a single camera id
            // only index 0 is opened.
            if (isFront) {
                isFront = false
                // 关闭相机
                closeCamera()
                //使用后置摄像头
                openCamera(mCameraIds[0])
            } else if (mCameraIds.size > 1) {
                isFront = true
                // 关闭相机
                closeCamera()
                //使用前置摄像头
                openCamera(mCameraIds[1])
            }
            ClickTracker.trackClick(it)
        }

        ivTakePhoto.setOnClickListener {
            // Taps before the first session has been configured are ignored, and access or state
            // errors from a closed device or session are printed and swallowed.
            if (::mCameraCaptureSession.isInitialized) {
                try {
                    val build: CaptureRequest.Builder =
                        mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE)
                    build.addTarget(mImageReader.surface)
                    // No capture callback is given; the result arrives through the ImageReader
                    // listener set in createCapture.
                    mCameraCaptureSession.capture(build.build(), null, null)
                } catch (e: CameraAccessException) {
                    e.printStackTrace()
                } catch (e: IllegalStateException) {
                    e.printStackTrace()
                }
            }
            ClickTracker.trackClick(it)
        }

        ivClose.setOnClickListener {
            finish()
            ClickTracker.trackClick(it)
        }

        ivFinish.setOnClickListener {
            // The cast relies on ivBg holding the bitmap set by the image listener, which is also
            // what makes the review controls with this button visible.
            val bitmap = (ivBg.drawable as BitmapDrawable).bitmap
            mPresenter.saveBitmapToFile(bitmap, pathPic)
            val intent = Intent()
            // The result intent carries no data, so the caller reads the picture from the path it
            // passed in.
            setResult(Activity.RESULT_OK, intent)
            finish()
            ClickTracker.trackClick(it)
        }

        ivRetake.setOnClickListener {
            // The flag check makes a repeated tap harmless once the shooting controls are already
            // back.
            if (isTakePhoto) {
                isTakePhoto = false
                llCheck.visibility = View.GONE
                llTakePhoto.visibility = View.VISIBLE
                ivBg.visibility = View.GONE
            }
            ClickTracker.trackClick(it)
        }
    }

    //必须判断是否拿到了权限
    @SuppressLint("MissingPermission")
    override fun onResume() {
        super.onResume()
        // The camera is reopened on every resume because onPause closes it.
        initCamera()
    }

    private fun initCamera() {
        //获取摄像头管理
        mCameraManager = getSystemService(Context.CAMERA_SERVICE) as CameraManager
        try {
            //获取摄像头列表
            mCameraIds = mCameraManager.cameraIdList
            // A second id is used only when it exists, so a device with one camera always opens
            // index 0 here.
            if (isFront && mCameraIds.size > 1) {
                //使用前置摄像头
                openCamera(mCameraIds[1])
            } else {
                //使用后置摄像头
                openCamera(mCameraIds[0])
            }
        } catch (e: CameraAccessException) {
            e.printStackTrace()
        }
    }

    override fun onPause() {
        super.onPause()
        closeCamera()
    }

    /**
     * 关闭相机
     */
    private fun closeCamera() {
        // The session is closed before its device. Clearing isCameraReady stops a later
        // surfaceCreated from building a session on the closed device, while the ImageReader is
        // left for createCapture to close.
        if (::mCameraCaptureSession.isInitialized) mCameraCaptureSession.close()
        if (::mCameraDevice.isInitialized) mCameraDevice.close()
        isCameraReady = false
    }

    @SuppressLint("MissingPermission")
    private fun openCamera(cameraId: String) {
        //权限判断
        if (ContextColorResolver.checkPermission(
                this,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // Without camera permission the method returns before opening anything, so the preview
            // stays empty and no ready flag changes.
            return
        }
        val characteristics: CameraCharacteristics =
            mCameraManager.getCameraCharacteristics(cameraId)

        //获取StreamConfigurationMap，它是管理摄像头支持的所有输出格式和尺寸
        val map: StreamConfigurationMap? =
            characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)

        // A null configuration map throws here, and the first JPEG output size is the one used to
        // fix the preview surface size.
        val sizes: Array<Size> = map!!.getOutputSizes(ImageFormat.JPEG)

        // 输出控件显示的界面大小
        svCamera.holder.setFixedSize(sizes[0].width, sizes[0].height)
        if (!isCallbackAdded) {
            isCallbackAdded = true
            mHolder.addCallback(object : SurfaceHolder.Callback {
                override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
                }

                override fun surfaceCreated(holder: SurfaceHolder) {
                    // The surface can be created before or after the camera opens, and this call
                    // covers the case where the surface comes second.
                    isSurfaceReady = true
                    createCapture()
                }

                override fun surfaceDestroyed(holder: SurfaceHolder) {
                    // Only the flag is cleared, so the next createCapture waits for a new surface.
                    isSurfaceReady = false
                }
            })
        }

        //调用CameraManager的openCamera()方法并传入摄像头设备的ID和CameraDevice.StateCallback对象。
        //在onOpened()回调方法中获取CameraDevice,并进行其他操作
        mCameraManager.openCamera(cameraId, object : CameraDevice.StateCallback() {
            override fun onOpened(camera: CameraDevice) {
                // With a null handler these callbacks run on the calling thread's looper. The flag
                // is set before createCapture, which checks it.
                isCameraReady = true
                //相机已打开
                mCameraDevice = camera
                createCapture()
                //创建CameraCaptureSession，创建PreviewRequest并开始预览
            }

            // Disconnect and error leave isCameraReady and mCameraDevice as they are.
            override fun onDisconnected(camera: CameraDevice) {
                //相机已断开、关闭。
            }

            override fun onError(camera: CameraDevice, error: Int) {
                //相机发生错误、打开失败。
            }
        }, null)
    }

    private fun createCapture() {
        // The lateinit check is needed because the surface may be ready before any camera has
        // opened.
        if (!::mCameraDevice.isInitialized) return
        if (!isCameraReady || !isSurfaceReady) return
        // A reader from an earlier session is closed before being replaced, since each new session
        // gets its own reader.
        if (::mImageReader.isInitialized) mImageReader.close()
        // The reader matches the SurfaceView's current pixel size and holds at most one image, so
        // each image must be closed before the next capture can be acquired.
        mImageReader = ImageReader.newInstance(
            svCamera.width,
            svCamera.height,
            ImageFormat.JPEG,
            1
        )
        mImageReader.setOnImageAvailableListener(ImageReader.OnImageAvailableListener { reader ->
            //获取最新的照片信息
            val image = reader.acquireNextImage()
            val buffer = image.planes[0].buffer
            // The whole JPEG plane buffer is copied into a byte array so BitmapFactory can decode
            // it.
            val data = ByteArray(buffer.capacity())
            //先将字节存在byte数组里面
            buffer[data, 0, data.size]
            //把byte数组转换成bitmap
            val bitmap: Bitmap = ImageUtil.compressImageToBitmap(
                BitmapFactory.decodeByteArray(data, 0, data.size),
                200
            )
            //创建矩阵
            val matrix = Matrix()
            // The decoded picture is turned by a quarter turn, counterclockwise for the front
            // camera and clockwise for the back, so a 640x480 bitmap becomes 480x640 either way.
            if (isFront) {
                //逆时针旋转90度
                matrix.postRotate(-90f)
            } else {
                //顺时针旋转90度
                matrix.postRotate(90f)
            }
            //创建旋转后的bitmap
            val newBitmap =
                Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)

            ivBg.visibility = View.VISIBLE
            ivBg.setImageBitmap(newBitmap)

            // The first picture switches to the review controls, and another capture before retake
            // only replaces the picture.
            if (!isTakePhoto) {
                isTakePhoto = true
                llCheck.visibility = View.VISIBLE
                llTakePhoto.visibility = View.GONE
            }

            //使用完毕后，系统需要对这个image进行回收
            image.close()
        }, null)
        // 创建一个CaptureSession，用于预览和拍照
        val surfaces: List<Surface> =
            arrayOf(svCamera.holder.surface, mImageReader.surface).toMutableList()
        // The session covers both surfaces: the preview stream and the capture target. With no
        // handler given, onConfigured stores the session and starts the preview, while a failed
        // configuration leaves no session and ignores shutter taps.
        mCameraDevice.createCaptureSession(
            surfaces,
            object : CameraCaptureSession.StateCallback() {
                override fun onConfigured(session: CameraCaptureSession) {
                    //会话配置成功
                    mCameraCaptureSession = session
                    //开启预览
                    startPreview()
                }

                override fun onConfigureFailed(session: CameraCaptureSession) {
                    //会话配置失败
                }
            },
            null
        )
    }

    /**
     * The repeating request targets only the SurfaceView, so preview frames never fill the
     * ImageReader and only the shutter's one-shot request reaches it.
     */
    private fun startPreview() {
        try {
            val builder: CaptureRequest.Builder =
                mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)
            builder.addTarget(svCamera.holder.surface)
            mCameraCaptureSession.setRepeatingRequest(builder.build(), null, null)
        } catch (e: CameraAccessException) {
            e.printStackTrace()
        }
    }
}
