/*
 * Answers country questions from the app's bundled country list, which getCountryBeans loads once
 * and caches in mBeans. Lookups by key scan that list for a matching abbreviation. The stored
 * selection is read from the key-value cache, and the name and phone code for the login screens
 * come from CountryUtils.
 */
package com.tuya.smart.login_country.service;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.base.bean.CountryBean;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.login.country.api.bean.CountryData;
import com.tuya.smart.login.country.api.service.LoginCountryService;
import com.tuya.smart.login_country.utils.CountryUtils;

import java.util.List;
import java.util.Locale;

import unnamed.CountryListHelper;
import unnamed.KeyValueCache;

/**
 * The app's countries (string-array login_countries: "key|phone code|English|Chinese") and the
 * one the user is in: the one chosen last, else the device's, else China.
 */
public class LoginCountryServiceImpl extends LoginCountryService {

    public static final String KEY_COUNTRY_KEY = "countryKey";

    public List<CountryBean> mBeans;

    @Override
    public CountryData getCountryData(Context context) {
        return CountryUtils.getCountryData(context);
    }

    @Override
    public String getCountryKey(Context context) {
        String key = KeyValueCache.getString(KEY_COUNTRY_KEY);
        // A missing stored key comes back as "", so callers need no null check.
        return key == null ? "" : key;
    }

    @Override
    public String getCountryDefault(Context context) {
        // The device's region is used only if the bundled list contains it. For example, "DE" in
        // the list returns "DE"; a region not in the list returns "CN".
        String device = Locale.getDefault().getCountry();
        for (CountryBean bean : getCountryBeans()) {
            if (TextUtils.equals(bean.getAbbr(), device)) {
                return device;
            }
        }
        return "CN";
    }

    @Override
    public String getCountryTitle(String countryKey) {
        CountryBean bean = find(countryKey);
        // An unknown key yields "" here and in getCountryNum.
        return bean == null ? "" : bean.getEnglish();
    }

    @Override
    public String getCountryNum(String countryKey) {
        CountryBean bean = find(countryKey);
        return bean == null ? "" : bean.getCode();
    }

    /** The phone codes of the app's countries, as a comma list such as "86,1,44". */
    @Override
    public String getCountryConfig(Context context) {
        StringBuilder codes = new StringBuilder();
        for (CountryBean bean : getCountryBeans()) {
            // Skips a code already present, either enclosed in commas or at the start. For
            // example, codes 86, 1, 86 build "86," and then "86,1,"; the second 86 matches the
            // prefix "86," and is dropped, giving "86,1".
            if (codes.indexOf("," + bean.getCode() + ",") < 0 && !codes.toString().startsWith(bean.getCode() + ",")) {
                codes.append(bean.getCode()).append(',');
            }
        }
        // An empty list gives ""; otherwise the trailing comma is cut off.
        return codes.length() == 0 ? "" : codes.substring(0, codes.length() - 1);
    }

    @Override
    public synchronized List<CountryBean> getCountryBeans() {
        // The method is synchronized, so two first calls on different threads load the list only
        // once.
        if (mBeans == null) {
            mBeans = CountryListHelper.loadCountryBeans(MicroContext.getApplication());
        }
        return mBeans;
    }

    public CountryBean find(String countryKey) {
        for (CountryBean bean : getCountryBeans()) {
            if (TextUtils.equals(bean.getAbbr(), countryKey)) {
                return bean;
            }
        }
        return null;
    }
}
