package com.tuya.smart.activator.ui.kit.extension

import android.app.Activity
import android.content.Context

/** Closes the page behind context when it is one (a flow step hands over to the next page). */
fun finishActivity(context: Context) {
    if (context is Activity) {
        context.finish()
    }
}
