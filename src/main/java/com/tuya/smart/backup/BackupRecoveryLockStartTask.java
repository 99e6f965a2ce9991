package com.tuya.smart.backup;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.api.start.AbstractPipeLineRunnable;
import com.tuya.smart.backup.service.BackupRecoveryLockService;
import com.tuya.smart.utils.ActivityStackUtil;

/**
 * Step of the tab-launcher pipeline (the home screen is up): starts the backup/restore lock service
 * on the screen in front, which then follows the screens and the current home.
 */
public class BackupRecoveryLockStartTask extends AbstractPipeLineRunnable {

    public BackupRecoveryLockService mService;

    @Override
    public void run() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Activity activity = ActivityStackUtil.getForeActivity();
                if (activity != null && mService == null) {
                    mService = new BackupRecoveryLockService(activity);
                    mService.register();
                }
            }
        });
    }
}
