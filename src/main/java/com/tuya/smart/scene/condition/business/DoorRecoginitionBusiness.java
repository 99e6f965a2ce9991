/*
 * Queries the member list of a home through one of two session-required APIs, each returning a
 * list of `DoorMemberBean`. Both take the caller's home id, convert it with `FusionSdk`'s home
 * manager, and post the converted id as `homeId`.
 */
package com.tuya.smart.scene.condition.business;

import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.scene.condition.bean.DoorMemberBean;
import com.ralranor.zhcommon.bean.ZhApiParams;

import java.util.ArrayList;

public class DoorRecoginitionBusiness extends Business {
    public void getMemberList(long tuyaHomeId, ResultListener<ArrayList<DoorMemberBean>> listener){
        TuyaApiParams params = new ZhApiParams("group.m.member.get", "1.0");
        params.setSessionRequire(true);
        // The posted `homeId` is the converted value from `getIotHomeIdByTuyaId`, not the
        // `tuyaHomeId` passed in.
        params.putPostData("homeId", FusionSdk.getHomeManagerInstance().getIotHomeIdByTuyaId(tuyaHomeId));
        asyncArrayList(params,DoorMemberBean.class,listener);
    }
    /**
     * It differs from `getMemberList` only in the API name. The parameters and parsing are the
     * same.
     */
    public void getMemberNewList(long tuyaHomeId, ResultListener<ArrayList<DoorMemberBean>> listener) {
        TuyaApiParams params = new ZhApiParams("home.m.users.query", "1.0");
        params.setSessionRequire(true);
        params.putPostData("homeId", FusionSdk.getHomeManagerInstance().getIotHomeIdByTuyaId(tuyaHomeId));
        asyncArrayList(params, DoorMemberBean.class, listener);
    }
}
