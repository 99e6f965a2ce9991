/*
 * Wraps the main-thread Handler's callback so each message it handles is sorted into launch, pause
 * or resume, and PageMonitor is notified both before and after the real handling.
 * preprocessMessage fires the before-notification from msg.what, and uses reflection to turn
 * transaction messages into one of the other types. handleMessage then runs the original callback
 * or the handler, and dispatchLifecycle fires the after-notification for the resolved type.
 */
package com.tuya.smart.apm.page.hook

import android.annotation.SuppressLint
import android.os.Message
import android.text.TextUtils
import com.tuya.smart.apm.looper.ReflectHelper
import com.tuya.smart.apm.page.PageMonitor
import java.lang.reflect.InvocationTargetException

internal class LaunchCallback(
    private val handler: android.os.Handler,
    private val originalCallback: android.os.Handler.Callback?
) : android.os.Handler.Callback {

    /**
     * Mirrors Handler.dispatchMessage: the original callback goes first, and the handler's own
     * handleMessage runs only when that callback is absent or returns false. Always returning true
     * keeps dispatchMessage from running handler.handleMessage a second time.
     */
    override fun handleMessage(msg: Message): Boolean {
        val what = preprocessMessage(msg)
        if (originalCallback != null && originalCallback.handleMessage(msg)) {
            // 执行原来的handleMessage方法，如果返回true，就不执行后续代码了
            dispatchLifecycle(what)
        } else {
            // 执行原来消息处理
            handler.handleMessage(msg)
            dispatchLifecycle(what)
        }
        return true
    }

    private fun preprocessMessage(msg: Message): Int {
        var what = msg.what
        when (what) {
            Constants.LAUNCH_ACTIVITY -> {
                notifyLaunch()
            }
            Constants.PAUSE_ACTIVITY -> {
                notifyPause()
            }
            Constants.RESUME_ACTIVITY -> {
                onResumeNoop()
            }
            Constants.EXECUTE_TRANSACTION -> {
                // If reflection fails, what stays EXECUTE_TRANSACTION, which dispatchLifecycle
                // ignores, so the message is still handled but gets no after-notification.
                try {
                    what = resolveTransaction(msg)
                } catch (ignored: Exception) {
                }
            }
        }
        return what
    }

    @SuppressLint("PrivateApi", "DiscouragedPrivateApi")
    @Throws(
        IllegalAccessException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    /**
     * Example: a transaction whose first callback is a LaunchActivityItem calls notifyLaunch and
     * returns LAUNCH_ACTIVITY, so dispatchLifecycle later calls notifyStart; that transaction's
     * lifecycle state request is then never read.
     */
    private fun resolveTransaction(msg: Message): Int {
        // android.app.servertransaction.PauseActivityItem
        // android.app.servertransaction.ClientTransaction
        val clazz = ReflectHelper.classForName("android.app.servertransaction.ClientTransaction")
        // 通过callbacks判断是否为启动Activity
        val getCallbacks = ReflectHelper.getDeclaredMethod(clazz, "getCallbacks")
        // Accessibility is turned on only if it was off, and is put back afterwards, leaving the
        // Method as it was found.
        val getCallbacksAccessible = getCallbacks.isAccessible
        if (!getCallbacksAccessible) {
            getCallbacks.isAccessible = true
        }
        val activityLifecycleItems = getCallbacks.invoke(msg.obj) as List<*>?
        if (!getCallbacksAccessible) {
            getCallbacks.isAccessible = getCallbacksAccessible
        }
        // Only the first callback is checked; a null or empty list falls through to the lifecycle
        // request.
        if (activityLifecycleItems?.isNotEmpty() == true) {
            val itemToken = activityLifecycleItems[0]
            val actualClazz = itemToken?.javaClass?.name
            if (TextUtils.equals(
                    actualClazz,
                    "android.app.servertransaction.LaunchActivityItem"
                )
            ) {
                notifyLaunch()
                return Constants.LAUNCH_ACTIVITY
            }
        }
        // 通过lifecycleStateRequest判断是否为Resume或Pause
        val getLifecycleStateRequest =
            ReflectHelper.getDeclaredMethod(clazz, "getLifecycleStateRequest")
        val getLifecycleStateRequestAccessible = getLifecycleStateRequest.isAccessible
        if (!getLifecycleStateRequestAccessible) {
            getLifecycleStateRequest.isAccessible = true
        }
        val lifecycleRequest = getLifecycleStateRequest.invoke(msg.obj)
        if (!getLifecycleStateRequestAccessible) {
            getLifecycleStateRequest.isAccessible = getLifecycleStateRequestAccessible
        }
        if (lifecycleRequest != null) {
            val actualClazz = lifecycleRequest.javaClass.canonicalName
            if (TextUtils.equals(
                    actualClazz,
                    "android.app.servertransaction.ResumeActivityItem"
                )
            ) {
                onResumeNoop()
                return Constants.RESUME_ACTIVITY
            } else if (TextUtils.equals(
                    actualClazz,
                    "android.app.servertransaction.PauseActivityItem"
                )
            ) {
                notifyPause()
                return Constants.PAUSE_ACTIVITY
            }
        }
        // Reached for a null request or one that is neither resume nor pause; dispatchLifecycle
        // ignores EXECUTE_TRANSACTION, so no after-notification follows.
        return msg.what
    }

    /**
     * Runs after the message has been handled; types other than the three lifecycle constants
     * produce no call.
     */
    private fun dispatchLifecycle(what: Int) {
        when (what) {
            Constants.LAUNCH_ACTIVITY -> {
                notifyStart()
            }
            Constants.PAUSE_ACTIVITY -> {
                notifyResume()
            }
            Constants.RESUME_ACTIVITY -> {
                onResumeDone()
            }
        }
    }

    /**
     * onResumeDone and onResumeNoop are empty, so resume messages reach no PageMonitor method.
     */
    private fun onResumeDone() {
        // do nothing
    }

    private fun onResumeNoop() {
        // do nothing
    }

    private fun notifyResume() {
        PageMonitor.getInstance().onResume()
    }

    private fun notifyPause() {
        PageMonitor.getInstance().onPause()
    }

    private fun notifyStart() {
        PageMonitor.getInstance().onStart()
    }

    private fun notifyLaunch() {
        PageMonitor.getInstance().onLaunch()
    }

    /**
     * Values compared with msg.what; only EXECUTE_TRANSACTION is looked into further.
     */
    companion object Constants {
        // 主线程Handler(mH)处理的消息类型
        const val LAUNCH_ACTIVITY = 100
        const val PAUSE_ACTIVITY = 101
        const val RESUME_ACTIVITY = 107
        const val EXECUTE_TRANSACTION = 159
    }

}
