/*
 * Gathers the user's choice from the condition list model into a SceneConditionTemp for subclasses
 * to turn into a scene condition, and owns the lifetime of that model. getConditionData walks
 * every wrapper the model holds and builds the template from those with a chosen key. The
 * sunrise/sunset case builds a city map expression itself, while device data points rely on
 * OperatorGenerateDataManager for the extra info, display text and expression.
 */
package com.tuya.smart.scene.condition.presenter;

import android.app.Activity;

import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.scene.base.manager.OperatorGenerateDataManager;
import com.tuya.smart.scene.condition.model.ConditionListModel;
import com.tuya.smart.scene.condition.model.IConditionListModel;
import com.tuya.smart.scene.condition.view.IConditionListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ConditionListPresenter extends DevConditionListPresenter {

    public ConditionListPresenter(Activity activity, IConditionListView iConditionListView) {
        super(activity, iConditionListView);
    }

    @Override
    public SceneConditionTemp getConditionData() {
        // Stays true until some wrapper has a chosen key; if none has one the method returns null.
        boolean isForceUpdate = true;
        String devId = "";
        String devName = null;
        String title = "";
        String iconUrl = "";
        // Defaults used only if set by a chosen wrapper; otherwise null is returned first.
        int entityType = 3;
        String sceneEntitySubType = null;
        ConditionExtraInfoBean extraInfoBean = new ConditionExtraInfoBean();
        List<Object> expr = new ArrayList<>();

        // When several wrappers have a key, each overwrites the scalar fields so the last wins;
        // the sunrise/sunset case appends to expr, while the device case replaces it outright.
        for (ConditionBeanWrapper conditionBeanWrapper : mModel.getConditionBeanList()) {
            Object value = conditionBeanWrapper.getChooseKey();
            if (value != null) {
                isForceUpdate = false;

                // entity type 16: sunrise/sunset timer
                if (16 == conditionBeanWrapper.getEntityType()) {
                    devId = conditionBeanWrapper.getEntityId();
                    entityType = 16;

                    Map<String, Object> cityData = new HashMap<>();
                    cityData.put("cityId", conditionBeanWrapper.getEntityId());
                    // The map is keyed by the chosen value itself: value "v" with 30 minutes gives
                    // {"cityId": id, "v": 30, "type": "v"}.
                    cityData.put("" + value, conditionBeanWrapper.getMinutes());
                    cityData.put("type", value);

                    expr.add(cityData);
                    title = conditionBeanWrapper.getName() + ":" + conditionBeanWrapper.getShowValue();
                    sceneEntitySubType = "sunsetriseTimer";
                } else {
                    // Looked up in the inherited maps by the wrapper id as a string; an absent id
                    // gives null.
                    Boolean isPercent = mIsPercentMap.get(String.valueOf(conditionBeanWrapper.getId()));
                    Boolean isPercent1 = mIsPercent1Map.get(String.valueOf(conditionBeanWrapper.getId()));
                    sceneEntitySubType = conditionBeanWrapper.getEntitySubId();
                    devId = conditionBeanWrapper.getEntityId();
                    extraInfoBean = OperatorGenerateDataManager.generateExtraInfoBean(conditionBeanWrapper, isPercent,
                            isPercent1, value, sceneEntitySubType);
                    title = conditionBeanWrapper.getName() + ":" + OperatorGenerateDataManager.getChooseValue(conditionBeanWrapper, isPercent, isPercent1);
                    // Passes "$" as the prefix for the data point reference in the generated
                    // expression.
                    expr = OperatorGenerateDataManager.generateDeviceConditionExpr(conditionBeanWrapper, value, "$", sceneEntitySubType);
                    entityType = 3;

                }
                devName = conditionBeanWrapper.getEntityName();
                iconUrl = conditionBeanWrapper.getIconUrl();
            }
        }

        if (isForceUpdate) {
            return null;
        }

        SceneConditionTemp conditionTemp = new SceneConditionTemp();
        conditionTemp.setEntityType(entityType);
        conditionTemp.setEntitySubIds(sceneEntitySubType);
        conditionTemp.setEntityId(devId);
        conditionTemp.setExtraInfo(extraInfoBean);
        conditionTemp.setSubTitleForTaskList(title);
        conditionTemp.setExpr(expr);
        conditionTemp.setEntityName(devName);
        conditionTemp.setIconUrl(iconUrl);
        return conditionTemp;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((ConditionListModel) mModel).onDestroy();
        mModel = null;
    }

    @Override
    public IConditionListModel getModel() {
        // Creates a fresh model wired to mHandler on every call and stores it in mModel, which
        // subclasses cast back to ConditionListModel.
        mModel = new ConditionListModel(mContext, mHandler);
        return  mModel;
    }
}
