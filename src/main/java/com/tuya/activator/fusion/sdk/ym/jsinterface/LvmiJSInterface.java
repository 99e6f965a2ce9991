/*
 * Bridge plugin for the "lvmi" channel that reacts to actions posted from the web page. For the
 * access-token action, it reads the stored auth code and the current user's copUid and exchanges
 * them through LvmiBusiness. On success it saves the token to the IoT SDK and to preferences, then
 * posts a StatusEvent. On failure it shows the error and closes the pages. The authorized-next
 * action is forwarded as an AuthorizedNextEvent, and a single instance is shared through
 * getInstance.
 */
package com.tuya.activator.fusion.sdk.ym.jsinterface;

import android.text.TextUtils;

import com.tuya.activator.fusion.sdk.lvmi.business.LvmiBusiness;
import com.tuya.activator.fusion.sdk.lvmi.constant.LvmiConstants;
import com.tuya.iotfusion.api.user.FusionUser;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.smart.activator.ui.kit.eventbus.sender.TuyaConfigEventSender;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.toast.TYToast;
import com.mimemex.iot.api.ViotSDK;
import com.mimemex.iot.bean.MimemexUser;
import com.ralranor.zhcommon.bean.AccessTokenResponse;

import java.util.HashMap;
import java.util.Map;

import unnamed.AuthorizedNextEvent;
import unnamed.BridgePlugin;
import unnamed.StatusEvent;

public class LvmiJSInterface extends BridgePlugin {

    /**
     * Holder idiom: the JVM initialises INSTANCE on first use of this class, which gives a lazy
     * singleton without explicit locking.
     */
    public static final class LvmiJSInterfaceHolder {
        public static final LvmiJSInterface INSTANCE = new LvmiJSInterface();
    }

    public static LvmiJSInterface getInstance() {
        return LvmiJSInterface.LvmiJSInterfaceHolder.INSTANCE;
    }

    private LvmiJSInterface() {
    }

    @Override
    public String myBizType() {
        return LvmiConstants.CHANNEL;
    }

    @Override
    public void postData(String action, String jsonObjectString) {
        // The base handling runs first for every action. A null or unknown action matches neither
        // constant below, so it gets only that handling.
        super.postData(action, jsonObjectString);
        //获取access token
        if (TextUtils.equals(LvmiConstants.H5_ACTION_GET_ACCESS_TOKEN, action)) {
            //带回码
            String authCode = PreferencesUtil.getString(getLocalKey("authCode"));
            //涂鸦用户id
            FusionUser fusionUser = FusionSdk.getUserInstance().getUser();
            // Falls back to an empty id when no user is logged in or the user has no copUid, so
            // the exchange request is still sent.
            String copUid = "";
            if (fusionUser != null && fusionUser.getCopUid() != null) {
                copUid = fusionUser.getCopUid();
            }
            new LvmiBusiness().getAccessTokenFromViot(copUid, authCode, new Business.ResultListener<AccessTokenResponse>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, AccessTokenResponse tokenResponse, String s) {
                    // After a failed exchange the error text is shown and every open page,
                    // including the authorization web view, is closed.
                    TYToast.show(MicroContext.getApplication(), businessResponse.errorMsg);
                    TuyaConfigEventSender.sentCloseAllPageEvent("close_webview");
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, AccessTokenResponse tokenResponse, String s) {
                    // The token and openId are kept both in the SDK user and in preferences under
                    // the lvmi keys, before the page is notified.
                    MimemexUser user = new MimemexUser(tokenResponse.getAccessToken(), tokenResponse.getOpenId());
                    ViotSDK.getInstance().saveMimemexUser(user);
                    PreferencesUtil.set(LvmiConstants.SP_KEY_ACCESS_TOKEN, tokenResponse.getAccessToken());
                    PreferencesUtil.set(LvmiConstants.SP_KEY_USER_ID, tokenResponse.getOpenId());
                    //统一授权登录成功
                    Map<String, Object> data = new HashMap<>();
                    data.put("success", true);
                    data.put("openId", tokenResponse.getOpenId());
                    TuyaSdk.getEventBus().post(new StatusEvent("statusUpdate", myBizType(), LvmiConstants.H5_ACTION_GET_ACCESS_TOKEN, data));

                }
            });
            //跳转配网
        } else if (TextUtils.equals(LvmiConstants.H5_ACTION_AUTHORIZED_NEXT, action)) {
            // The page's JSON payload is passed on as a raw string without being parsed.
            TuyaSdk.getEventBus().post(new AuthorizedNextEvent(myBizType(), "next", jsonObjectString));
        }


    }
}
