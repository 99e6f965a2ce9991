package com.tuya.smart.upgrade;

import android.app.Activity;

import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

/**
 * Called when a panel needs a newer app than this one (its bundle is not found for this app, or
 * the device's gateway/protocol is newer than the app supports): tells the user to update the app.
 */
public final class TYRCTUpdateUtil {
    private final Activity activity;

    private TYRCTUpdateUtil(Activity activity) {
        this.activity = activity;
    }

    public static TYRCTUpdateUtil getInstance(Activity activity) {
        return new TYRCTUpdateUtil(activity);
    }

    public void check() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        FamilyDialogUtils.showConfirmAndCancelDialog(activity, "",
                activity.getString(com.tuya.smart.R.string.ty_app_upgrade_tips), (FamilyDialogUtils.ConfirmListener) () -> {
                });
    }
}
