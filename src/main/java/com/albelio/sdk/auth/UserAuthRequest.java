/*
 * Builds and signs the login request. A per-user random string read from preferences is chained
 * through three truncated hashes into appRandom. The bean is then serialized to JSON and encrypted
 * with appSecret, and a timestamped hash of the ciphertext is signed. FiksApi.login sends the
 * request and reports to the listener. PrefsUtils must already be initialised and hold the random
 * string, which SdkManager.initSdk does first.
 */
package com.albelio.sdk.auth;

import com.albelio.sdk.net.FiksApi;
import com.albelio.sdk.util.CipherUtil;
import com.albelio.sdk.util.HashUtil;
import com.albelio.sdk.util.Logger2;
import com.albelio.sdk.util.PrefsUtils;
import com.albelio.sdk.util.RsaSigner;
import com.albelio.sdk.mini.api.FiksCommonListener;
import com.albelio.sdk.mini.bean.UserAuthBean;
import com.google.gson.Gson;

import java.nio.charset.Charset;

// 用户认证
public class UserAuthRequest {


    /**
     * @param appId     appId
     * @param appKey    appKey
     * @param appSecret appSecret
     * @param userId    用户ID
     */
    public static void sendAuthRequest(String appId, String appKey, String appSecret,
                                       String userId, FiksCommonListener listener) {
        // One timestamp is both hashed into the signature and sent with the request, so both uses
        // must share this value.
        String times = String.valueOf(System.currentTimeMillis());

        UserAuthBean userAuthBean = new UserAuthBean();
        userAuthBean.sdkVersion = "sdk.2.0.0";
        String random = PrefsUtils.getDefault().getString(userId + "sdkRandom", "");
        // hash算法
        String encrypt = HashUtil.hash(
                HashUtil.hash(
                        HashUtil.hash(userId).toLowerCase().substring(0, 16) + random
                )
                        .toLowerCase().substring(0, 16) + "fiks.android"
        ).toLowerCase().substring(0, 16);
        userAuthBean.appRandom = encrypt;
        try {
            String jsonData = new Gson().toJson(userAuthBean);
            Logger2.debug("jsondata:   " + jsonData);

            String cipherText = CipherUtil.encrypt(jsonData, appSecret);
            Logger2.debug("ciphertext:  " + cipherText);
            // The value that gets signed is the lowercase hash of times followed by the lowercase
            // hash of the ciphertext.
            String encodedVal = HashUtil.hash(times + HashUtil.hash(cipherText).toLowerCase()).toLowerCase();
            Logger2.debug("encode:   " + encodedVal);
            String digitSignature = RsaSigner.sign(encodedVal.getBytes(Charset.forName("UTF-8")), appSecret);
            Logger2.debug("sign:  " + digitSignature);

            FiksApi.getInstance().login(appId, appKey, digitSignature, times, cipherText,listener);
        } catch (Exception e) {
            // Any exception during JSON, encryption or signing is reported to the listener as a
            // params error.
            if (listener != null)
                listener.onFailure(4001001, "params error");
            e.printStackTrace();
        }
    }
}
