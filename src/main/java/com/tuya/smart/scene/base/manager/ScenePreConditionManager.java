/*
 * Keeps the one precondition of the scene currently being edited. Both the update and the create
 * call replace the bean's whole precondition list with a fresh one-element list, and both act only
 * when the edit bean held by SceneDataModelManager exists and has the given scene id. Create fills
 * that element with the default from getDefaultPreCondition.
 */
package com.tuya.smart.scene.base.manager;

import android.text.TextUtils;

import com.tuya.smart.home.sdk.bean.scene.PreCondition;
import com.tuya.smart.home.sdk.bean.scene.PreConditionExpr;
import com.tuya.smart.scene.base.bean.SmartSceneBean;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * description：预约条件操作管理器
 */
public class ScenePreConditionManager {

    /**
     * Lazy holder: the instance is built the first time getInstance loads this nested class.
     */
    public static class SingleInstance {
        public static final ScenePreConditionManager INSTANCE = new ScenePreConditionManager();
    }

    public static ScenePreConditionManager getInstance() {
        return SingleInstance.INSTANCE;
    }


    /**
     * 获取预约条件的默认值
     */
    public PreCondition getDefaultPreCondition() {
        // The default is a time-window check covering the full day from 00:00 to 23:59, with seven
        // "1" characters as the loop string, an empty city and the device's current default time
        // zone id.
        PreCondition preCondition = new PreCondition();
        PreConditionExpr expr = new PreConditionExpr();
        expr.setCityName("");
        expr.setCityId("");
        expr.setStart("00:00");
        expr.setEnd("23:59");
        expr.setLoops("1111111");
        expr.setTimeInterval("allDay");
        //默认是按照时间段进行预约
        preCondition.setCondType("timeCheck");
        expr.setTimeZoneId(TimeZone.getDefault().getID());
        preCondition.setExpr(expr);
        return preCondition;
    }

    public void scenePreConditionUpdate(String sceneId, PreCondition preCondition) {
        SmartSceneBean sceneBean = SceneDataModelManager.getInstance().getCurEditSmartSceneBean();
        // Any preconditions already on the bean are dropped, not merged; a mismatched or missing
        // edit scene leaves everything untouched.
        if (sceneBean != null && TextUtils.equals(sceneBean.getId(), sceneId)) {
            List<PreCondition> preConditionList = new ArrayList<>();
            preConditionList.add(preCondition);
            sceneBean.setPreConditions(preConditionList);
        }
    }

    public List<PreCondition> scenePreCondtionCreate(String sceneId) {
        SmartSceneBean sceneBean = SceneDataModelManager.getInstance().getCurEditSmartSceneBean();
        if (sceneBean != null && TextUtils.equals(sceneBean.getId(), sceneId)) {
            PreCondition preCondition = getDefaultPreCondition();
            List<PreCondition> preConditionList = new ArrayList<>();
            preConditionList.add(preCondition);
            sceneBean.setPreConditions(preConditionList);
            return preConditionList;
        }
        // Null signals that no scene with this id is being edited.
        return null;
    }

}
