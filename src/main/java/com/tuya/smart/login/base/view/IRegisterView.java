/*
 * Contract a registration screen implements so a presenter can show loading, read the user name
 * and country code, deliver API and service results, show the country, region server and error
 * messages, and ask whether this is the experience-user view.
 */
package com.tuya.smart.login.base.view;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.user.bean.Region;

public interface IRegisterView {

    void showLoading();

    void hideLoading();

    String getUserName();

    void modelResult(int api, Result result);

    void setCountryInfo(String countryName, String countryCode, String countryFlagUrl, boolean isPersonalSwitch);

    void showRegin(Region.Server server);

    void onServiceResult(boolean success, String region, String app,
                         String blueToothId, int errorCode);

    void setErrorMsg(String errorMsg, boolean visible);

    String getCountryCode();

    void initCountryForSocialLogin(String countryCode);

    /**
     * 是否为体验者视图
     */
    boolean isExperienceView();
}
