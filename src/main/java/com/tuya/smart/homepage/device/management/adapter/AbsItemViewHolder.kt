/*
 * Base row holder for the device management list. setItemBackgroundStyle reads a HomeItemUIBean
 * and calls one of two subclass hooks, which draw the online look or the offline look.
 */
package com.tuya.smart.homepage.device.management.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.tuya.smart.homepage.view.bean.HomeItemUIBean

/**
 * 设备管理列表 Item 的基础 ViewHolder，根据设备状态切换在线/离线样式
 */
abstract class AbsItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    companion object {
        const val ALPHA_HALF = 0.5f;
        const val ALPHA_FULL = 1.0f;
    }

    abstract fun onlineUpdate(bean: HomeItemUIBean?)

    abstract fun offlineUpdate()

    /**
     * 设置item 背景。
     *
     * @param bean
     */
    fun setItemBackgroundStyle(bean: HomeItemUIBean) {
        //未联网的非组设备 显示为 离线状态
        val isOnline = bean.isOnline || bean.isGroup
        //升级中的非组设备 也显示为 离线状态
        val isUpgrade = bean.isUpdating && !bean.isGroup
        // A group is always drawn online-styled. A non-group device is drawn offline-styled when
        // it is offline or updating.
        if (!isOnline || isUpgrade) {
            offlineUpdate()
        } else {
            onlineUpdate(bean)
        }
    }
}
