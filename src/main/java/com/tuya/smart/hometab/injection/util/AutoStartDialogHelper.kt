/*
 * Shows a one-time prompt that asks the user to enable auto-start and can open the system setting
 * for it. A stored boolean flag records that the prompt should not appear again. The companion
 * holds a lazily created instance and the static showAutoStartDialog. That method checks the
 * context and the flag, inflates the custom tip view, and wires the confirm and cancel callbacks
 * that write the flag.
 */
package com.tuya.smart.hometab.injection.util

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.widget.CheckBox
import android.widget.TextView
import com.tuya.smart.android.base.database.StorageHelper
import com.tuya.smart.hometab.injection.R
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils

class AutoStartDialogHelper {
    companion object {
        private const val AUTO_START_DIALOG_SHOWED: String = "auto_start_dialog_showed"

        @JvmStatic
        private var instance: AutoStartDialogHelper?= null
            get() {
                if (field == null) {
                    field = AutoStartDialogHelper()
                }
                return field!!
            }
            set(value) {
                field = value
            }

        @JvmStatic
        fun get(): AutoStartDialogHelper {
            return instance!!
        }

        @JvmStatic
        fun showAutoStartDialog(context: Context) {
            // A finishing activity should not host a new dialog window, so the call is dropped for
            // it; a non-activity context goes straight on to the flag check.
            if (context is Activity) {
                if (context.isFinishing) {
                    return
                }
            }
            // Once the flag is true, the prompt is suppressed on every later call.
            if (StorageHelper.getBooleanValue(AUTO_START_DIALOG_SHOWED)) {
                return
            }
            val view = LayoutInflater.from(context).inflate(R.layout.hometab_auto_start_tip, null)
            val tv = view.findViewById<TextView>(R.id.tv_auto_start_tip)
            // The tip string is formatted with the app name as its single argument.
            tv.text = context.resources.getString(R.string.hometab_auto_start_tip, context.resources.getString(R.string.app_name))
            val box = view.findViewById<CheckBox>(R.id.cb_ignore_tip)
            // The message argument is empty because the inflated view carries the tip text and the
            // ignore checkbox.
            FamilyDialogUtils.showCustomDialog(context, context.resources.getString(R.string.hometab_auto_start_title), "",
                    context.resources.getString(R.string.activity_title_setting),
                    context.resources.getString(R.string.ty_cancel), true, view,
                    object : BooleanConfirmAndCancelListener {
                        override fun onConfirm(arg: Any?): Boolean {
                            // Confirming sets the flag before leaving for the setting screen, so
                            // the prompt will not show again whatever the checkbox state.
                            StorageHelper.setBooleanValue(AUTO_START_DIALOG_SHOWED, true)
                            AutoStartPermissionHelper.startToAutoStartSetting(context)
                            return true
                        }

                        override fun onCancel(arg: Any?): Boolean {
                            // Only suppress the dialog for good when the user ticked "ignore"
                            if (box.isChecked) {
                                StorageHelper.setBooleanValue(AUTO_START_DIALOG_SHOWED, true)
                            }
                            return true
                        }
                    })
        }
    }
}
