/*
 * Builds the "more" panel menu for one device or group from local data and hands the result to a
 * caller's callback. getMenuList stores the callback and runs loadLocalConfig. loadLocalConfig
 * looks up mDevId as a group first and as a device second, fills one list through the collect
 * methods, and passes that list to handleDataList. callbackData is where finished items reach the
 * stored callback. Every collect step is an open method, so a subclass can change a single section
 * without touching the rest.
 */
package com.tuya.smart.panel.usecase.panelmore.data.source

import android.content.Context

import com.tuya.iotfusion.sdk.bean.FusionDeviceBean
import com.tuya.iotfusion.sdk.bean.FusionGroupBean
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.panel.usecase.panelmore.bean.IMenuBean
import com.tuya.smart.panel.usecase.panelmore.constant.PanelMoreConfigTag
import com.tuya.smart.uispec.list.bean.IUIItemBean

open class PanelMoreLocalSource(ctx: Context) : BasePanelMoreSource(ctx) {
    /**
     * Replaces the tag held by BasePanelMoreSource with this subclass's own name.
     */
    init { TAG = "PanelMoreLocalSource" }
    /**
     * Holds only the most recent caller's callback. A second getMenuList call replaces the first,
     * so callbackData then reaches only the later caller, and a null callback means results are
     * dropped.
     */
    var callback: ITuyaResultCallback<List<IUIItemBean>>? = null

    override fun getMenuList(callback: ITuyaResultCallback<List<IUIItemBean>>?) {
        // Stored before loading starts because callbackData reads this field rather than taking a
        // callback parameter.
        this.callback = callback
        loadLocalConfig()
    }


    override fun callbackData(data: List<IUIItemBean>) {
        callback?.onSuccess(data)
    }

    /**
     * 加载本地化配置
     */
    open fun loadLocalConfig() {
        val collect = ArrayList<IMenuBean>()
        // The group lookup wins: if mDevId resolves to a group, the device branch is never taken,
        // even if a device lookup would also succeed.
        var group: FusionGroupBean? = getGroupInfo(mDevId)
        var homeDevice: FusionDeviceBean? = getDeviceInfo(mDevId)
        if (group == null) {
            // When neither a group nor a device is found, nothing is collected and handleDataList
            // still receives an empty list.
            homeDevice?.let { collectDeviceMenu(collect, it, mPanelName) }
        } else {
            collectGroupMenu(collect, group, mPanelName)
        }
        handleDataList(collect)
    }

    /**
     * 收集设备菜单
     */
    open fun collectDeviceMenu(menuBeanList: ArrayList<IMenuBean>, mDeviceBean: FusionDeviceBean, panelName: String?) {
        // A shared device gets only the share section (source, sync, third-party control, offline
        // reminder), and all owner-side sections in the else branch are skipped.
        if (mDeviceBean.isShare) {
            getShareMenu(menuBeanList, mDeviceBean, panelName)
        } else {
            //基础信息
            getBaseInfo(menuBeanList, mDeviceBean.iconUrl, mDeviceBean.name)
            //多控信息
            getMultiControlInfo(menuBeanList, mDeviceBean)
            //管理员信息
            getAdminDeviceInfo(menuBeanList, mDeviceBean)
            //其他
            getOtherDeviceInfo(menuBeanList, mDeviceBean)
            //第三方控制
            getSupportThirdControlList(menuBeanList, mDevId, PanelMoreConfigTag.TYPE_DEVICE_THIRD_CONTROL)
            //离线提醒
            getOfflineSupport(menuBeanList, mDevId, PanelMoreConfigTag.TYPE_DEVICE_OFFLINE_REMIND)
            //网关迁移
            isSupportMigration(menuBeanList, PanelMoreConfigTag.TYPE_GATEWAY_MIGRATION)
            //设备信息
            isSupportDeviceInfo(menuBeanList, mDeviceBean, PanelMoreConfigTag.TYPE_DEVICE_NET_INFO)
            //控制展示
            isShowControl(menuBeanList, mDeviceBean)
        }


        // Runs for both shared and owned devices, so every device menu ends with the other-section
        // subtitle, a blank area of 40 and the remove item, after whichever branch ran above.
        getSectionOther(menuBeanList, PanelMoreConfigTag.TYPE_SUBTITLE_OTHER)

        //空白区域
        getEmptyArea(menuBeanList, 40, PanelMoreConfigTag.TYPE_EMPTY)
        //移除设备
        getRemoveItem(menuBeanList, mDeviceBean, PanelMoreConfigTag.TYPE_REMOVE)
    }

