package com.tuya.smart.family.business;

import com.tuya.smart.family.event.AddEventModel;
import com.tuya.smart.sdk.TuyaSdk;

/**
 * Tells the app that a home was added, so lists of homes reload.
 */
public class FamilyActionBusiness {
    public void sendAddFamilyEvent() {
        TuyaSdk.getEventBus().post(new AddEventModel());
    }
}
