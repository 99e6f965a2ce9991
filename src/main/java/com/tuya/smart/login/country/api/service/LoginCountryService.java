package com.tuya.smart.login.country.api.service;

import android.content.Context;

import com.tuya.smart.android.base.bean.CountryBean;
import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.login.country.api.bean.CountryData;

import java.util.List;

/**
 * The country list and the user's current country, as the login, safety and member screens ask
 * for them. Country keys are ISO codes such as "CN"; numbers are phone codes such as "86".
 */
public abstract class LoginCountryService extends MicroService {

    /** The country the user is in now (name, phone code, flag). */
    public abstract CountryData getCountryData(Context context);

    /** The country key of the device (SIM), or "" when unknown. */
    public abstract String getCountryKey(Context context);

    /** The country key guessed from the device's time zone and locale. */
    public abstract String getCountryDefault(Context context);

    public abstract String getCountryTitle(String countryKey);

    public abstract String getCountryNum(String countryKey);

    /** The phone codes that may be used, as a comma list such as "86,1"; empty when any may. */
    public abstract String getCountryConfig(Context context);

    public abstract List<CountryBean> getCountryBeans();
}
