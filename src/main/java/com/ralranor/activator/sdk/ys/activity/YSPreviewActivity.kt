/*
 * Hosts a device preview screen. launch packs the device id, serial, verify code and bell-call
 * flag into an intent. initPage reads them back to install YSPreviewFragment, wire the edit and
 * back buttons, and show an offline panel when the FusionSdk record for the serial is not online.
 * On create it also asks for the missing audio and storage permissions and registers on the SDK
 * event bus until onDestroy, and device-online events re-check the offline panel. A new intent for
 * another serial prompts the user to switch, with the shared dialogShowing flag and a 30-second
 * timer keeping one prompt pending at a time.
 */
package com.ralranor.activator.sdk.ys.activity

import android.Manifest
import android.annotation.TargetApi
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.facebook.drawee.view.SimpleDraweeView
import com.tuya.activator.fusion.sdk.R
import com.tuya.iotfusion.sdk.FusionSdk
import com.tuya.iotfusion.sdk.bean.FusionDeviceBean
import com.tuya.smart.api.router.UrlRouter
import com.tuya.smart.sdk.TuyaSdk
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils
import com.ralranor.activator.sdk.ys.bean.EventDeviceOnline
import com.ralranor.activator.sdk.ys.fragment.YSPreviewFragment
import java.util.Timer
import java.util.TimerTask
import unnamed.BaseActivity
import unnamed.ClickTracker

/**
 * The screen is kept awake only while resumed, through the window flag toggled in onResume and
 * onPause.
 */
class YSPreviewActivity : BaseActivity() {
    /**
     * Record looked up by serial, reloaded in initPage and onStart and read by onEvent; it is null
     * when the SDK has no record for the serial, and then the offline panel is left as it is.
     */
    private var deviceBean: FusionDeviceBean? = null
    /**
     * Serial currently shown, set in onStart and when the user accepts a switch; onNewIntent
     * compares incoming serials against it.
     */
    private var mDeviceSerialNumber: String? = null
    private var openedAppSettings = false

