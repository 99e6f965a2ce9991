/*
 * Lists cloud-care cameras and plays a chosen camera's stream in an embedded MediaPlayView, while
 * CloudCarePresenter does the data work. The presenter is constructed with this activity, and
 * results come back through the ICloudCareView overrides at the end of the class. onCreate must
 * run toolbar, view, adapter, presenter and data setup in that order. Tapping a camera ends any
 * active monitor session before asking for the new device's apply status. A process-wide lifecycle
 * observer stops and releases the player and routes away when the whole app goes to the
 * background.
 */
package com.tuya.smart.xhzj_home_ui.activity

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tuya.smart.api.router.UrlRouter
import com.tuya.smart.theme.TyTheme
import com.tuya.smart.uispecs.component.ProgressUtils
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.tuya.smart.uispecs.component.toolbar.ToolbarIcon
import com.tuya.smart.uispecs.component.util.DrawableUtils
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils
import com.tuya.smart.xhzj_home_ui.R
import com.tuya.smart.xhzj_home_ui.adapter.CloudCareAdapter
import com.tuya.smart.xhzj_home_ui.bean.CloudCareCameraBean
import com.tuya.smart.xhzj_home_ui.enums.MediaPlayStatusEnum
import com.tuya.smart.xhzj_home_ui.presenter.CloudCarePresenter
import com.tuya.smart.xhzj_home_ui.view.ICloudCareView
import com.tuya.smart.xhzj_home_ui.view.MediaPlayView

import java.util.ArrayList

import androidx.lifecycle.ProcessLifecycleOwner
import unnamed.BaseActivity
import unnamed.ClickTracker
import unnamed.ContextColorResolver
import unnamed.InsetTypes
import androidx.lifecycle.OnLifecycleEvent
import androidx.core.view.WindowCompat

/**
 * Every lateinit field below is assigned during onCreate, so reading one before that throws
 * UninitializedPropertyAccessException.
 */
class CloudCareActivity: BaseActivity(), ICloudCareView {
    @JvmField
    val TAG: String = "CloudCareActivity"
    /**
     * mContext and mActivity both hold this activity and are set before setContentView.
     */
    lateinit var mContext: Context
    lateinit var mActivity: Activity
    lateinit var mpv: MediaPlayView
    lateinit var rv: RecyclerView
    lateinit var rlView: RelativeLayout
    lateinit var llEmpty: LinearLayout
    lateinit var mPresenter: CloudCarePresenter
    lateinit var mAdapter: CloudCareAdapter
    @JvmField
    var mToolBar: Toolbar? = null
    @JvmField
    var isStart = false
    /**
     * Kept so onDestroy can remove the observer; otherwise the process-wide lifecycle would keep
     * referencing this destroyed activity.
     */
    private var appLifeObserver: LifecycleObserver? = null


