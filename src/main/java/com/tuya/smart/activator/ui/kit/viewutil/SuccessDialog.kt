/*
 * Shows a success animation with a given message, then hides itself after a delay.
 */
package com.tuya.smart.activator.ui.kit.viewutil

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView

import com.tuya.smart.activator.ui.kit.R
import com.tuya.smart.uispecs.component.loading.CustomStatusView

class SuccessDialog(context: Context, val desc: String) :
    Dialog(context, R.style.loadingDialog_Loading_NoDimAmount) {

    fun showDialog(time: Long) {
        val view: View = View.inflate(context, R.layout.config_success_dialog, null)
        view.findViewById<CustomStatusView>(R.id.customView).loadSuccess()
        view.findViewById<TextView>(R.id.tv).text = desc
        setContentView(view)
        show()
        // Runs after time milliseconds on the view's handler. hide() leaves the dialog
        // undismissed, and each call inflates a fresh view.
        view.postDelayed({
            if (isShowing) {
                hide()
            }
        }, time)
    }


}
