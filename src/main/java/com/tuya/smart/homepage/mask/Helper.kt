/*
 * Stores and reads per-view flags recording whether a guide was shown, keyed by the view's tag and
 * routed through the enum entry whose id matches the view's id.
 */
package com.tuya.smart.homepage.mask

import android.content.Context
import android.view.View

/**
 * Guide display manipulation helpers
 */
object Helper {
    val TAG = Helper::class.java.simpleName
    const val SHOW_GUIDE_PREFIX = "show_guide_mask_on_view"

    private fun generateUniqueId(v: View): String = SHOW_GUIDE_PREFIX + "_" + v.tag

    private fun saveShown(ctx: Context, targetView: View, shown: Boolean) {
        GuideShownProviderAndSaver.getById(targetView.id)?.apply {
            save(generateUniqueId(targetView), shown)
        }
    }

    /**
     * A view whose id matches no entry counts as not shown, and only that case is logged.
     */
    public fun hasShown(ctx: Context, targetView: View) = GuideShownProviderAndSaver.getById(targetView.id)?.run { provide(generateUniqueId(targetView)) }
        ?: false.also { L.d(TAG, "${targetView.tag}'s guideView hasShown -> $it") }

    public fun showOnce(ctx: Context, targetView: View) {
        saveShown(ctx, targetView, true)
    }

}
