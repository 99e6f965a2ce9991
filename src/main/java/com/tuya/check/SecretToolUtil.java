/*
 * Registers, in the main process only, a native check callback that shows a toast when the app
 * signature check reports failure.
 */
package com.tuya.check;

import android.app.Application;
import android.text.TextUtils;

import com.tuya.smart.framework.util.AppUtils;
import com.tuya.smart.security.callback.ICheckCallback;
import com.tuya.smart.security.jni.JNICLibrary;
import com.tuya.smart.utils.ToastUtil;

public final class SecretToolUtil {
    public static final String TAG = "SecretToolUtil";

    public static boolean isMainProcess(Application app) {
        final String cpn = AppUtils.getProcessName(app);
        // An empty or missing process name counts as main, so registration still happens when the
        // name cannot be read.
        return TextUtils.equals(cpn, app.getPackageName()) || TextUtils.isEmpty(cpn);
    }

    /**
     * Android 签名校验
     */
    public static void registerCheckCallback(final Application app) {
        // 仅在主进程注册签名校验回调
        if (isMainProcess(app)) {
            JNICLibrary.addCheckCallback(new com.tuya.smart.security.callback.ICheckCallback() {
                @Override
                public void onCheck(CheckStatus checkStatus) {
                    if (checkStatus == CheckStatus.CHECK_FAILED) {
                        // The string is looked up by name; if the app lacks
                        // ty_app_siganature_illegal, id is 0 and no toast is shown.
                        int id = app.getResources().getIdentifier("ty_app_siganature_illegal", "string", app.getPackageName());
                        if (id != 0) {
                            ToastUtil.showToast(app, id);
                        }
                    }
                }
            });
        }
    }
}
