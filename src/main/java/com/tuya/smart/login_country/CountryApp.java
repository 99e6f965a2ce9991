/*
 * Opens the country picker for the country-list target and passes the caller's request code along,
 * so the pick returns as an activity result.
 */
package com.tuya.smart.login_country;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.login.base.LoginApp;
import com.tuya.smart.login_country.activity.CountryListActivity;

/**
 * Route "country_list": the country picker; the pick comes back as an activity result.
 */
public class CountryApp extends ModuleApp {

    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        // Any other target falls through and starts nothing.
        if (TextUtils.equals(target, CountryRouter.ACTIVITY_COUNTRY_LIST)) {
            LoginApp.start(context, new Intent(context, CountryListActivity.class), bundle, requestCode);
        }
    }
}
