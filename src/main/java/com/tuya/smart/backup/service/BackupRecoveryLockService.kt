/*
 * Shows a lock dialog over the app's foreground activity while a backup or recovery runs, and
 * hides it when the run ends or a countdown expires. Show and hide requests come from
 * BackupRecoveryLockMqttService and from updataDialog's numeric states. The presenter is asked for
 * the current state on app start, on network return, on a home switch, from the dialog's confirm
 * button, and in register. Construction wires up MQTT, the presenter, the family observer,
 * activity callbacks and the event bus. register() adds the lifecycle observer and unRegister()
 * releases everything. The last resumed activity hosts the dialog and decides whether the dialog
 * may appear.
 */
package com.tuya.smart.backup.service

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import com.tuya.smart.android.base.event.NetWorkStatusEvent
import com.tuya.smart.android.base.event.NetWorkStatusEventModel
import com.tuya.smart.api.MicroContext
import com.tuya.smart.api.service.MicroServiceManager
import com.tuya.smart.backup.R
import com.tuya.smart.backup.dialog.BackupDialogUtils
import com.tuya.smart.backup.enums.BackupActivityStateTypeEnum
import com.tuya.smart.backup.presenter.BackupRecoveryLockPresenter
import com.tuya.smart.commonbiz.api.family.AbsFamilyService
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeExObserver
import com.tuya.smart.sdk.TuyaSdk
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import unnamed.AppLifecycleOwner
import unnamed.LifecycleEventTag

/**
 * @desc #用于管理锁机制的服务
 */
class BackupRecoveryLockService(context: Activity) : NetWorkStatusEvent, LifecycleObserver{
    private val TAG = BackupRecoveryLockService::class.java.simpleName
    private var mqttService: BackupRecoveryLockMqttService? = null
    private var mPresenter: BackupRecoveryLockPresenter? = null
    private var mAbsFamilyService: AbsFamilyService? = null
    /**
     * Stays set after dismiss, so a later dialogHide dismisses the same dialog again and resets
     * the flags.
     */
    private var mDialog: Dialog? = null
    /**
     * Volatile because each countdown loop compares itself with this field and exits once a newer
     * countdown has replaced it.
     */
    @Volatile
    private var thread: Thread? = null

    /**
     * The timeout is in seconds: 300 is five minutes for backup. dialogOverTime sets it to 1800
     * (thirty minutes) when a recovery starts and back to 300 when a backup starts.
     */
    private var overTime = 300 //五分钟
    /**
     * Stops a second dialog from stacking on the first; set in dialogShow and cleared only in
     * dialogHide.
     */
    private var isShowDialog = false
    @Volatile
    private var isOverTime = false
    @Volatile
    private var isStartThread = true
    /**
     * Starts as the constructor's activity and is replaced on every resume, so dialogs attach to
     * the current page.
     */
    private var mActivity: Activity = context


    //不弹出弹框的页面
    private val backupPageClass = "com.tuya.smart.backup"
    /**
     * Fragments that activityPage matches with contains against the fully qualified activity class
     * name.
     */
    private val devkitPageClass = "com.tuya.smart.devkit"
    private val kibanaPageClass = "com.tuya.smart.kibana"
    private val httpAutoPageClass = "com.tuya.smart.http_auto"
    private val monitorLogPageClass = "com.tuya.smart.monitor_log"
    private val debugToolPageClass = "com.tuya.debugtool"
    private val activatorPageClass = "com.tuya.smart.activator"
    private val scanPageClass = "com.tuya.smart.scan"

    private var mOnFamilyChangeExObserver: OnFamilyChangeExObserver = object : OnFamilyChangeExObserver {
        override fun onNotifyNoneFamily() {
        }
        override fun onCurrentFamilyNameChanged(homeName: String?) {
        }
        override fun onCurrentFamilyRemoved(homeId: Long, name: String?, isDefaultHome: Boolean) {
        }
        // A home switch moves the MQTT subscription to the new home and asks the presenter again,
        // since the lock state is per home.
        override fun onFamilyShift(homeId: Long, name: String?) {
            "onFamilyShift "
            mqttService?.register(homeId)
            mPresenter?.getBackupRecoveryState(true)
        }
    }


