/*
 * Every password action here makes two requests in a row. withToken first asks the cloud for a
 * token tied to the current user's uid. It then turns the password into its MD5 digest in Base64
 * and encrypts that with the token's public key. Only then does it hand the ciphertext and token
 * to a TokenAction, which makes the real request. Both steps answer the caller's IResultCallback
 * directly, with booleanListener mapping the second reply, so no result goes through the handler.
 */
package com.tuya.smart.login.base.model;

import android.content.Context;

import com.tuya.sdk.user.bean.TokenBean;
import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.android.common.utils.RSAUtil;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.business.LoginBusiness;
import com.tuya.smart.sdk.api.IResultCallback;

/**
 * Checks the account password before the bound phone/e-mail changes (or the account is deleted),
 * and sets a password. The password goes out as MD5, RSA-encrypted with the key of a fresh token.
 */
public class ChangePhoneEmailInputModel extends BaseModel {

    public LoginBusiness loginBusiness;

    public ChangePhoneEmailInputModel(Context context, SafeHandler handler) {
        super(context, handler);
        loginBusiness = new LoginBusiness();
    }

    public User getUserInfo() {
        return TuyaHomeSdk.getUserInstance().getUser();
    }

    public void checkPassword(final String password, final IResultCallback callback) {
        withToken(password, callback, new TokenAction() {
            @Override
            public void run(String encrypted, TokenBean tokenBean) {
                loginBusiness.checkPassword(encrypted, tokenBean.getToken(), true, booleanListener(callback));
            }
        });
    }

    /**
     * Account deletion reuses the same check, so both screens share one token request and one
     * result mapping.
     */
    public void checkPasswordLogoff(String password, IResultCallback callback) {
        checkPassword(password, callback);
    }

    public void setPassword(final String password, final IResultCallback callback) {
        // The uid sent with the new password is read now, before the token round-trip; withToken
        // reads the user again on its own for the token request, and a null user sends a null uid
        // in both places.
        final User user = getUserInfo();
        withToken(password, callback, new TokenAction() {
            @Override
            public void run(String encrypted, TokenBean tokenBean) {
                loginBusiness.setPasswordForThirdUser(user == null ? null : user.getUid(), encrypted,
                        tokenBean.getToken(), true, booleanListener(callback));
            }
        });
    }

    /**
     * Runs with the encrypted password once the token is in: at most once per withToken call, and
     * never when the token request or the encryption fails.
     */
    interface TokenAction {
        void run(String encrypted, TokenBean tokenBean);
    }

    private void withToken(final String password, final IResultCallback callback, final TokenAction action) {
        User user = getUserInfo();
        loginBusiness.checkPasswordCreateToken(user == null ? null : user.getUid(), new Business.ResultListener<TokenBean>() {
            @Override
            public void onFailure(BusinessResponse response, TokenBean tokenBean, String apiName) {
                // A failed token request ends the action here, with the cloud's code and message,
                // and the TokenAction is never run.
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, TokenBean tokenBean, String apiName) {
                String encrypted;
                try {
                    // The key is built from the token's public key and exponent joined by a
                    // newline, and must be set up before encrypt on the next line, which uses RSA
                    // with PKCS#1 padding.
                    RSAUtil.generateRSAPublicKey("", tokenBean.getPublicKey() + "\n" + tokenBean.getExponent());
                    encrypted = RSAUtil.encrypt("RSA/ECB/PKCS1Padding", MD5Util.md5AsBase64(password));
                } catch (Exception e) {
                    // Any failure to build the key or to encrypt is reported with a null error
                    // code and the exception's message, and the return keeps action.run from being
                    // called.
                    callback.onError(null, e.getMessage());
                    return;
                }
                action.run(encrypted, tokenBean);
            }
        });
    }

    private static Business.ResultListener<Boolean> booleanListener(final IResultCallback callback) {
        return new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse response, Boolean ok, String apiName) {
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean ok, String apiName) {
                // Only a true answer counts as success; a false or null body is reported as an
                // error with the response's code and message, even though the request itself came
                // back.
                if (ok != null && ok) {
                    callback.onSuccess();
                } else {
                    callback.onError(response.getErrorCode(), response.getErrorMsg());
                }
            }
        };
    }

    @Override
    public void onDestroy() {
        // Releases the requests of this model's LoginBusiness when the screen goes away.
        loginBusiness.onDestroy();
    }
}
