/*
 * Wraps the cloud calls for the security linkage rules of a home: listing, saving and removing
 * rules, and querying the devices that can take part in them. Unlike the other business classes,
 * the API names are written inline, and every request sets session required before it is sent
 * through the inherited async helpers.
 */
package com.tuya.smart.optimus.security.base.sdk.business;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;

import java.util.ArrayList;

public class TuyaSecurityBusiness extends Business {

    public void getSceneList(long gid,ResultListener<ArrayList<SceneBean>> listener){
        ApiParams apiParams = new ApiParams("tuya.m.security.linkage.rule.query", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.setGid(gid);
        asyncArrayList(apiParams, SceneBean.class, listener);
    }

    public void sceneCreate(long gid,SceneBean sceneBean,ResultListener<SceneBean> listener){
        ApiParams apiParams = new ApiParams("tuya.m.security.linkage.rule.save", "1.0");
        // Here the SceneBean object itself is posted, while sceneModify sends it as a fastjson
        // string plus its id, both to the same rule save API.
        apiParams.putPostData("ruleExpr", sceneBean);
        apiParams.setGid(gid);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, SceneBean.class, listener);
    }

    public void sceneDelete(Long gid,String ruleId,ResultListener<Boolean> listener){
        ApiParams apiParams = new ApiParams("tuya.m.security.linkage.rule.remove", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("ruleId", ruleId);
        apiParams.setGid(gid);
        // Uses asyncRequestBoolean, so no result class is given for the reply.
        asyncRequestBoolean(apiParams,listener);
    }

    public void sceneDevQuery(long gid,String categoryType,ResultListener<ArrayList<String>> listener){
        ApiParams apiParams = new ApiParams("tuya.m.security.linkage.dev.list", "2.0");
        apiParams.setSessionRequire(true);
        apiParams.setGid(gid);
        apiParams.putPostData("sourceType", categoryType);
        asyncArrayList(apiParams, String.class, listener);
    }

    public void sceneDevQueryGroup(long gid, ResultListener<JSONObject> listener){
        ApiParams apiParams = new ApiParams("tuya.m.security.linkage.dev.group.list", "2.0");
        apiParams.setSessionRequire(true);
        apiParams.setGid(gid);
        // No result class is passed, so the listener gets the untouched JSONObject.
        asyncRequest(apiParams, listener);
    }

    public void sceneModify(long gid,SceneBean sceneBean, ResultListener<SceneBean> listener){
        ApiParams apiParams = new ApiParams("tuya.m.security.linkage.rule.save", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.setGid(gid);
        // getId is called on sceneBean, so a null bean throws NullPointerException before any
        // request is sent.
        apiParams.putPostData("id", sceneBean.getId());
        apiParams.putPostData("ruleExpr", JSON.toJSONString(sceneBean));
        asyncRequest(apiParams, SceneBean.class, listener);
    }

}
