// Stand-in for the cloud SDK type com.tuya.smart.android.user.api.ITuyaUser (not in the first commit): the account side of the SDK (TuyaHomeSdk.getUserInstance()).
package com.tuya.smart.android.user.api;

import com.tuya.smart.android.user.bean.User;

public interface ITuyaUser {
    boolean isLogin();

    User getUser();

    void loginSuccess(User user);

    void logout(ILogoutCallback callback);

    void getCommonServices(ICommonConfigCallback callback);

    void uploadUserAvatar(java.io.File file, IBooleanCallback callback);

    void saveUser(User user);

    void updateUserInfo(com.tuya.smart.sdk.api.IResultCallback callback);

    void reRickName(String nickName, IReNickNameCallback callback);

    void setTempUnit(com.tuya.smart.sdk.enums.TempUnitEnum unit, com.tuya.smart.sdk.api.IResultCallback callback);

    void updateTimeZone(String timezoneId, com.tuya.smart.sdk.api.IResultCallback callback);

    String queryDomainByBizCodeAndKeyFromCache(String bizCode, String key);
}