    /**
     * Observes ProcessLifecycleOwner, so ON_STOP fires when the whole app leaves the foreground,
     * not when only this activity stops; the activity's own onStop adds nothing.
     */
    private fun initActivityLife() {
        val observer = object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            fun onMoveToBackground() {
                // Stops the player before releasing it, ends the presenter's monitor session, then
                // navigates through UrlRouter to a fixed route string.
                mpv.stop()
                mpv.release()
                mPresenter.exitCloudMonitor()
                UrlRouter.execute(mContext, "syteno://home?tab=home")
            }

            // The foreground event is observed, but nothing is restored on return.
            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            fun onMoveToForeground() {
            }
        }
        appLifeObserver = observer
        ProcessLifecycleOwner.get().lifecycle.addObserver(observer)
    }

    /**
     * Does nothing when mToolBar is null, so initToolbar must run first. The !! throws if the icon
     * resource does not resolve to a drawable. The back click ends the monitor session before
     * leaving the screen.
     */
    override fun setDisplayHomeAsUpEnabled(@DrawableRes iconResId: Int) {
        if (mToolBar != null) {
            var drawable: Drawable? = ContextColorResolver.getDrawable(this, iconResId)
            drawable = DrawableUtils.tintDrawable(drawable!!, TyTheme.B2().n2)
            mToolBar!!.navigationIcon = drawable
            mToolBar!!.setNavigationOnClickListener {
                mPresenter.exitCloudMonitor()
                this@CloudCareActivity.onBackPressed()
                ClickTracker.trackClick(it)
            }
        }
    }

    override fun setDisplayHomeAsUpEnabled() {
        // Uses the default white back icon; the drawable is still tinted with the theme colour
        // above.
        this.setDisplayHomeAsUpEnabled(ToolbarIcon.BACK_WHITE.getResId())
    }

    /**
     * Silently skipped without a toolbar, but throws NullPointerException if the toolbar has no
     * toolbar_title view.
     */
    private fun setActivityTitle(resId: Int) {
        mToolBar?.let {
            val v: View? = it.findViewById(com.tuya.smart.base.R.id.toolbar_title)
            if (v == null) throw NullPointerException("null cannot be cast to non-null type android.widget.TextView")
            (v as TextView).let {
                it.setText(resId)
            }


        }
    }

    /**
     * The click listener only reads mPresenter when a row is tapped, so creating the presenter
     * after this method in onCreate is fine.
     */
    private fun initAdapter() {
        mAdapter = CloudCareAdapter(this)
        rv.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rv.adapter = mAdapter
        mAdapter.setOnItemClick(object : CloudCareAdapter.OnItemClickListener {
            override fun onItemClick(bean: CloudCareCameraBean) {
                // A non-empty devId means a session is open; it is exited first so switching
                // cameras never leaves two sessions. For example, devId "A" then a tap on camera B
                // exits A, then requests B's status.
                if(!TextUtils.isEmpty(mPresenter.devId)) {
                    mPresenter.exitCloudMonitor()
                }
                mPresenter.getCloudMonitorApplyStatus(bean.getDevId())
            }
        })
    }


    private fun initData() {
        mPresenter.getCloudMonitorList()
    }

    /**
     * This activity is passed for all three constructor arguments.
     */
    private fun initPresenter() {
        mPresenter = CloudCarePresenter(this, this, this)
    }

    /**
     * Keeps an already-set toolbar; otherwise looks it up by R.id.toolbar_top_view.
     */
    override fun initToolbar() {
        mToolBar = if (mToolBar == null) findViewById<Toolbar>(R.id.toolbar_top_view) else mToolBar
    }

    private fun initView() {
        setDisplayHomeAsUpEnabled()
        setActivityTitle(R.string.xhzj_cloud_care_title_tip)
        mpv = findViewById<MediaPlayView>(R.id.mpv)
        rv = findViewById<RecyclerView>(R.id.rv)
        rlView = findViewById<RelativeLayout>(R.id.rl_view)
        llEmpty = findViewById<LinearLayout>(R.id.ll_empty)
        // The player reports rotation, missing permission and end of playback through this single
        // listener.
        mpv.setOnChangeOrientation(object : MediaPlayView.OnMediaPlayListener {
            override fun onChangeOrientation(orientation: Int) {
                // The controller can be null, so every hide or show below is guarded separately.
                var controller = ViewCompat.getWindowInsetsController(window.decorView)
                // ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE = 0
                // ActivityInfo.SCREEN_ORIENTATION_PORTRAIT = 1
                when (orientation) {
                    // Both the legacy FLAG_FULLSCREEN and systemUiVisibility flags and the insets
                    // controller are applied, so the bars hide on old and new API levels alike.
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE -> {
                        //全屏显示
                        mToolBar!!.visibility = View.GONE
                        WindowCompat.setDecorFitsSystemWindows(window, false)
                        window.setFlags(
                            WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN
                        )
                        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                                View.SYSTEM_UI_FLAG_FULLSCREEN or
                                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
                        if (controller != null) {
                            controller.hide(InsetTypes.systemBars())
                        }
                        if (controller != null) {
                            controller.hide(InsetTypes.statusBars())
                        }
                        if (controller != null) {
                            controller.hide(InsetTypes.navigationBars())
                        }
                        // From API 28, short-edges cutout mode lets the video extend into the
                        // display cutout area.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            val pa: WindowManager.LayoutParams = window.attributes
                            // 延伸显示
                            pa.layoutInDisplayCutoutMode =
                                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                            window.attributes = pa
                        }
                    }
                    // Undoes each landscape step: shows the toolbar and bars, clears the
                    // fullscreen flag and restores default cutout handling.
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT -> {
                        mToolBar!!.visibility = View.VISIBLE
                        WindowCompat.setDecorFitsSystemWindows(window, true)
                        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                        if (controller != null) {
                            controller.show(InsetTypes.statusBars())
                        }
                        if (controller != null) {
                            controller.show(InsetTypes.navigationBars())
                        }
                        if (controller != null) {
                            controller.show(InsetTypes.systemBars())
                        }
                        if (controller != null) {
                            // A light status bar appearance means dark icons, which match the
                            // white status bar colour set below.
                            controller.isAppearanceLightStatusBars = true
                        }
                        // The toolbar's layout params are replaced with full width and a height of
                        // R.dimen.dp_44, converted from pixels to an Int.
                        val const =
                            mContext.resources.getDimension(R.dimen.dp_44).toInt()
                        val params =
                            RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                const
                            )
                        mToolBar!!.layoutParams = params
                        // Clears the immersive flags set in landscape; without this the bars would
                        // stay hidden after rotating back.
                        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            window.statusBarColor = Color.WHITE
                        }

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            val pa: WindowManager.LayoutParams = window.attributes
                            pa.layoutInDisplayCutoutMode =
                                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT
                            window.attributes = pa
                        }
                    }
                }
            }

            // Asks the presenter to apply for monitor permission when the player reports an
            // unauthorised tap.
            override fun onNoAuthClick() {
                mPresenter.applyCloudCareMonitor()
            }

            // Clears the list selection and exits the session only if a device id is set.
            override fun onFinishPlay() {
                mAdapter.resetChoose()
                if(!TextUtils.isEmpty(mPresenter.devId)) {
                    mPresenter.exitCloudMonitor()
                }
            }

        })
    }

    /**
     * initView runs before the presenter exists, which is allowed because its callbacks read
     * mPresenter only later.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = this
        mActivity = this
        setContentView(R.layout.activity_home_cloud_care)
        initToolbar()
        initView()
        initAdapter()
        initPresenter()
        initData()
        initActivityLife()
    }

    /**
     * Removes the process observer, then lets the presenter clean up and releases the player.
     */
    override fun onDestroy() {
        super.onDestroy()
        appLifeObserver?.let { ProcessLifecycleOwner.get().lifecycle.removeObserver(it) }
        appLifeObserver = null
        mPresenter.onDestroy()
        mpv.release()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * A null status is ignored; otherwise the enum's value is passed to the player.
     */
    override fun setMediaPlayStatus(mediaPlayStatus: MediaPlayStatusEnum?) {
        mediaPlayStatus?.let {
            mpv.setMediaState(mediaPlayStatus.value)
        }
    }

    override fun showLoading() {
        ProgressUtils.showLoadingViewFullPage(this)
    }

    override fun hideLoading() {
        ProgressUtils.hideLoadingViewFullPage()
    }

    /**
     * Null or empty input shows the empty layout and leaves the adapter's previous data untouched.
     */
    override fun updateList(list: ArrayList<CloudCareCameraBean>?) {
        if (list == null || list.size <= 0) {
            rlView.visibility = View.GONE
            llEmpty.visibility = View.VISIBLE
        } else {
            rlView.visibility = View.VISIBLE
            llEmpty.visibility = View.GONE
            mAdapter.setData(list)
        }
    }

    /**
     * Calls onlyStop, unlike the stop then release pair used when the app goes to the background.
     */
    override fun resetMpvView() {
        mpv.onlyStop()
    }

    /**
     * The cancel label is passed as an empty string; confirming closes this screen through
     * onBackPressed.
     */
    override fun showDialogNoAuth() {
        FamilyDialogUtils.showConfirmAndCancelDialog(mActivity,
            mContext.getString(R.string.xhzj_cloud_care_no_permit_title),
            mContext.getString(R.string.xhzj_cloud_care_no_permit_context),
            mContext.getString(R.string.got_it),
            "",
            object : BooleanConfirmAndCancelListener {
                override fun onConfirm(dialog: Any): Boolean {
                    onBackPressed()
                    return true
                }

                override fun onCancel(dialog: Any): Boolean {
                    return true
                }

            })
    }

    /**
     * The data source must be set before play is called.
     */
    override fun startMediaPlay(hlsUrl: String) {
        mpv.setDataSource(hlsUrl)
        mpv.play()
    }


}
