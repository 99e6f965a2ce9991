/*
 * Wraps the device-sharing and group-sharing server calls. Each method builds an ApiParams from an
 * API name and version and adds its post fields. It then hands the request to one of the
 * asynchronous helpers inherited from Business, which delivers the parsed result to the caller's
 * listener. The methods share no state and need no call order.
 */
package com.tuya.smart.sharedevice.business;

import com.tuya.sdk.personal.bean.DevShareUserBean;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.sharedevice.bean.SharePersonalBean;

import java.util.ArrayList;
import java.util.List;

public class ShareBusiness extends Business {
    public final static String API_ADD_SHARE = "tuya.m.sharing.member.add";
    public final static String API_SHARE_DEV_FROM = "tuya.m.sharing.sharer.resowner.find";
    public final static String API_ADD_DEV_SHARE = "tuya.m.sharing.device.account.add";
    public final static String API_REMOVE_SHARE_DEV = "tuya.m.sharing.sharer.remove.res";
    public static final String TUYA_M_SHARING_DEVICE_GROUP_MEMBER_LIST = "tuya.m.sharing.device.group.member.list";
    public static final String TUYA_M_SHARING_SHARER_GROUP_ACCOUNT_ADD = "tuya.m.sharing.device.group.account.add";
    public static final String TUYA_M_SHARING_DEVICE_GROUP_REMOVE = "tuya.m.sharing.device.group.remove";

    public static final String TAG = "ShareBusiness";

    public void addShare(String countryCode, String account, List<String> devIds, List<Long> devGroupIds, boolean autoPush, ResultListener<SharePersonalBean> listener) {
        // Uses version 2.0. The request carries device IDs and device group IDs together, and
        // autoPush is sent under the key autoSharing.
        TuyaApiParams apiParams = new ApiParams(API_ADD_SHARE, "2.0");
        apiParams.putPostData("countryCode", countryCode);
        apiParams.putPostData("userAccount", account);
        apiParams.putPostData("devIds", devIds);
        apiParams.putPostData("devGroupIds", devGroupIds);
        apiParams.putPostData("autoSharing", autoPush);


        // The response is parsed into a SharePersonalBean.
        asyncRequest(apiParams, SharePersonalBean.class, listener);
    }

    /**
     * Add new share information to the device.
     */
    public void addShareForDevice(String countryCode, String account, List<String> devIds, ResultListener<SharePersonalBean> listener) {
        // Shares only the listed devices through the device-account API, without group IDs or an
        // autoSharing flag.
        TuyaApiParams apiParams = new ApiParams(API_ADD_DEV_SHARE, "2.0");
        apiParams.putPostData("countryCode", countryCode);
        apiParams.putPostData("userAccount", account);
        apiParams.putPostData("devIds", devIds);
        asyncRequest(apiParams, SharePersonalBean.class, listener);
    }

    public void queryGroupSharedUserList(long groupId, Business.ResultListener<ArrayList<DevShareUserBean>> listener) {
        TuyaApiParams apiParams = new ApiParams(TUYA_M_SHARING_DEVICE_GROUP_MEMBER_LIST, "1.0");
        apiParams.putPostData("devGroupId", groupId);
        // Parses a JSON array response into a list of DevShareUserBean.
        asyncArrayList(apiParams, DevShareUserBean.class, listener);
    }


    public void removeShareDev(String shareId, Business.ResultListener<Boolean> listener) {
        TuyaApiParams apiParams = new ApiParams(API_REMOVE_SHARE_DEV, "1.0");
        // The share ID is sent under the key resId.
        apiParams.putPostData("resId", shareId);
        // The response is delivered as a Boolean through the dedicated boolean helper.
        asyncRequestBoolean(apiParams, listener);
    }

    public void getShareDevFromInfo(String devId, ResultListener<String> listenner) {
        TuyaApiParams apiParams = new ApiParams(API_SHARE_DEV_FROM, "1.0");
        apiParams.putPostData("resId", devId);
        // The response is passed to the listener as a raw String.
        asyncRequest(apiParams, String.class, listenner);
    }

    public void addShareUserForGroup(long groupId, String countryCode, String account, long relationId, Business.ResultListener<DevShareUserBean> listener) {
        TuyaApiParams apiParams = new ApiParams(TUYA_M_SHARING_SHARER_GROUP_ACCOUNT_ADD, "2.0");
        apiParams.putPostData("countryCode", countryCode);
        apiParams.putPostData("userAccount", account);
        // relationId is sent as devGroupId, and groupId is sent under its own key. Callers must
        // pass the two in this parameter order.
        apiParams.putPostData("devGroupId", relationId);
        apiParams.putPostData("groupId", groupId);
        asyncRequest(apiParams, DevShareUserBean.class, listener);
    }

    public void removeGroupShare(long devGroupId, long groupId, Business.ResultListener<Boolean> listener) {
        TuyaApiParams apiParams = new ApiParams(TUYA_M_SHARING_DEVICE_GROUP_REMOVE, "1.0");
        // The keys swap the names: the groupId argument goes out as relationId, and devGroupId as
        // devGroupId. Unlike removeShareDev, the result is parsed with Boolean.class through
        // asyncRequest.
        apiParams.putPostData("relationId", groupId);
        apiParams.putPostData("devGroupId", devGroupId);
        asyncRequest(apiParams, Boolean.class, listener);
    }
}
