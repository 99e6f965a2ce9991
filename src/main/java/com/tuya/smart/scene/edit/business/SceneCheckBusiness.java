/*
 * Sends two scene API requests that both require a logged-in session, using the Business base
 * class. One posts a JSON list of device data points and gets a list of checked entries back. The
 * other posts a scene id and gets a boolean back. Both answer asynchronously through the listener
 * they are given.
 */
package com.tuya.smart.scene.edit.business;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.scene.edit.bean.SceneActionCheckBean;
import com.ralranor.zhcommon.bean.ZhApiParams;

import java.util.ArrayList;

public class SceneCheckBusiness extends Business {


    public SceneCheckBusiness() {
    }


    public void checkSceneAction(ArrayList<SceneActionCheckBean> resultBean, ResultListener<ArrayList<SceneActionCheckBean>> resultListener) {
        TuyaApiParams apiParams = new ZhApiParams("scene.m.dp.verify", "1.0");
        apiParams.setSessionRequire(true);
        // fastjson serializes the public fields, so the list goes out as one JSON array string
        // under devDps.
        apiParams.putPostData("devDps", JSON.toJSONString(resultBean));
        asyncArrayList(apiParams, SceneActionCheckBean.class, resultListener);
    }

    public void checkSceneDelete(String sceneId, ResultListener<Boolean> resultListener) {
        TuyaApiParams apiParams = new ZhApiParams("scene.m.check.delete", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("sceneId", sceneId);
        asyncRequest(apiParams, Boolean.class, resultListener);
    }

}
