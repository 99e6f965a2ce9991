package com.tuya.smart.family;

import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.smart.api.start.AbstractPipeLineRunnable;

/**
 * Family start-up work of the application pipeline: watch the clipboard for home invitations when
 * screens come up, and listen for invitations and removed homes.
 */
public class FamilyStartTask extends AbstractPipeLineRunnable {
    @Override
    public void run() {
        AppLifecycleListener.getInstance().startObserver();
        FusionSdk.getHomeManagerInstance().registerTuyaHomeChangeListener(FamilyInstance.getInstance().getInviteListener());
    }
}
