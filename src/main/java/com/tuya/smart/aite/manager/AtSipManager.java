/*
 * Connects the app to the SIP intercom stack. It fetches talk ids through one shared AiteBusiness
 * and caches them in KeyValueCache, per user under "app-talk" plus uid and per home under
 * "zk-talk" plus home id. aiteInit must run first to set the device type, initialise and register
 * with the "public" server. The aiteLogin overloads then set credentials and connect, and
 * aiteLogout clears them and the cached app id. After release, the next info request creates a new
 * AiteBusiness.
 */
package com.tuya.smart.aite.manager;

import android.sip.atsipstack;
import android.text.TextUtils;

import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.smart.aite.bean.AiteTalkBean;
import com.tuya.smart.aite.business.AiteBusiness;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import java.net.InetAddress;
import java.net.UnknownHostException;

import unnamed.KeyValueCache;

public class AtSipManager {

    public static final String TAG = "AtSipManager";

    /**
     * Holder class; the singleton is created when getInstance first touches this class.
     */
    public static class AtSipManagerInstance {
        public static final AtSipManager instance = new AtSipManager();
    }

    public static AtSipManager getInstance() {
        return AtSipManagerInstance.instance;
    }

    /**
     * A missing bean or an empty member id is also reported through onFailure, with code "-1".
     */
    public interface AiteInfoCallback {

        void onSuccess(AiteTalkBean aiteTalkBean);

        void onFailure(String errorCode, String error);
    }

    /**
     * Shared by every request and destroyed by release().
     */
    public AiteBusiness mAiteBusiness;
    /**
     * 设备状态
     */
    public int deviceState = 0;

    public void setDeviceState(int deviceState) {
        this.deviceState = deviceState;
    }

    public int getDeviceState() {
        return deviceState;
    }

    /**
     * Set true when getAiteInfo starts and false in both of its callbacks; getAppAiteInfo leaves
     * it unchanged.
     */
    public boolean isRequesting;

    public void release() {
        if (mAiteBusiness != null) mAiteBusiness.onDestroy();
        mAiteBusiness = null;
    }

    public void aiteLogin() {
        // The id comes from the current user's cache entry. With no user, no uid or no stored id,
        // it is empty and the login is skipped.
        String aiteTalkId = getAppTalkId();
        if ((!TextUtils.isEmpty(aiteTalkId))) {
            atsipstack.ChangeUsername(aiteTalkId, "TALK_PASSWORD");//1用户名 2密码
            // Credentials are changed before connecting, so the connection uses the new username.
            atsipstack.ConnectPublic(1);
        }
    }

    public void aiteLogout() {
        atsipstack.ChangeUsername("", "");//1用户名 2密码
        atsipstack.ConnectPublic(0);
        // Clearing the cached id makes a later argument-free aiteLogin find nothing and skip the
        // login.
        saveAppTalkId("");
    }

    /**
     * Unlike the cached-id overload, this one does not check for an empty id.
     */
    public void aiteLogin(String talkId) {
        atsipstack.ChangeUsername(talkId, "TALK_PASSWORD");//1用户名 2密码
        atsipstack.ConnectPublic(1);
    }

    public void getAiteInfo(long homeId, AiteInfoCallback callback) {
        isRequesting = true;
        // The request uses the IoT home id, but the result is cached under the Tuya home id. So
        // getZkTalkId must be called with the same Tuya id.
        long iotHomeId = FusionSdk.getHomeManagerInstance().getIotHomeIdByTuyaId(homeId);
        if (mAiteBusiness == null) mAiteBusiness = new AiteBusiness();
        mAiteBusiness.getAiteId(iotHomeId, new Business.ResultListener<AiteTalkBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, AiteTalkBean apiResponse, String s) {
                isRequesting = false;
                if (callback != null) {
                    callback.onFailure(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, AiteTalkBean aiteTalkBean, String s) {
                isRequesting = false;
                // Success is decided by the member id, but the intercom id is what gets cached.
                // For example, memberId "m1" with intercomId "i9" under home 7 stores "i9" at
                // "zk-talk7".
                if (aiteTalkBean != null && !TextUtils.isEmpty(aiteTalkBean.getMemberId())) {
                    saveZkTalkId(homeId, aiteTalkBean.getIntercomId());
                    if (callback != null) {
                        callback.onSuccess(aiteTalkBean);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure("-1", "aiteTalkBean = null");
                    }
                }
            }
        });
    }

    public void getAppAiteInfo(AiteInfoCallback callback) {
        if (mAiteBusiness == null) mAiteBusiness = new AiteBusiness();
        mAiteBusiness.getAiteId(new Business.ResultListener<AiteTalkBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, AiteTalkBean apiResponse, String s) {
                if (callback != null) {
                    callback.onFailure(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, AiteTalkBean aiteTalkBean, String s) {
                if (aiteTalkBean != null && !TextUtils.isEmpty(aiteTalkBean.getMemberId())) {
                    // The stack is logged in with the member id first, and the id is then cached
                    // so a later argument-free aiteLogin can reuse it.
                    aiteLogin(aiteTalkBean.getMemberId());
                    saveAppTalkId(aiteTalkBean.getMemberId());
                    if (callback != null) {
                        callback.onSuccess(aiteTalkBean);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure("-1", "aiteTalkBean = null");
                    }
                }
            }
        });
    }

    public void aiteInit(String id) {
        // The device type is set before Init. An empty or null id falls back to the "defaultuser"
        // username.
        atsipstack.SetDeviceType(205);
        if (TextUtils.isEmpty(id)) {
            atsipstack.Init(1, "defaultuser", "TALK_PASSWORD");
        } else {
            atsipstack.Init(1, id, "TALK_PASSWORD");
        }
        // getServerIp does a blocking DNS lookup on the calling thread and may return null. That
        // null is passed to Register as is.
        atsipstack.Register("public", AtSipManager.getServerIp(), 8080, 1);
    }

    public static String getServerIp()
    {
        try
        {
            // Returns the textual address of the resolved host, or null after printing the stack
            // trace when the name cannot be resolved.
            InetAddress server = InetAddress.getByName("talk.intercom.example");

            return server.getHostAddress();
        }
        catch (UnknownHostException e)
        {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns the stack's raw registration state for the "public" account.
     */
    public int checkLoginState() {
        return atsipstack.GetRegisterState("public");
    }

    public String getAppTalkId() {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user != null && !TextUtils.isEmpty(user.getUid())) {
            // The key joins prefix and uid directly; for example, uid "u1" gives "app-talku1".
            return KeyValueCache.get("app-talk" + user.getUid());
        }
        return "";
    }

    public void saveAppTalkId(String talkId) {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user != null && !TextUtils.isEmpty(user.getUid())) {
            KeyValueCache.put("app-talk" + user.getUid(), talkId);
        }
    }

    public String getZkTalkId(long homeId) {
        // Home id 0 means no home: reading returns "" and saving does nothing.
        if (homeId == 0) return "";
        return KeyValueCache.get("zk-talk" + homeId);
    }

    public void saveZkTalkId(long homeId, String talkId) {
        if (homeId == 0) return;
        KeyValueCache.put("zk-talk" + homeId, talkId);
    }

    public void saveAiteInfo(long homeId, String appTalkId, String zkTalkId) {
        // Stores the app id under the per-user key that getAppTalkId reads.
        saveAppTalkId(appTalkId);
        // Uses the same key format and zero-id rule as saveZkTalkId.
        if (homeId != 0) KeyValueCache.put("zk-talk" + homeId, zkTalkId);
    }


}
