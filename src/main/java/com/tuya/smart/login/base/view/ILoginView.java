/*
 * Contract a login screen implements so a presenter can toggle general and login loading states,
 * deliver API and service lookup results, read the typed credentials and set the selected country.
 */
package com.tuya.smart.login.base.view;

import com.tuya.smart.android.mvp.bean.Result;

public interface ILoginView {

    void showLoading();

    void hideLoading();

    void showLoginLoading();

    void hideLoginLoading();

    void modelResult(int api, Result result);

    void onServiceResult(boolean success, String region, String app,
                         String blueToothId, int errorCode);

    String getPassword();

    String getUserName();

    void setCountry(String countryName, String countryCode, String flag, boolean isPersonalSwitch);

    void initCountryForSocialLogin(String countryCode);
}
