/*
 * Builds the login screens' starting country from the name and phone code in the key-value cache,
 * falling back to China with code 86.
 */
package com.tuya.smart.login_country.utils;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.login.R;
import com.tuya.smart.login.country.api.bean.CountryData;

import unnamed.KeyValueCache;

/**
 * The country the login screens start with: the one chosen last (kept after a login), else China.
 */
public final class CountryUtils {

    public static final String KEY_COUNTRY_NAME = "countryName";
    public static final String KEY_PHONE_CODE = "phoneCode";

    private CountryUtils() {
    }

    public static CountryData getCountryData(Context context) {
        String name = KeyValueCache.getString(KEY_COUNTRY_NAME);
        String code = KeyValueCache.getString(KEY_PHONE_CODE);
        // Both values must be present: a name without a code, or a code without a name, also falls
        // back. Both branches pass "" as the third argument.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(code)) {
            return new CountryData(context.getString(R.string.login_China), "86", "");
        }
        return new CountryData(name, code, "");
    }
}
