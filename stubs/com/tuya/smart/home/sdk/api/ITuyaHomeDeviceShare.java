// Stand-in for the cloud SDK type behind TuyaHomeSdk.getDeviceShareInstance() (not in the first commit; the code
// never names it): sharing devices with other accounts, seen from the sharer and from the receiver.
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.bean.ShareReceivedUserDetailBean;
import com.tuya.smart.home.sdk.bean.ShareSentUserDetailBean;
import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.ShareIdBean;

import java.util.List;

/**
 * Declares share calls that return nothing and answer through callbacks; sent shares are keyed by
 * home or member id, received ones by member id, and each rename and remove has a sent and a
 * received form.
 */
public interface ITuyaHomeDeviceShare {
    void addShareWithHomeId(long homeId, String countryCode, String userAccount, List<String> devIds,
                            ITuyaResultCallback<SharedUserInfoBean> callback);

    void addShare(long homeId, String countryCode, String userAccount, ShareIdBean bean, boolean autoSharing,
                  ITuyaResultCallback<SharedUserInfoBean> callback);

    void addShareWithMemberId(long memberId, List<String> devIds, IResultCallback callback);

    void queryUserShareList(long homeId, ITuyaResultCallback<List<SharedUserInfoBean>> callback);

    void queryShareReceivedUserList(ITuyaResultCallback<List<SharedUserInfoBean>> callback);

    void queryDevShareUserList(String devId, ITuyaResultCallback<List<SharedUserInfoBean>> callback);

    void getUserShareInfo(long memberId, ITuyaResultCallback<ShareSentUserDetailBean> callback);

    void getReceivedShareInfo(long memberId, ITuyaResultCallback<ShareReceivedUserDetailBean> callback);

    void renameShareNickname(long memberId, String name, IResultCallback callback);

    void renameReceivedShareNickname(long memberId, String name, IResultCallback callback);

    void removeUserShare(long memberId, IResultCallback callback);

    void removeReceivedUserShare(long memberId, IResultCallback callback);

    void disableDevShare(String devId, long memberId, IResultCallback callback);

    void removeReceivedDevShare(String devId, IResultCallback callback);
}
