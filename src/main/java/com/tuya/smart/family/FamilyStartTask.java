package com.tuya.smart.family;

import android.app.Application;

import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.start.AbstractPipeLineRunnable;

/**
 * Family start-up work of the application pipeline: watch the clipboard for home invitations when
 * screens come up, and listen for invitations and removed homes.
 */
public class FamilyStartTask extends AbstractPipeLineRunnable {
    /** The application the observers were registered for (they are registered once per start). */
    public static Application sStartedFor;

    @Override
    public void run() {
        Application app = MicroContext.getApplication();
        if (app != null && app == sStartedFor) {
            return;
        }
        sStartedFor = app;
        AppLifecycleListener.getInstance().startObserver();
        FusionSdk.getHomeManagerInstance().registerTuyaHomeChangeListener(FamilyInstance.getInstance().getInviteListener());
    }
}
