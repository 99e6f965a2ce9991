/*
 * Fetches the country list from the network API and hands the parsed results to a caller's
 * listener.
 */
package com.tuya.smart.login_country.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.login.country.api.bean.CountryDataRespBean;

import java.util.ArrayList;

public class CountryListBusiness extends Business {

    public static final String TUYA_GET_COUNTRY_LIST = "tuya.m.country.list";

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Calls version 3.0 of the country list API with countryLoc as the third ApiParams argument
     * and without requiring a logged-in session. The reply is parsed asynchronously into a list of
     * CountryDataRespBean.
     */
    public void queryCountryList(String countryLoc, ResultListener<ArrayList<CountryDataRespBean>> listener) {
        TuyaApiParams apiParams = new ApiParams(TUYA_GET_COUNTRY_LIST, "3.0", countryLoc);
        apiParams.setSessionRequire(false);
        asyncArrayList(apiParams, CountryDataRespBean.class, listener);
    }
}
