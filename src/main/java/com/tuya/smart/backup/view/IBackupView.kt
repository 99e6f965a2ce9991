/*
 * Callback contract for a backup screen: show backup data, stop refreshing, enable or disable the
 * bottom button, and back up devices by trace id.
 */
package com.tuya.smart.backup.view

import com.tuya.smart.backup.bean.HomeBackupBean

interface IBackupView {

    //展示列表
    fun updateHasBackup(bean: HomeBackupBean?)

    //关闭Loading
    fun hideRefreshing(isShow: Boolean)

    //添加备份
    fun getHomeBackup()

    //禁用BotButton
    fun botButton(isCanClick: Boolean)

    fun backupDevice(recoveryTraceId: String)

}
