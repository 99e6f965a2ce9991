/*
 * Runs a one-shot firmware check. Each call makes its own SDK OTA instance and frees it in
 * whichever callback arrives, so no state is kept between calls. When any module reports upgrade
 * status 1, it shows a dialog that offers to open the firmware update page through UrlRouterUtils.
 */
package com.tuya.smart.camera.base.ota;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.camera.base.utils.CameraUIThemeUtils;
import com.tuya.smart.camera.base.utils.UrlRouterUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.ITuyaOta;

import java.util.List;

/**
 * Asks whether a camera has new firmware; if a module can be upgraded, offers the firmware page.
 */
public final class OTAManagerUtils {
    /**
     * Holds only a static method, so it is never instantiated.
     */
    private OTAManagerUtils() {
    }

    public static void checkUpgradeFirmware(final Context context, final String devId) {
        final ITuyaOta ota = TuyaHomeSdk.newOTAInstance(devId);
        ota.getOtaInfo(new ITuyaDataCallback<List<UpgradeInfoBean>>() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> result) {
                // Freed first; the result list is already in hand and is read after.
                ota.onDestroy();
                boolean upgrade = false;
                if (result != null) {
                    for (UpgradeInfoBean bean : result) {
                        // OR across all modules, so a single status 1 is enough, e.g. [0, 1] gives
                        // true.
                        upgrade |= bean.getUpgradeStatus() == 1;
                    }
                }
                // A dialog needs an activity context: with an application context, or an activity
                // that is finishing, nothing is shown even when an upgrade exists.
                if (upgrade && context instanceof Activity && !((Activity) context).isFinishing()) {
                    // The positive button opens the firmware page with the current theme id;
                    // cancel only closes the dialog.
                    new AlertDialog.Builder(context)
                            .setMessage(R.string.firmware_has_new)
                            .setPositiveButton(R.string.ipc_firmware_update, (d, w) ->
                                    UrlRouterUtils.gotoOTAPanel(context, devId, CameraUIThemeUtils.getCurrentThemeId()))
                            .setNegativeButton(R.string.cancel, null)
                            .show();
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                ota.onDestroy();
            }
        });
    }
}
