/*
 * Small helpers for sizes, texts, permissions and starting pages from any context.
 */
package com.tuya.smart.activator.ui.kit.extension

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.widget.TextView
import androidx.core.content.ContextCompat

/** dp as pixels of the context's screen. */
fun dp2px(dp: Float, context: Context): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

/**
 * The Int form of the Float helper; both round by adding 0.5 before truncating, so 3 dp at density
 * 1.5 is 4.5 + 0.5 = 5 px.
 */
fun dp2px(dp: Int, context: Context): Int = dp2px(dp.toFloat(), context)

@JvmName("intDp2px")
fun Int.dp2px(context: Context): Int = dp2px(this.toFloat(), context)

fun res2String(resId: Int, context: Context): String = context.getString(resId)

fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

fun Context.hasPermission(permission: String): Boolean =
    ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

fun TextView.setTextColorByResource(colorRes: Int) {
    setTextColor(ContextCompat.getColor(context, colorRes))
}

/** Starts the page for a result when context is a page, otherwise as a new task. */
fun startActivityForResultWithAnim(context: Context, intent: Intent, requestCode: Int) {
    // Only an Activity can start a page for a result. Other contexts need FLAG_ACTIVITY_NEW_TASK
    // to start one, and then no result comes back to requestCode.
    if (context is Activity) {
        context.startActivityForResult(intent, requestCode)
    } else {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
