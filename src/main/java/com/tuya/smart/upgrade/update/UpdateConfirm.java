/*
 * Shows the upgrade prompt only for a wrapper whose status is UNDOWNLOADING and which carries an
 * update bean, and returns whether a dialog was shown. Confirming opens the bean's URL with a view
 * intent; both callbacks then return false for a forced upgrade and true otherwise.
 */
package com.tuya.smart.upgrade.update;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.upgrade.bean.UpdateBean;
import com.tuya.smart.upgrade.sqlite.model.UpdateDOWrapper;

/**
 * Asks the user to upgrade the app when an update check found a new version. Upgrade level 3 is
 * forced: the dialog has no cancel button and cannot be dismissed.
 */
public final class UpdateConfirm {

    public static final int FORCED_UPGRADE_LEVEL = 3;

    private UpdateConfirm() {
    }

    public static boolean updateConfirm(UpdateDOWrapper wrapper, final Activity activity) {
        // Any other status, a missing bean or a finishing activity shows nothing and returns
        // false.
        if (wrapper == null || wrapper.status != UpdateDOWrapper.Status.UNDOWNLOADING
                || wrapper.getUpdateBean() == null || activity == null || activity.isFinishing()) {
            return false;
        }
        final UpdateBean updateBean = wrapper.getUpdateBean();
        // Only level 3 counts as forced; a level 2 bean, for example, gets a later button and a
        // cancelable dialog.
        final boolean forced = updateBean.getUpgradeLevel() == FORCED_UPGRADE_LEVEL;
        String title = activity.getString(R.string.home_upgrade_title, updateBean.getVersion());
        // A null description becomes an empty message.
        String content = TextUtils.isEmpty(updateBean.getDesc()) ? "" : updateBean.getDesc();
        FamilyDialogUtils.showConfirmAndCancelDialog(activity, title, content,
                activity.getString(R.string.home_upgrade_now),
                forced ? null : activity.getString(R.string.home_upgrade_later), !forced,
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object o) {
                        if (!TextUtils.isEmpty(updateBean.getUrl())) {
                            try {
                                // With no app able to open the URL, the exception is swallowed, so
                                // the dialog callback does not crash.
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateBean.getUrl())));
                            } catch (ActivityNotFoundException ignored) {
                            }
                        }
                        return !forced;
                    }

                    @Override
                    public boolean onCancel(Object o) {
                        return !forced;
                    }
                });
        return true;
    }
}
