/*
 * Shows a notice dialog with no dim that cannot be closed by touching outside it, and closes it
 * automatically after time milliseconds.
 */
package com.tuya.smart.activator.ui.body.util

import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.TextView

import com.tuya.smart.activator.ui.body.R

fun showUserNoticeDialog(context: Context, text: String, time: Long) {
    val dialog = Dialog(context, R.style.loadingDialog_Loading_NoDimAmount)
    val dialogContentView = LayoutInflater.from(context)
        .inflate(R.layout.activator_user_notice_layout, null)
    val textView = dialogContentView.findViewById<TextView>(R.id.tv_user_notice_content)
    // An empty text keeps whatever text the layout already defines.
    if (!TextUtils.isEmpty(text)) {
        textView.text = text
    }
    dialog.setContentView(dialogContentView)
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
    // Handler() binds to the calling thread's Looper, so this must run on a thread that has one;
    // the isShowing check skips dialogs already closed.
    Handler().postDelayed(Runnable {
        if (dialog.isShowing)
            dialog.dismiss()
    }, time)
}
