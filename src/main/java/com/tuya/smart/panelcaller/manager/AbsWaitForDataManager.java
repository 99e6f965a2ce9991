package com.tuya.smart.panelcaller.manager;

import android.app.Activity;

/**
 * Waits until the data of a device or group (id I, data D) is known, then opens its panel.
 */
public abstract class AbsWaitForDataManager<I, D> {
    public I mId;
    public D mDesData;

    public AbsWaitForDataManager(I id) {
        mId = id;
    }

    public abstract void goPanel(Activity activity);

    public abstract boolean isDataExist();
}
