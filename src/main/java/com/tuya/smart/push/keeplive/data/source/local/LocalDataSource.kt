/*
 * Provides the three checklist items the phone itself decides, in the order auto-start, battery
 * optimisation, background running. Battery optimisation is read from PowerManager each time. The
 * other two are read from KeyValueCache under their own ids, and become stored as true only after
 * toggleCheckItem has opened the manager screen. A toggle needs a foreground activity to start a
 * screen from.
 */
package com.tuya.smart.push.keeplive.data.source.local

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import com.tuya.smart.push.keep_alive.R
import com.tuya.smart.push.keeplive.data.CheckItem
import com.tuya.smart.push.keeplive.data.source.CheckItemsDataSource
import com.tuya.smart.push.keeplive.utilities.BackgroundRunningSwitchToggleHelper
import com.tuya.smart.utils.ActivityStackUtil
import unnamed.KeyValueCache

/**
 * The items the phone decides: auto-start and background running (the vendor's manager screen;
 * remembered once the user was taken there) and battery optimisation (asked of the system).
 */
class LocalDataSource(private val context: Context) : CheckItemsDataSource {

    override suspend fun getCheckItems(): List<CheckItem> = listOf(
        CheckItem(ID_AUTO_START, CheckItem.TYPE_AUTO_START, context.getString(R.string.keep_alive_item_auto_start),
            context.getString(R.string.keep_alive_item_auto_start_path), KeyValueCache.getBoolean(ID_AUTO_START)),
        CheckItem(ID_BATTERY, CheckItem.TYPE_BATTERY_OPTIMIZE, context.getString(R.string.keep_alive_item_battery),
            context.getString(R.string.keep_alive_item_battery_path), isIgnoringBatteryOptimizations()),
        CheckItem(ID_BACKGROUND, CheckItem.TYPE_BACKGROUND_RUNNING, context.getString(R.string.keep_alive_item_background),
            context.getString(R.string.keep_alive_item_background_path), KeyValueCache.getBoolean(ID_BACKGROUND))
    )

    /**
     * There is no local guide link; CheckItemsRepository always takes the link from the network
     * source.
     */
    override suspend fun getGuideUrl(platform: String): String? = null

    /** Opens the screen where the item is allowed; false when this phone has none. */
    override suspend fun toggleCheckItem(itemId: String, type: Int): Boolean {
        // With no activity in front, nothing can be opened. The false result becomes a failure in
        // ActivateItemUseCase.
        val activity = ActivityStackUtil.getForeActivity() ?: return false
        return when (type) {
            CheckItem.TYPE_BATTERY_OPTIMIZE -> {
                // Below API 23 the request screen does not exist. ActivateItemUseCase turns this
                // false into BatteryOptimizeNotSupportFailure.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return false
                activity.startActivity(Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                    Uri.parse("package:" + activity.packageName)))
                // True means the system request was started, not that the user allowed it. The
                // activated flag comes from isIgnoringBatteryOptimizations on the next read.
                true
            }
            CheckItem.TYPE_AUTO_START, CheckItem.TYPE_BACKGROUND_RUNNING -> {
                val opened = BackgroundRunningSwitchToggleHelper.onBackgroundClick(activity)
                // The item is stored under itemId, which matches ID_AUTO_START or ID_BACKGROUND,
                // the keys getCheckItems reads. Both items share one helper screen.
                if (opened) KeyValueCache.putBoolean(itemId, true)
                opened
            }
            else -> false
        }
    }

    private fun isIgnoringBatteryOptimizations(): Boolean {
        // Below API 23 there is no battery optimisation, so the item counts as allowed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as? PowerManager ?: return false
        return powerManager.isIgnoringBatteryOptimizations(context.packageName)
    }

    companion object {
        const val ID_AUTO_START = "keep_alive_auto_start"
        const val ID_BATTERY = "keep_alive_battery_optimize"
        const val ID_BACKGROUND = "keep_alive_background_running"
    }
}
