/*
 * Sends the user to a device-specific screen for app startup or background running. The screen is
 * chosen by whichever SystemUtils device check matches first. Each device helper tries one or more
 * candidate screens in a fixed order, either an explicit component through gotoSetting or a
 * package's launch intent. It swallows any exception and moves on to the next candidate. Some
 * devices get the standard application details page instead. The Boolean result only says whether
 * a start call returned without throwing.
 */
package com.tuya.smart.push.keeplive.utilities

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.net.Uri

import com.tuya.smart.push.keeplive.SystemUtils

object BackgroundRunningSwitchToggleHelper {

    private val TAG = BackgroundRunningSwitchToggleHelper::class.java.simpleName

    /**
     * Request code sent with the details page, so its result reaches the calling activity's
     * onActivityResult tagged 1003.
     */
    private const val REQ_CODE_SELF_STARTING: Int = 1003

    /**
     * 启动厂商应用界面
     */
    private fun gotoSetting(activity: Activity, pkgName: String, clsName: String) {
        val intent = Intent()
        // Targets an explicit component. If that activity does not exist, startActivity throws,
        // and every caller catches this to try its next candidate.
        val comp = ComponentName(pkgName, clsName)
        intent.component = comp
        // NEW_TASK opens the settings screen in a task of its own rather than on the caller's
        // stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        activity.startActivity(intent)
    }

    private fun defaultDetailsSetting(activity: Activity): Boolean {
        // 应用详情设置界面 ：谷歌、一加
        val intent = Intent()
        // Opens the platform's per-app details page for this package. It returns true once the
        // start call returns, with no fallback.
        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
        intent.data = Uri.fromParts("package", activity.packageName, null)
        activity.startActivityForResult(intent, REQ_CODE_SELF_STARTING)
        return true
    }

    private fun huaweiBackgroundSetting(activity: Activity): Boolean {
        // Two component names are tried in order. The first that starts returns true, an exception
        // from either moves on, and false means both threw.
        try {
            gotoSetting(
                activity,
                "com.huawei.systemmanager",
                "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"
            )
            return true
        } catch (exception: java.lang.Exception) {
            exception.message
        }

        try {
            gotoSetting(
                activity,
                "com.huawei.systemmanager",
                "com.huawei.systemmanager.optimize.bootstart.BootStartActivity"
            )
            return true
        } catch (e: java.lang.Exception) {
            e.message
        }
        return false
    }

    private fun miBackgroundSetting(activity: Activity): Boolean {
        // Single explicit-component attempt: true if it starts, false if it throws.
        try {
            gotoSetting(
                activity,
                "com.miui.securitycenter",
                "com.miui.permcenter.autostart.AutoStartManagementActivity"
            )
            return true
        } catch (e: Exception) {
            e.message
        }

        return false
    }

    private fun oppoBackgroundSetting(activity: Activity): Boolean {
        // Tries four packages' launch activities in order and stops at the first that starts. An
        // exception from the lookup or the start moves on to the next package, and false means
        // none launched.
        try {
            activity.startActivity(
                activity.packageManager.getLaunchIntentForPackage("com.coloros.phonemanager")
            )
            return true
        } catch (e1: Exception) {
            e1.message
        }

        try {
            activity.startActivity(
                activity.packageManager.getLaunchIntentForPackage("com.oppo.safe")
            )
            return true
        } catch (e1: Exception) {
            e1.message
        }

        try {
            activity.startActivity(
                activity.packageManager.getLaunchIntentForPackage("com.coloros.oppoguardelf")
            )
            return true
        } catch (e1: Exception) {
            e1.message
        }

        try {
            activity.startActivity(
                activity.packageManager.getLaunchIntentForPackage("com.coloros.safecenter")
            )
            return true
        } catch (e1: Exception) {
            e1.message
        }

        return false
    }

    private fun vivoBackgroundSetting(activity: Activity): Boolean {
        // One package only: true if its launch intent starts, false on any exception.
        try {
            activity.startActivity(
                activity.packageManager.getLaunchIntentForPackage("com.iqoo.secure")
            )
            return true
        } catch (e1: Exception) {
            e1.message
        }

        return false
    }

    private fun meizuBackgroundSetting(activity: Activity): Boolean {
        // Single launch-intent attempt, with false returned if anything throws.
        try {
            activity.startActivity(
                activity.packageManager.getLaunchIntentForPackage("com.meizu.safe")
            )
            return true
        } catch (e1: Exception) {
            e1.message
        }

        return false
    }

    private fun samsungBackgroundSetting(activity: Activity): Boolean {
        // Two package names are tried in order, and the first successful start returns true.
        try {
            activity.startActivity(
                activity.packageManager.getLaunchIntentForPackage("com.samsung.android.sm_cn")
            )
            return true
        } catch (e1: Exception) {
            e1.message
        }

        try {
            activity.startActivity(
                activity.packageManager.getLaunchIntentForPackage("com.samsung.android.sm")
            )
            return true
        } catch (e1: Exception) {
            e1.message
        }

        return false
    }

    private fun smartisanBackgroundSetting(activity: Activity): Boolean {
        // One package's launch activity; any exception yields false.
        try {
            activity.startActivity(
                activity.packageManager.getLaunchIntentForPackage("com.smartisanos.security")
            )
            return true
        } catch (e1: Exception) {
            e1.message
        }
        return false
    }

    private fun letvBackgroundSetting(activity: Activity): Boolean {
        // One explicit component via gotoSetting; false if starting it throws.
        try {
            gotoSetting(
                activity,
                "com.letv.android.letvsafe",
                "com.letv.android.letvsafe.AutobootManageActivity"
            )
            return true
        } catch (e: Exception) {
            e.message
        }

        return false
    }

    fun onBackgroundClick(activity: Activity): Boolean {
        // Checks run top to bottom and only the first match is handled, so a device that satisfies
        // several checks gets the earlier branch. Two branches use the generic details page rather
        // than a device screen.
        return when {
            SystemUtils.isHuawei() -> {
                huaweiBackgroundSetting(activity)
            }

            SystemUtils.isMi() -> {
                miBackgroundSetting(activity)
            }

            SystemUtils.isOppo() -> {
                oppoBackgroundSetting(activity)
            }

            SystemUtils.isVivo() -> {
                vivoBackgroundSetting(activity)
            }

            SystemUtils.isMeizu() -> {
                meizuBackgroundSetting(activity)
            }

            SystemUtils.isOnePlus() -> {
                defaultDetailsSetting(activity)
            }

            SystemUtils.isSamsung() -> {
                samsungBackgroundSetting(activity)
            }

            SystemUtils.isLetv() -> {
                letvBackgroundSetting(activity)
            }

            SystemUtils.isGoogle() -> {
                defaultDetailsSetting(activity)
            }

            SystemUtils.isSmartisan() -> {
                smartisanBackgroundSetting(activity)
            }

            else -> {
                // No device check matched, so nothing is started and false is returned.
                false
            }
        }
    }
}
