/*
 * Reads and removes device or group sharing records in the cloud. The two lookup methods call the
 * same API, API_SHARE_DEV_FROM, and differ only in the resource: a device id string with resType
 * "device", or a numeric group id with resType "device_group". Both lookups parse the reply into
 * ShareInfoBean. removeShareGroup calls a separate remove API with the group resType and reports a
 * Boolean.
 */
package com.tuya.smart.panel.usecase.panelmore.business;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.panel.usecase.panelmore.bean.ShareInfoBean;
import com.ralranor.zhcommon.bean.ZhApiParams;

public class PanelShareBusiness extends Business {

    public static final String TAG = "PanelShareBusiness";

    public static final String API_SHARE_DEV_FROM = "tuya.m.sharing.sharer.resowner.find";

    /**
     * 从云端获取共享资源信息
     *
     * @param devId    设备 id
     * @param callback 返回 value 具体类型
     */
    public void getShareDevFromInfo(final String devId, ResultListener<ShareInfoBean> callback) {

        TuyaApiParams apiParams = new ZhApiParams(API_SHARE_DEV_FROM, "1.0");
        apiParams.putPostData("resId", devId);
        apiParams.putPostData("resType", "device");
        asyncRequest(apiParams, ShareInfoBean.class, callback);
    }

    /**
     * 从云端获取共享资源信息
     *
     * @param groupId    群组 id
     * @param callback 返回 value 具体类型
     */
    public void getShareGroupFromInfo(final long groupId, ResultListener<ShareInfoBean> callback) {

        TuyaApiParams apiParams = new ZhApiParams(API_SHARE_DEV_FROM, "1.0");
        // groupId is posted as a number, while the device lookup posts a string resId.
        apiParams.putPostData("resId", groupId);
        apiParams.putPostData("resType", "device_group");
        asyncRequest(apiParams, ShareInfoBean.class, callback);
    }

    public void removeShareGroup(final long groupId, ResultListener<Boolean> callback){
        TuyaApiParams apiParams = new ZhApiParams("tuya.m.sharing.sharer.remove.res","1.0");
        apiParams.putPostData("resId", groupId);
        apiParams.putPostData("resType", "device_group");
        asyncRequestBoolean(apiParams,callback);
    }
}
