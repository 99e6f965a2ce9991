// Stand-in for the cloud SDK type com.tuya.smart.android.user.api.ITuyaUser (not in the first commit): the account side of the SDK (TuyaHomeSdk.getUserInstance()).
package com.tuya.smart.android.user.api;

import com.tuya.smart.android.user.bean.User;

/**
 * Declares the account calls the app makes, each reporting its outcome through the callback it is
 * given; the four default methods at the end send no request and call onError at once with the
 * code NOT_SUPPORTED, so a caller never reaches onSuccess through them, and a null callback there
 * throws a NullPointerException.
 */
public interface ITuyaUser {
    boolean isLogin();

    User getUser();

    void loginSuccess(User user);

    void logout(ILogoutCallback callback);

    void getCommonServices(ICommonConfigCallback callback);

    void uploadUserAvatar(java.io.File file, IBooleanCallback callback);

    void sendVerifyCodeWithUserName(String userName, String region, String countryCode, int type, com.tuya.smart.sdk.api.IResultCallback callback);

    void checkCodeWithUserName(String userName, String region, String countryCode, String code, int type, com.tuya.smart.sdk.api.IResultCallback callback);

    void registerWithUserName(String userName, String region, String countryCode, String code, String password, IRegisterCallback callback);

    void resetEmailPassword(String countryCode, String email, String code, String newPassword, IResetPasswordCallback callback);

    void resetPhonePassword(String countryCode, String phone, String code, String newPassword, IResetPasswordCallback callback);

    void loginWithPhone(String countryCode, String phone, String code, ILoginCallback callback);

    void loginWithPhonePassword(String countryCode, String phone, String password, ILoginCallback callback);

    void loginWithEmail(String countryCode, String email, String password, ILoginCallback callback);

    void sendBindVerifyCode(String countryCode, String phone, com.tuya.smart.sdk.api.IResultCallback callback);

    void bindMobile(String countryCode, String phone, String code, com.tuya.smart.sdk.api.IResultCallback callback);

    void saveUser(User user);

    void updateUserInfo(com.tuya.smart.sdk.api.IResultCallback callback);

    void reRickName(String nickName, IReNickNameCallback callback);

    void setTempUnit(com.tuya.smart.sdk.enums.TempUnitEnum unit, com.tuya.smart.sdk.api.IResultCallback callback);

    void updateTimeZone(String timezoneId, com.tuya.smart.sdk.api.IResultCallback callback);

    String queryDomainByBizCodeAndKeyFromCache(String bizCode, String key);

    void queryDomainByBizCodeAndKey(String bizCode, String key, IQurryDomainCallback callback);

    // ---- tourist accounts and the email password check: called only by the login-sdk use cases
    // (com/tuya/smart/login/sdk, which nothing in the app calls); the stand-in SDK does not offer them.

    default void touristRegisterAndLogin(String countryCode, String nickName, IRegisterCallback callback) {
        callback.onError("NOT_SUPPORTED", "tourist accounts are not offered by the stand-in SDK");
    }

    default void touristBindWithUserName(String countryCode, String userName, String code, String password, IBooleanCallback callback) {
        callback.onError("NOT_SUPPORTED", "tourist accounts are not offered by the stand-in SDK");
    }

    default void touristLogOut(ILogoutCallback callback) {
        callback.onError("NOT_SUPPORTED", "tourist accounts are not offered by the stand-in SDK");
    }

    default void checkEmailPassword(String password, ICheckAccountCallback callback) {
        callback.onError("NOT_SUPPORTED", "the email password check is not offered by the stand-in SDK");
    }
}
