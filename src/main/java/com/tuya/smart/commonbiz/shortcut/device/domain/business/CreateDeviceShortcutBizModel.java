/*
 * Builds the intent a device shortcut launches. It copies the params' launch intent, makes it a
 * VIEW intent limited to this app's package, and adds a route extra, a type extra, and the device
 * and home ids.
 */
package com.tuya.smart.commonbiz.shortcut.device.domain.business;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tuya.smart.commonbiz.shortcut.api.IShortcutPlugin;
import com.tuya.smart.commonbiz.shortcut.device.domain.model.DeviceModel;

public class CreateDeviceShortcutBizModel extends ShortcutBizModel {

    public static final String TAG = "CreateDeviceShortcutBizModel";

    public static final String EXTRA_KEY_REDIRECT_URL = "url";
    public static final String PIN_SHORTCUT_APP_ROUTE = "syteNo://pinned_shortcut";

    public static final String EXTRA_KEY_TYPE = "type";

    @Override
    public Intent makeLauncherIntent(@NonNull Context context,
                                     @NonNull IShortcutPlugin.Params params) {


        // Copying through the Intent copy constructor keeps the extras added here off the caller's
        // own launch intent.
        Intent intent = new Intent(params.launchIntent());
        intent.setAction(Intent.ACTION_VIEW);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_KEY_REDIRECT_URL, PIN_SHORTCUT_APP_ROUTE);
        intent.putExtra(EXTRA_KEY_TYPE, 1);

        if (params instanceof DeviceModel) {
            final DeviceModel deviceModel = (DeviceModel) params;
            if (deviceModel.devId == null || deviceModel.homeId == null) {
                deviceModel.parseExtParams();
            }
            // Missing ids are written as empty strings, so both extras are always present as
            // strings; null and "" both become "".
            intent.putExtra("shortcut_dev_id", TextUtils.isEmpty(deviceModel.devId) ? "" : deviceModel.devId);
            intent.putExtra("shortcut_home_id", TextUtils.isEmpty(deviceModel.homeId) ? "" : deviceModel.homeId);
        }

        return intent;
    }

}
