/*
 * Sends the two community list requests used by the condition page. Both require a session, post
 * only `spaceId`, and differ only in the API name and the bean class each array element is parsed
 * into. Results arrive asynchronously at the given listener.
 */
package com.tuya.smart.scene.condition.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.scene.condition.bean.ConditionHomeSceneCarBean;
import com.tuya.smart.scene.condition.bean.ConditionHomeScenePersonalBean;

import java.util.ArrayList;

public class ConditionHomeSceneBusiness extends Business {
    public void getCommunityCarList(String spaceId, ResultListener<ArrayList<ConditionHomeSceneCarBean>> listener){
        TuyaApiParams params = new ApiParams("coli.community.m.car.list", "1.0");
        params.setSessionRequire(true);
        params.putPostData("spaceId", spaceId);
        // `asyncArrayList` parses the response into a list of `ConditionHomeSceneCarBean` and
        // delivers it to `listener`.
        asyncArrayList(params,ConditionHomeSceneCarBean.class,listener);
    }
    public void getCommunityFaceList(String spaceId, ResultListener<ArrayList<ConditionHomeScenePersonalBean>> listener){
        TuyaApiParams params = new ApiParams("coli.community.m.face.list", "1.0");
        params.setSessionRequire(true);
        params.putPostData("spaceId", spaceId);
        // The same flow as the car request, but each element is parsed as
        // `ConditionHomeScenePersonalBean`.
        asyncArrayList(params,ConditionHomeScenePersonalBean.class,listener);
    }
}