    /**
     * 收集分组菜单
     */
    open fun collectGroupMenu(menuBeanList: ArrayList<IMenuBean>, mGroupBean: FusionGroupBean, panelName: String?) {
        if (mGroupBean.isShare) {
            // A group has no device bean, so getShareMenu is given null and the sync step receives
            // a null device.
            getShareMenu(menuBeanList, null, panelName)
        } else {
            //基础信息
            getBaseInfo(menuBeanList, mGroupBean.iconUrl, mGroupBean.name)
            //分组设备
            getGroupItem(menuBeanList, mGroupBean)
        }
        // This tail runs for both group branches and matches the device menu tail, with the group
        // bean passed to getRemoveItem.
        getSectionOther(menuBeanList, PanelMoreConfigTag.TYPE_SUBTITLE_OTHER)
        //空白区域
        getEmptyArea(menuBeanList, 40, PanelMoreConfigTag.TYPE_EMPTY)
        //移除设备
        getRemoveItem(menuBeanList, mGroupBean, PanelMoreConfigTag.TYPE_REMOVE)
    }

    /**
     * 分享
     */
    open fun getShareMenu(menuBeanList: ArrayList<IMenuBean>, mDeviceBean: FusionDeviceBean?, devFrom: String?) {
        // devFrom is the panelName handed down by collectDeviceMenu or collectGroupMenu.
        getDevFrom(menuBeanList, devFrom, true, PanelMoreConfigTag.TYPE_SHARE_DEVICE_FROM)
        getDevSync(menuBeanList, mDeviceBean, PanelMoreConfigTag.TYPE_DEVICE_SYNC_CONTROL)
        // Third-party control and offline reminder use mDevId directly, so for a group they are
        // queried with the group's id string.
        getSupportThirdControlList(menuBeanList, mDevId, PanelMoreConfigTag.TYPE_DEVICE_THIRD_CONTROL)
        getOfflineSupport(menuBeanList, mDevId, PanelMoreConfigTag.TYPE_DEVICE_OFFLINE_REMIND)
    }

    /**
     * 管理项
     */
    open fun getAdminDeviceInfo(menuBeanList: MutableList<IMenuBean>, mDeviceBean: FusionDeviceBean) {
        // Non-admins get none of the share, OTA or create-group items; this check alone gates all
        // three.
        if (!isAdmin) return
        //设备共享
        getDevShare(menuBeanList, mDeviceBean, PanelMoreConfigTag.TYPE_DEVICE_SHARE)
        //固件升级 online 升级
        getOTA(menuBeanList, mDeviceBean, PanelMoreConfigTag.TYPE_DEVICE_OTA)
        //创建分组
        getCreateGroup(menuBeanList, mDeviceBean, PanelMoreConfigTag.TYPE_DEVICE_CREATE_GROUP)
    }

    /**
     * 分组菜单项
     */
    open fun getGroupItem(menuBeanList: MutableList<IMenuBean>, groupBean: FusionGroupBean) {

        //分组设备管理
        getGroupDeviceManage(menuBeanList, groupBean, PanelMoreConfigTag.TYPE_GROUP_MANAGE_DEVICE)
        //分组共享
        getGroupShare(menuBeanList, groupBean, PanelMoreConfigTag.TYPE_GROUP_SHARE)
        //智能场景关联
        getGroupSceneAuto(menuBeanList, PanelMoreConfigTag.TYPE_GROUP_SCENE_AUTO)
    }

    /**
     * 多控信息
     */
    open fun getMultiControlInfo(menuBeanList: MutableList<IMenuBean>, mDeviceBean: FusionDeviceBean) {
        //同步开关
        getDevSync(menuBeanList, mDeviceBean, PanelMoreConfigTag.TYPE_DEVICE_SYNC_CONTROL)
        // The sync switch above is added for every owned device, while multi-control and
        // linked-device entries require admin rights.
        if (!isAdmin) return
        //同步控制
        getMultiControl(menuBeanList, mDeviceBean, PanelMoreConfigTag.TYPE_DEVICE_MULTI_CONTROL)
        // 关联跳转设备列表
        getDevLink(menuBeanList, mDeviceBean, PanelMoreConfigTag.TYPE_DEVICE_LINK)
    }


    /**
     * 其他Item
     */
    open fun getOtherDeviceInfo(menuBeanList: MutableList<IMenuBean>, mDeviceBean: FusionDeviceBean) {
        //设备信息
        getDevInfo(menuBeanList, mDeviceBean, PanelMoreConfigTag.TYPE_DEVICE_INFO)
        //智能操控支持
        getSceneSupport(menuBeanList, mDeviceBean, PanelMoreConfigTag.TYPE_DEVICE_SCENE_AUTO)
        //意见反馈
        getFeedBack(menuBeanList, PanelMoreConfigTag.TYPE_FEEDBACK)
        //添加至桌面
        addToDeskTop(menuBeanList, mDevId, PanelMoreConfigTag.TYPE_ADD_TO_DESKTOP)
        //网络检测 
        getNetworkCheck(menuBeanList, mDeviceBean, PanelMoreConfigTag.TYPE_DEVICE_NETWORK_CHECK)
    }

    /**
     * 设备显示控制
     */
    open fun isShowControl(menuBeanList: MutableList<IMenuBean>, mDeviceBean: FusionDeviceBean) {
        // Returns before adding the control-show item whenever isSharedDevice reports the device
        // as shared.
        if (isSharedDevice(mDeviceBean)) return
        getControlShow(menuBeanList, mDeviceBean, PanelMoreConfigTag.TYPE_SHOW_CONTROL)
    }

}
