/*
 * Installs LaunchCallback on the main thread's ActivityThread Handler by reflection. It gets the
 * current ActivityThread, reads its mH Handler, and replaces that Handler's mCallback with a
 * LaunchCallback that wraps whatever callback was there. install guards this with the installed
 * flag and prints any failure instead of throwing.
 */
package com.tuya.smart.apm.page.hook

import android.annotation.SuppressLint
import com.tuya.smart.apm.looper.ReflectHelper
import java.lang.reflect.InvocationTargetException

internal object MessageHookInstaller {
    /**
     * Set only after installHook succeeds, so a failed attempt is retried on the next install
     * call. A successful one is never repeated, since repeating it would wrap one LaunchCallback
     * inside another.
     */
    @Volatile
    private var installed = false

    @SuppressLint("PrivateApi", "DiscouragedPrivateApi")
    @Throws(
        IllegalAccessException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    private fun installHook() {
        // 反射获取ActivityThread对象
        val clazz = ReflectHelper.classForName("android.app.ActivityThread")
        val current = ReflectHelper.getDeclaredMethod(clazz, "currentActivityThread")
        val accessible = current.isAccessible
        if (!accessible) {
            current.isAccessible = true
        }
        // activityThread是ActivityThread在主线程的对象, 里面有 mH 这个成员变量
        val activityThread = current.invoke(null)
        if (!accessible) {
            current.isAccessible = accessible
        }

        // 反射获取ActivityThread的mH成员变量
        val mH = ReflectHelper.getDeclaredField(clazz, "mH")
        val mHAccessible = mH.isAccessible
        if (!mHAccessible) {
            mH.isAccessible = true
        }
        // 主线程的消息处理器
        val handler = mH[activityThread] as android.os.Handler
        if (!mHAccessible) {
            mH.isAccessible = mHAccessible
        }
        // 反射获取Handler的mCallback成员变量
        val mCallback = ReflectHelper.getDeclaredField(android.os.Handler::class.java, "mCallback")
        val mCAccessible = mCallback.isAccessible
        if (!mCAccessible) {
            mCallback.isAccessible = true
        }
        // 获取原有(系统)的Callback
        val originalCallback = mCallback[handler] as android.os.Handler.Callback?
        // 用 LaunchCallback 包装原有 Callback，并设置为 mH 的 mCallback
        mCallback[handler] = LaunchCallback(
            handler,
            originalCallback
        )
        if (!mCAccessible) {
            mCallback.isAccessible = mCAccessible
        }
    }

    fun install() {
        if (installed) {
            // 避免重复安装
            return
        }
        // 替换主线程Handler的Callback，以便监听其处理的消息
        try {
            installHook()
            installed = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
