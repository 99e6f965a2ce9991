/*
 * Keeps a process-wide stack of activities that can be pushed, removed and finished together. The
 * stack lives in the companion object, so every SosStackManager instance shares it. pop and peek
 * return null on an empty stack instead of throwing. exitApp finishes every tracked activity
 * before cancelling notifications and killing the process.
 */
package com.tuya.smart.homearmed.protection.manager

import android.app.Activity
import android.app.ActivityManager
import android.app.NotificationManager
import android.content.Context

import java.util.Stack

class SosStackManager {
    companion object {
        private var instance: SosStackManager? = null
        private var activityStack: Stack<Activity> = Stack()

        /**
         * Created lazily with double-checked locking on the class object; later calls return the
         * same instance.
         */
        val manager: SosStackManager?
            get() {
                if (instance == null) {
                    synchronized(SosStackManager::class.java) {
                        if (instance == null) {
                            instance = SosStackManager()
                        }
                    }
                }
                return instance
            }
    }

    fun push(activity: Activity) {
        activityStack.push(activity)
    }

    fun pop(): Activity? {
        return if (activityStack.isEmpty()) {
            null
        } else {
            activityStack.pop()
        }
    }

    /**
     * Pops when the activity is on top; otherwise removes its first match anywhere. An activity
     * that is not in the stack leaves it unchanged.
     */
    fun remove(activity: Activity) {
        if (activityStack.size > 0 && activity == activityStack.peek()) {
            activityStack.pop()
        } else {
            activityStack.remove(activity)
        }
    }

    fun peek(): Activity? {
        return if (activityStack.isEmpty()) {
            null
        } else {
            activityStack.peek()
        }
    }

    fun clearActivity() {
        // Finishes from the top down, so the most recently pushed activity is finished first.
        while (!activityStack.isEmpty()) {
            activityStack.pop().finish()
        }
    }

    fun contains(activity: Activity):Boolean{
        return activityStack.contains(activity)
    }

    fun finishAllActivity() {
        while (!activityStack.isEmpty()) {
            activityStack.pop().finish()
        }
    }


    fun exitApp(context: Context) {
        // An exception at any step silently ends the sequence, so the steps after it are skipped.
        try {
            finishAllActivity()
            val mActivityManager =
                context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            mActivityManager.restartPackage(context.packageName)
            val mNotificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            mNotificationManager.cancelAll()
            android.os.Process.killProcess(android.os.Process.myPid())
        } catch (e: Exception) {
        }
    }
}
