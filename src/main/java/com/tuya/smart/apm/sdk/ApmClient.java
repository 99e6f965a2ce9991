/*
 * Starts app monitoring. It records the start time and registers the activity lifecycle callbacks.
 * Then, on an IO thread, it reports startup events, reports an install event once per install or
 * version, and stores the start time under startupTime.
 */
package com.tuya.smart.apm.sdk;

import android.app.Application;
import android.text.TextUtils;

import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.apm.sdk.lifecycle.StatActivityLifecycle;
import com.tuya.smart.apm.sdk.utils.PreferencesUtil;
import com.tuya.smart.asynclib.schedulers.ThreadEnv;
import com.tuya.smart.encrypteddb.set.KeyAssignmentsSetSync;
import com.tuya.smart.statsdk.AnalysisManager;
import com.tuya.smart.statsdk.utils.DeviceUtils;

public class ApmClient {

    public static final String startupTime = "startupTime";
    /**
     * Zero until startMonitor runs; it is set on the calling thread before the background task
     * reads it.
     */
    public static long startTimeMills = 0;

    public static void startMonitor(Application application) {
        startTimeMills = System.currentTimeMillis();
        StatActivityLifecycle.register(application);
        ThreadEnv.io().execute(new Runnable() {
            @Override
            public void run() {
                AnalysisManager.reportEvent("0c8f6addbe9678138904f12722c9a724", "Event", null);
                // 自定义上报
                AnalysisManager.reportEvent("46v1bEhfVLjrv155l08bD", "Event", null);

                final String versionName = DeviceUtils.getLocalVersionName(TuyaSmartNetWork.getAppContext());
                final String sVersionName = KeyAssignmentsSetSync.getStringGlobal(PreferencesUtil.STAT_VERSION_NAME, "");
                // The install event fires when no install flag is stored yet or the stored version
                // name differs from the running one, as after an upgrade. Both keys are then
                // updated, so it fires once per version.
                if (!KeyAssignmentsSetSync.getBooleanGlobal(PreferencesUtil.STAT_INSTALL, Boolean.FALSE) ||
                        !TextUtils.equals(versionName, sVersionName)) {
                    AnalysisManager.reportEvent("40mTBLAujFV0yh61pShvg", "Event", null);
                    KeyAssignmentsSetSync.putGlobal(PreferencesUtil.STAT_INSTALL, Boolean.TRUE);
                    KeyAssignmentsSetSync.putGlobal(PreferencesUtil.STAT_VERSION_NAME, versionName);
                }
                // Written on every start, not only when the install event fires.
                KeyAssignmentsSetSync.putGlobal(startupTime, startTimeMills);

            }
        });

    }



}
