/*
 * Looks up the family service once, when Holder first loads, and uses it to give the current home
 * id together with the room id of a device in the current family.
 */
package com.tuya.smart.panel.reactnative.utils;

import android.app.Activity;
import android.util.Pair;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.bean.RoomBean;

public class FamilyManager {
    public AbsFamilyService familyService;

    public static class Holder {
        public static final FamilyManager INSTANCE = new FamilyManager();
    }

    public static FamilyManager getInstance() {
        return Holder.INSTANCE;
    }

    private FamilyManager() {
        familyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
    }

    public Pair<Long, Long> getHomeIdAndRoomId(Activity ctx, String devId) {
        long homeId = 0L;
        long roomId = 0L;
        // Both ids stay 0 when the service is not registered, and roomId stays 0 when the device
        // has no room in the current family.
        if (familyService != null) {
            homeId = familyService.getCurrentHomeId();
            RoomBean roomBean = familyService.getRoomBeanByDevIdFromCurrentFamily(devId);
            if (roomBean != null) {
                roomId = roomBean.getRoomId();
            }
        }
        return new Pair<>(homeId, roomId);
    }
}