    /**
     * The switch prompt built in onNewIntent, kept so a newer prompt, the 30-second timer or
     * onDestroy can dismiss it.
     */
    private var dialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_yspreview)
        val intent = intent
        initPage(intent)
        // onEvent receives device-online events from here until the unregister in onDestroy.
        TuyaSdk.getEventBus().register(this)
    }

    /**
     * Runs from onCreate and again when a switch is accepted in onNewIntent, so each call re-reads
     * the extras of the given intent, re-adds the listeners and replaces the fragment in
     * fl_container.
     */
    fun initPage(intent: Intent) {
        initToolbar()
        setDisplayHomeAsUpEnabled()
        val iconEdit = findViewById<ImageView>(R.id.edit_iv)
        val iconBack = findViewById<ImageView>(R.id.back_iv)

        // Shared by the toolbar right icon and edit_iv, and opens the panel_more route with
        // FRAGMENT_CODE_MORE, the code onActivityResult checks for.
        val listener: View.OnClickListener = View.OnClickListener {
            val extras = Bundle()
            // The serial extra, not device_id, is what is passed on as extra_panel_dev_id.
            val devId = intent.getStringExtra("device_serial")
            extras.putInt("extra_panel_group_id", -1)
            extras.putBoolean("extra_is_group", false)
            extras.putInt("extra_panel_more_panel", 2)
            extras.putString("extra_panel_name", "")
            extras.putString("extra_panel_dev_id", devId)
            UrlRouter.execute(
                UrlRouter.makeBuilder(
                    this,
                    "panel_more", extras, FRAGMENT_CODE_MORE
                )
            )
            ClickTracker.trackClick(it)
        }
        setDisplayRightIconFirst(R.drawable.icon_edit, listener)
        iconBack.setOnClickListener {
            finish()
            ClickTracker.trackClick(it)
        }
        iconEdit.setOnClickListener(listener)
        val deviceId = intent.getStringExtra("device_id")
        val deviceSerialNumber = intent.getStringExtra("device_serial")
        val devicePwd = intent.getStringExtra("verify_code")
        val isBellCall = intent.getBooleanExtra("is_bell_call", false)

        // Runs on every initPage call, but only permissions still missing are requested, so a
        // repeat call with all four granted shows no prompt.
        requestRequiredPermissions()
        deviceBean = FusionSdk.getDataInstance().getDeviceBean(deviceSerialNumber)
        // A missing record yields an empty product id.
        val supported = isSupportedProduct(deviceBean?.productId ?: "")
        if (!supported) {
            // The non-null assertions require the device_id, device_serial and verify_code extras.
            // launch always sets all three, but an intent lacking one throws here.
            val fragment = YSPreviewFragment.newInstance(
                deviceId!!,
                deviceSerialNumber!!,
                devicePwd!!,
                isBellCall
            )
            val fm = supportFragmentManager
            val transaction = fm.beginTransaction()
            // replace swaps out any fragment already in fl_container, which matters when initPage
            // runs again for a new serial.
            transaction.replace(R.id.fl_container, fragment)
            transaction.commit()
            if (deviceBean != null) {
                if (deviceBean!!.isOnline) {
                    findViewById<ConstraintLayout>(R.id.layout_offline).visibility = View.GONE
                } else {
                    findViewById<ConstraintLayout>(R.id.layout_offline).visibility = View.VISIBLE
                    val drawableUri = Uri.parse(deviceBean!!.iconUrl)
                    findViewById<SimpleDraweeView>(R.id.icon_iv).setImageURI(drawableUri)
                    val fusionDevId = deviceBean?.fusionDevId ?: ""
                    val productId = deviceBean?.productId ?: ""
                    // Tapping the offline panel offers reconfiguration. Product and fusion ids are
                    // captured now, so later changes to deviceBean do not reach the dialog.
                    findViewById<ConstraintLayout>(R.id.layout_offline).setOnClickListener { view->
                        showReconfigDialog(deviceSerialNumber, productId, fusionDevId,view)
                    }
                }
            }
        }
    }

    /**
     * Confirm opens YSConfigChooseActivity for the same serial, product and fusion id and then
     * closes this screen, while cancel does nothing. The panel click is tracked as soon as the
     * dialog is shown, whichever button is pressed later.
     */
    private fun showReconfigDialog(deviceSerialNumber: String?, productId: String, fusionDevId:String, view: View) {
        FamilyDialogUtils.showConfirmAndCancelDialog(
            this,
            "", "是否重新配网",
            object : FamilyDialogUtils.ConfirmAndCancelListener {
                override fun onConfirmClick() {
                    YSConfigChooseActivity.launch(
                        this@YSPreviewActivity,
                        deviceSerialNumber,
                        "",
                        productId,
                        false,
                        fusionDevId
                    )
                    this@YSPreviewActivity.finish()
                }

                override fun onCancelClick() {}
            })
        ClickTracker.trackClick(view)
    }

    /**
     * The preview fragment is only shown for products for which this returns false.
     */
    fun isSupportedProduct(productId: String): Boolean {
        return false
    }

    override fun getPageName(): String {
        return "YSPreviewActivity"
    }

    @TargetApi(Build.VERSION_CODES.M)
    fun requestRequiredPermissions() {
        val permissionList = ArrayList<String>()
        if (checkSelfPermission(Manifest.permission.MODIFY_AUDIO_SETTINGS) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            permissionList.add(Manifest.permission.MODIFY_AUDIO_SETTINGS)
        }
        if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            permissionList.add(Manifest.permission.RECORD_AUDIO)
        }
        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        if (permissionList.size == 0) {
            onPermissionsGranted()
        } else {
            val str = permissionList.toTypedArray()
            requestPermissions(str, PERMISSION_REQUEST_CODE)
        }
    }

    fun onPermissionsGranted() {}

    override fun checkPermission(permission: String, pid: Int, uid: Int): Int {
        return super.checkPermission(permission, pid, uid)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK results from panel_more are handled, and both extras are optional.
        if (requestCode == FRAGMENT_CODE_MORE && resultCode == RESULT_OK) {
            if (data != null) {
                val needExit = data.getBooleanExtra("extra_result_need_exit", false)
                val title = data.getStringExtra("extra_result_change_title")
                // One result may both ask to exit and carry a new title, and both are applied in
                // that order.
                if (needExit) {
                    finish()
                }
                if (!TextUtils.isEmpty(title)) {
                    updateTitle(title!!)
                }
            }
        }
    }

    fun updateTitle(title: String) {
        setTitle(title)
    }

    override fun onStart() {
        super.onStart()
        // Refreshes the serial and record on every start, so the title shows the record's current
        // name, for example after returning from panel_more.
        mDeviceSerialNumber = intent.getStringExtra("device_serial")
        deviceBean = FusionSdk.getDataInstance().getDeviceBean(mDeviceSerialNumber)
        if (deviceBean != null) {
            val title = deviceBean!!.name
            updateTitle(title)
            isSupportedProduct(deviceBean!!.productId)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // dialogShowing is shared by all instances, so destroying the screen while a prompt is
        // open clears it as well.
        dialog?.dismiss()
        dialogShowing = false
        TuyaSdk.getEventBus().unregister(this)
    }

    /**
     * Reads no field of the event and re-applies the online check to the cached deviceBean. Unlike
     * initPage, it does not set the offline panel's click listener.
     */
    fun onEvent(eventOnline: EventDeviceOnline) {
        if (deviceBean != null) {
            if (deviceBean!!.isOnline) {
                findViewById<ConstraintLayout>(R.id.layout_offline).visibility = View.GONE
            } else {
                findViewById<ConstraintLayout>(R.id.layout_offline).visibility = View.VISIBLE
                val drawableUri = Uri.parse(deviceBean!!.iconUrl)
                findViewById<SimpleDraweeView>(R.id.icon_iv).setImageURI(drawableUri)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Once the screen is paused, the display may sleep again.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onResume() {
        super.onResume()
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Any other request code, or any denial under code 1000, leads to the settings dialog;
        // exceptions from showing it are only printed.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (allGranted(grantResults)) {
                onPermissionsGranted()
                return
            }
        }
        try {
            showPermissionDialog()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * True when no entry is PERMISSION_DENIED. An empty array, which the platform delivers when a
     * request is interrupted, counts as all granted. For example, [GRANTED, DENIED] returns false
     * at the second entry.
     */
    fun allGranted(grantResults: IntArray): Boolean {
        for (grantResult in grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false
            }
        }
        return true
    }

    /**
     * The positive button opens this app's system details page through a package: URI so
     * permissions can be granted there, and the negative button just dismisses. The text colour is
     * set after show() because getButton returns the button only once the dialog is shown.
     */
    fun showPermissionDialog() {
        val dialog: AlertDialog = AlertDialog.Builder(this)
            .setMessage("为了不影响您的体验，建议您开启权限：\n1、对讲功能需要麦克风权限\n2、截图录像功能需要存储权限")
            .setPositiveButton("去设置", object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    openedAppSettings = true
                    dialog.dismiss()
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    val uri = Uri.parse("package:" + this@YSPreviewActivity.packageName)
                    intent.data = uri
                    startActivity(intent)
                    ClickTracker.trackDialogClick(dialog, which)
                }
            })
            .setNegativeButton("忽略") { dialog, which ->
                dialog.dismiss()
                ClickTracker.trackDialogClick(dialog, which)
            }
            .create()
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK)
    }

    /**
     * Handles a bell call arriving while this screen is open. A missing serial returns at once,
     * the same serial only shows a toast, and a different serial prompts the user to switch unless
     * a prompt is already pending.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val serial = intent?.getStringExtra("device_serial") ?: return
        val deviceBean = FusionSdk.getDataInstance().getDeviceBean(serial)
        val supported = isSupportedProduct(deviceBean?.productId ?: "")
        if (supported) {
            return
        }
        if (mDeviceSerialNumber == serial) {
            showToast("您有一个门铃接入，可以点击下方[对讲]进行通话！")
            return
        }
        // While this flag is true, further new intents are dropped. Confirm, cancel, the timer or
        // onDestroy clear it.
        if (dialogShowing) return
        // The timer is armed before the dialog exists, but it reads the dialog field only when it
        // fires 30000 ms later, after the assignment below.
        scheduleDialogDismiss()
        dialogShowing = true
        // An older prompt still on screen is dismissed before the new one replaces it.
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
        }
        dialog = FamilyDialogUtils.showConfirmAndCancelDialog(
            this,
            "",
            "您有一个门铃接入，是否查看", "查看", "取消",
            object : FamilyDialogUtils.ConfirmAndCancelListener {
                // Removes the current fragment, adopts the new intent through setIntent so onStart
                // and later reads see its extras, and then rebuilds the page. deviceBean here is
                // the record for the new serial.
                override fun onConfirmClick() {
                    val fragment =
                        supportFragmentManager.findFragmentById(R.id.fl_container)
                    if (fragment != null) {
                        val transaction = supportFragmentManager.beginTransaction()
                        transaction.remove(fragment)
                        transaction.commit()
                    }
                    if (intent != null) {
                        setIntent(intent)
                        mDeviceSerialNumber = serial
                        initPage(intent)
                        updateTitle(deviceBean?.name ?: "")
                        dialogShowing = false
                    }
                }

                override fun onCancelClick() {
                    dialogShowing = false
                }
            })
    }

    /**
     * Each call starts its own Timer thread. The task switches to the UI thread to touch the
     * dialog and dismisses only one still showing, so a prompt already answered is left alone.
     */
    fun scheduleDialogDismiss() {
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                runOnUiThread(Runnable {
                    val currentDialog = dialog
                    if (currentDialog != null && currentDialog.isShowing) {
                        currentDialog.dismiss()
                        dialogShowing = false
                    }
                })
            }
        }, 30000)
    }

    companion object {
        private const val FRAGMENT_CODE_MORE = 0x1
        const val PERMISSION_REQUEST_CODE = 1000
        /**
         * Companion-level flag shared by every instance, true while a switch prompt is pending.
         */
        var dialogShowing = false

        /**
         * Resets dialogShowing before starting. FLAG_ACTIVITY_NEW_TASK lets the call work from a
         * non-activity context such as a service or the application.
         */
        fun launch(
            context: Context,
            devId: String,
            serial: String,
            verifyCode: String,
            isBellCall: Boolean,
        ) {
            val intent = Intent(context, YSPreviewActivity::class.java)
            dialogShowing = false
            intent.putExtra("device_id", devId)
            intent.putExtra("device_serial", serial)
            intent.putExtra("verify_code", verifyCode)
            intent.putExtra("is_bell_call", isBellCall)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