    /**
     * 记录当前处于前台的页面
     */
    private var activityCallBack: Application.ActivityLifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(p0: Activity, p1: Bundle?) {
            "onActivityCreated : ${p0.packageName}"
        }

        override fun onActivityStarted(p0: Activity) {
            "onActivityStarted : ${p0.packageName}"
        }

        override fun onActivityResumed(activity: Activity) {
            "onActivityResumed() called with: p0 = ${activity.javaClass.name}"
            // Keeps the latest resumed activity; dialogShow uses it both as the dialog host and
            // for the page check.
            mActivity = activity
            "onActivityResumed : ${activity.packageName}"
            "onActivityResumed activityPage == ${activityPage(activity)}"
        }

        override fun onActivityPaused(p0: Activity) {
            "onActivityPaused : ${p0.packageName}"
        }

        override fun onActivityStopped(p0: Activity) {
            "onActivityStopped() called with: p0 = ${p0.javaClass.name}"
        }

        override fun onActivitySaveInstanceState(p0: Activity, p1: Bundle) {
            "onActivitySaveInstanceState : ${p0.packageName}"
        }

        override fun onActivityDestroyed(p0: Activity) {
            "onActivityDestroyed : ${p0.packageName}"
        }

    }

    init {
        // mqttService must exist before the family lookup below, because the current home is
        // subscribed right away. If currentHomeId is null, no subscription is made until a home
        // switch.
        mqttService = BackupRecoveryLockMqttService(context, this)
        mPresenter = BackupRecoveryLockPresenter(mActivity, this)
        mAbsFamilyService = MicroServiceManager.getInstance().findServiceByInterface<AbsFamilyService?>(AbsFamilyService::class.java.name)
        mAbsFamilyService?.registerFamilyShiftObserver(mOnFamilyChangeExObserver)
        mAbsFamilyService?.currentHomeId?.apply {
            mqttService?.register(this)
        }
        MicroContext.getApplication().registerActivityLifecycleCallbacks(activityCallBack)
        TuyaSdk.getEventBus().register(this)
    }


    /**
     * Returns the first match in this order: activator or scan, then debug tool, then the backup
     * group, otherwise INAPP. For example "com.tuya.smart.scan.ScanActivity" gives
     * DEVICEACTIVATOR, and an activity outside all fragments gives INAPP.
     */
    private fun activityPage(activity: Activity): Int {
        var topActivity = activity.javaClass.name
        "tasksInfo.get(0).topActivity.className : $topActivity"
        "mContext?.packageName : ${mActivity.packageName}"
        when {
            topActivity?.contains(activatorPageClass) == true || topActivity?.contains(scanPageClass) == true -> {
                return BackupActivityStateTypeEnum.DEVICEACTIVATOR.value
            }
            topActivity?.contains(debugToolPageClass) == true -> {
                return BackupActivityStateTypeEnum.DEBUGTOOLACTIVITY.value
            }
            topActivity?.contains(backupPageClass) == true ||
                    topActivity?.contains(kibanaPageClass) == true ||
                    topActivity?.contains(httpAutoPageClass) == true ||
                    topActivity?.contains(monitorLogPageClass) == true ||
                    topActivity?.contains(devkitPageClass) == true -> {
                return BackupActivityStateTypeEnum.RESTOREACTIVITY.value
            }
            else -> {
                return BackupActivityStateTypeEnum.INAPP.value
            }
        }
    }


    /**
     * Does nothing if no dialog was ever created. Otherwise it also stops the countdown and allows
     * the next dialogShow.
     */
    fun dialogHide() {
        if (mDialog != null) {
            mDialog?.dismiss()
            isStartThread = false
            isShowDialog = false
        }
    }

    /**
     * A recovery gets 1800 seconds and a backup 300 before the dialog is hidden automatically.
     */
    fun dialogOverTime(isBackup: Boolean) {
        if (!isBackup) {
            overTime = 1800
        } else {
            overTime = 300
        }
        // With overTime 300 the loop logs 300 down to 0, about 301 one-second steps, then sets
        // isOverTime and hides the dialog.
        thread = Thread {
            //overTime 单位：秒
            var overTimeNow = overTime
            // The identity check makes an older countdown exit once a newer dialogOverTime call
            // has replaced thread.
            while (!isOverTime && isStartThread && thread === Thread.currentThread()) {
                "DIALOG overTimeNow === $overTimeNow"
                if (overTimeNow == 0) {
                    isOverTime = true
                    dialogHide()
                }
                overTimeNow--
                try {
                    Thread.sleep(1000)
                } catch (e: java.lang.Exception) {
                    "DIALOG presenter e==${e.message}"
                }
            }
        }
        // The flags are reset before start so the new thread's first loop check passes even after
        // an earlier hide or timeout.
        isStartThread = true
        isOverTime = false
        thread?.start()
    }

    fun dialogShow(isBackup: Boolean) {
        var content = mActivity.getString(R.string.xhzj_backup_lock_dialog_tips_recovery)
        if (isBackup) {
            content = mActivity.getString(R.string.xhzj_backup_lock_dialog_tips_backup)
        }
        // The dialog is shown only when none is showing and the current page is not classed as
        // restore, debug tool or activator.
        if (!isShowDialog && activityPage(mActivity) != BackupActivityStateTypeEnum.RESTOREACTIVITY.value && activityPage(mActivity) != BackupActivityStateTypeEnum.DEBUGTOOLACTIVITY.value && activityPage(
                mActivity
            ) != BackupActivityStateTypeEnum.DEVICEACTIVATOR.value) {
            isShowDialog = true
            // The countdown starts before the dialog is created, so the timeout counts from this
            // point.
            dialogOverTime(isBackup)
            mDialog = BackupDialogUtils.showBackupLockDialog(
                mActivity,
                content,
                mActivity.getString(R.string.xhzj_backup_lock_dialog_tips_refresh),
                false,
                false,
                object : BooleanConfirmAndCancelListener {
                    override fun onConfirm(p0: Any?): Boolean {
                        // The confirm button asks the presenter for the state again, passing false
                        // rather than the true used by the automatic checks.
                        mPresenter?.getBackupRecoveryState(false)
                        return false
                    }

                    override fun onCancel(p0: Any?): Boolean {
                        return true
                    }
                }
            )
            mDialog?.show()
        }
    }

    /**
     * Each time the app comes to the foreground the state is queried again, because MQTT events
     * may have been missed in the background.
     */
    @LifecycleEventTag(Lifecycle.Event.ON_START)
    fun onEnterForeground() {
        //监听应用进入前台
        mPresenter?.getBackupRecoveryState(true)
    }

    @LifecycleEventTag(Lifecycle.Event.ON_STOP)
    fun onEnterBackground() {
        //监听应用进入后台
    }

    override fun onEvent(eventModel: NetWorkStatusEventModel) {
        "NetWorkStatusEventModel == ${eventModel.isAvailable}"
        // Only a network that is available again triggers a new query; losing the network changes
        // nothing.
        if (eventModel.isAvailable) {
            mPresenter?.getBackupRecoveryState(true)
        }
    }

    fun register() {
        // The first state query runs here, before the lifecycle observer is added.
        mPresenter?.getBackupRecoveryState(true)
        AppLifecycleOwner.getInstance().getLifecycle().addObserver(this)
    }

    /**
     * This releases the MQTT subscription, the family shift observer, the event bus registration,
     * the activity callbacks and the lifecycle observer.
     */
    fun unRegister() {
        mqttService?.unRegister()
        mAbsFamilyService?.unRegisterFamilyShiftObserver(mOnFamilyChangeExObserver)
        TuyaSdk.getEventBus().unregister(this)
        MicroContext.getApplication().unregisterActivityLifecycleCallbacks(activityCallBack)
        AppLifecycleOwner.getInstance().getLifecycle().removeObserver(this)
    }

    /**
     * State 0 hides the dialog, 1 shows backup text, 2 shows recovery text; any other value is
     * ignored.
     */
    fun updataDialog(state: Int) {
        "updataDialog state == $state "
        if (state == 0) {
            dialogHide()
        }
        if (state == 1) {
            //显示弹框
            dialogShow(true)
        }
        if (state == 2) {
            //显示弹框
            dialogShow(false)
        }
    }
}
