package com.tuya.iotfusion.sdk.homelib.bean;

import com.tuya.smart.home.sdk.api.ITuyaHomeChangeListener;

/**
 * Implementers must also handle every ITuyaHomeChangeListener callback, plus this detailed removal
 * callback.
 */
public interface IFusionHomeDelDetailListener extends ITuyaHomeChangeListener {

    /**
     * will get this callback if the home has been removed
     *
     * @param homeId   home ID
     * @param isShared the invited user is isShared(named home member)
     * @param isRemove true:remove, false:dismiss
     * @param reason   远程删除的原因
     */
    public void onHomeRemovedDetail(long homeId, boolean isShared, boolean isRemove, String reason);
}
