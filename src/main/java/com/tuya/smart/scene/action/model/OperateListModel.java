/*
 * Loads scene condition and action lists from the fusion and home SDKs and reshapes them for
 * selection screens, reporting each outcome through resultSuccess or resultError with a fixed code
 * per request kind: 40001/40002 for conditions and 30001/30002 for actions. The home-wide
 * getConditionList first settles the temperature and wind-speed units on the cached condition,
 * then asks for every condition of the home and hands the reply to getConditionListWrapList. That
 * method picks the single returned condition that matches one of the cached condition's stored
 * expressions. The device overload, and the device and group action requests, pass their replies
 * to ConditionUtil or OperatorGenerateDataManager instead. All requests are asynchronous, so
 * results arrive whenever the SDK calls back.
 */
package com.tuya.smart.scene.action.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.iotfusion.api.scene.bean.FusionConditionListBean;
import com.tuya.iotfusion.fusion.sdk.bean.FusionTaskListBean;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.FunctionListBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.bean.scene.condition.property.EnumProperty;
import com.tuya.smart.home.sdk.bean.scene.condition.property.IProperty;
import com.tuya.smart.home.sdk.bean.scene.condition.property.ValueProperty;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.scene.base.manager.OperatorGenerateDataManager;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.biz.api.R;
import com.tuya.smart.scene.util.ConditionUtil;
import com.tuya.smart.xhzj.scene.util.FusionWrapManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.TempUnitHelper;

public class OperateListModel extends BaseModel implements IOperateListModel {

    public OperateListModel(Context context, SafeHandler mHandler) {
        super(context, mHandler);
    }

    @Override
    public void getConditionList(final SceneCondition mTaskDataCache) {
        ConditionExtraInfoBean extraInfo = mTaskDataCache.getExtraInfo();
        // Starts empty so that a missing or empty unit falls back to "m/s" when the request is
        // built below.
        String windSpeedUnit = "";
        String tempUnit;
        if (extraInfo != null && !TextUtils.isEmpty(extraInfo.getWindSpeedUnit()) ) {
            windSpeedUnit = extraInfo.getWindSpeedUnit() ;
        }
        // Only null triggers the default here, so an empty temperature unit is kept as it is,
        // unlike the wind-speed unit, which is checked with isEmpty.
        if (extraInfo != null && extraInfo.getTempUnit() != null) {
            tempUnit = extraInfo.getTempUnit();
        } else {
            tempUnit = TempUnitHelper.DEFAULT_TEMP_UNIT;
            // The cached condition is given a non-null extra info holding the unit.
            // getConditionListWrapList later reads the city name and temperature unit from this
            // object without a null check, so removing this would break the list-match path.
            if (extraInfo == null) {
                extraInfo = new ConditionExtraInfoBean();
            }
            extraInfo.setTempUnit(tempUnit);
            mTaskDataCache.setExtraInfo(extraInfo);
        }
        // The Fahrenheit flag is true only when tempUnit equals TempUnitHelper.FAHRENHEIT_UNIT
        // exactly.
        FusionWrapManager.getInstance().getAllConditionList(SceneUtil.getHomeId(),
            TextUtils.equals(TempUnitHelper.FAHRENHEIT_UNIT,tempUnit),
            TextUtils.isEmpty(windSpeedUnit) ? "m/s" : windSpeedUnit,
            new ITuyaResultCallback<List<FusionConditionListBean>>() {
                @Override
                public void onError(String errorCode, String errorMessage) {
                    resultError(40002, errorCode, errorMessage);
                }

                @Override
                public void onSuccess(List<FusionConditionListBean> mConditionBeanList) {
                    // The wrapper is null when no returned condition matches the cached
                    // expressions, and it is still reported as success 40001.
                    ConditionBeanWrapper wrapper = getConditionListWrapList(mConditionBeanList, mTaskDataCache);
                    resultSuccess(40001, wrapper);

                }
            }
        );
    }

    @Override
    public void requestActionListWithChooseData(String actioId, final SceneTask task) {
        // Builds the action list for one device from its function list and the given task, and
        // reports it as 30001.
        FusionWrapManager.getInstance().getDevActionList(actioId,
            new ITuyaResultCallback<List<FunctionListBean>>() {
                @Override
                public void onError(String errorCode, String errorMessage) {
                    resultError(30002, errorCode, errorMessage);

                }

                @Override
                public void onSuccess(List<FunctionListBean> mFunctionList) {
                    resultSuccess(30001, OperatorGenerateDataManager.changeFunctionBeanByTask(mFunctionList, task));
                }
            }
        );
    }

    @Override
    public void requestActionListWithChooseDataByGroup(String groupId, final SceneTask task) {
        // Uses the same 30001/30002 codes as the device variant, so a receiver cannot tell from
        // the code whether the list came from a group or a device.
        TuyaHomeSdk.getSceneManagerInstance().getDeviceTaskFunctionListByGoup(groupId,new ITuyaResultCallback<List<FunctionListBean>>() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(30002, errorCode, errorMessage);
            }

            @Override
            public void onSuccess(List<FunctionListBean> mFunctionList) {
                resultSuccess(30001, OperatorGenerateDataManager.changeFunctionBeanByTask(mFunctionList, task));
            }
        });

    }

    @Override
    public void getConditionList(final SceneCondition mTaskDataCache, final String mDevEntityId) {
        // When the fusion data instance has no bean for this id, no request is made and neither a
        // success nor an error is reported.
        if (FusionSdk.getDataInstance().getDeviceBean(mDevEntityId) != null) {
            FusionWrapManager.getInstance().getDevConditionList(mDevEntityId,
                new ITuyaResultCallback<List<FusionTaskListBean>>() {
                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        resultError(40002, errorCode, errorMessage);
                    }

                    @Override
                    public void onSuccess(List<FusionTaskListBean> mConditionBeanList) {
                        // A null list becomes error 40002 with the string code "40001" and the
                        // no-data message. An empty list is passed on to the conversion.
                        if (mConditionBeanList == null) {
                            resultError(40002, "40001", mContext.getString(R.string.ty_no_data));
                            return;
                        }
                        ConditionBeanWrapper wrapper = ConditionUtil.taskTransConditionBeanWrapper(mConditionBeanList, mTaskDataCache, mDevEntityId);
                        resultSuccess(40001, wrapper);
                    }
                }
            );
        }
    }

    /**
     * Returns the wrapper for the first pair of returned condition and cached expression that
     * matches, or null when the list is null or nothing matches. The cached condition's getExpr
     * must be non-null, and on the list path its extra info must be non-null. An expression is
     * either a list [key, operator, value] or a JSON object for sunrise/sunset. For example,
     * ["$temp", ">", 25] matches a condition whose type is "temp", giving operator ">" and chosen
     * key 25.
     */
    public static ConditionBeanWrapper getConditionListWrapList(List<FusionConditionListBean> list, SceneCondition mTempTaskDataCache ) {
        ConditionBeanWrapper conditionBeanWrapper = null;
        SchemaBean schemaBean;
        if (list != null) {
            for (FusionConditionListBean conditionBean : list) {
                // The breaks inside this loop leave only the inner loop, and the check after it
                // stops the outer loop.
                for (Object expr : mTempTaskDataCache.getExpr()) {
                    // A fresh wrapper is made for each expression and is discarded unless that
                    // expression matches.
                    ConditionBeanWrapper mWrapper = new ConditionBeanWrapper();
                    if (expr instanceof List<?>) {
                        List expr1 = (List) expr;
                        // All "$" characters are removed before the key is compared with the
                        // condition type, so "$temp" compares as "temp".
                        String chooseKey = String.valueOf(expr1.get(0)).replace("$", "");
                        if (TextUtils.equals(String.valueOf(conditionBean.getType()), chooseKey)) {
                            mWrapper.setEntityId(mTempTaskDataCache.getEntityId());
                            mWrapper.setEntityName(mTempTaskDataCache.getEntityName());
                            mWrapper.setChoosedOperator(String.valueOf(expr1.get(1)));
                            mWrapper.setChooseKey(expr1.get(2));
                            ConditionExtraInfoBean extraInfo = mWrapper.getExtraInfo();
                            if (extraInfo == null) {
                                extraInfo = new ConditionExtraInfoBean();
                            }
                            extraInfo.setCityName(mTempTaskDataCache.getExtraInfo().getCityName());
                            extraInfo.setTempUnit(mTempTaskDataCache.getExtraInfo().getTempUnit());
                            mWrapper.setExtraInfo(extraInfo);
                            String property = "";
                            // Defaults to "enum". It becomes "value" for a ValueProperty and an
                            // empty string for any other property type, and in those two cases the
                            // range lists stay empty.
                            String type = "enum";
                            IProperty task = conditionBean.getProperty();
                            schemaBean = new SchemaBean();
                            List<Object> keyList = new ArrayList<>();
                            List valueList = new ArrayList<>();
                            // For value properties only the serialized property is stored as the
                            // schema and action detail, and no range keys or values are collected.
                            if(task instanceof ValueProperty){
                                property = JSON.toJSONString((ValueProperty)task);
                                schemaBean.setProperty(property);
                                schemaBean.setCode(conditionBean.getType());
                                schemaBean.setName(conditionBean.getName());
                                mWrapper.setSchema(schemaBean);
                                type = "value";
                            } else if(task instanceof EnumProperty){
                                EnumProperty enumProperty = (EnumProperty)task;
                                property =JSON.toJSONString(enumProperty);
                                schemaBean.setProperty(property);
                                schemaBean.setCode(conditionBean.getType());
                                schemaBean.setName(conditionBean.getName());
                                mWrapper.setSchema(schemaBean);
                                // Keys and values are appended in the same pass, so
                                // rangeKeys.get(i) pairs with rangeValues.get(i) in the enum map's
                                // iteration order.
                                for (Map.Entry jsonObject:enumProperty.getEnums().entrySet()) {
                                    keyList.add(jsonObject.getKey());
                                    valueList.add(jsonObject.getValue());
                                }
                            } else {
                                type = "";
                            }
                            // The condition type becomes the sub-id, the same string that was
                            // compared with the expression key above.
                            mWrapper.setEntitySubId(conditionBean.getType());
                            mWrapper.setEntityType(conditionBean.getEntityType());
                            mWrapper.setName(conditionBean.getEntityName());
                            mWrapper.setType(type);
                            mWrapper.setActDetail(property);
                            mWrapper.setRangeKeys(keyList);
                            mWrapper.setRangeValues(valueList);
                            mWrapper.setIconUrl(mTempTaskDataCache.getIconUrl());
                            mWrapper.setId(conditionBean.getId());
                            mWrapper.setOperators(conditionBean.getOperators());
                            conditionBeanWrapper = mWrapper;
                            break;
                        }
                    } else if(expr instanceof JSONObject){
                        // Sunrise/sunset conditions are stored as a JSON object instead of a list
                        if (TextUtils.equals(String.valueOf(conditionBean.getType()), "sunsetrise")) {
                            JSONObject expr1 = (JSONObject) expr;
                            // The minutes are stored under the key named by "type". For example,
                            // {"type":"sunrise","cityId":"c1","sunrise":30} gives chosen key
                            // "sunrise" and 30 minutes. The casts throw if these values are stored
                            // with other Java types.
                            String chooseKey = (String) expr1.get("type");
                            String cityId = (String) expr1.get("cityId");
                            Integer minutes = (Integer)expr1.get(chooseKey);

                            // The entity id comes from the expression's city id, not from the
                            // cached condition's entity id as on the list path.
                            mWrapper.setEntityId(cityId);
                            mWrapper.setEntityName(mTempTaskDataCache.getEntityName());
                            // The operator is fixed at "==" because the object form carries no
                            // operator of its own.
                            mWrapper.setChoosedOperator("==");
                            mWrapper.setChooseKey(chooseKey);
                            // An absent minute offset is stored as 0.
                            mWrapper.setMinutes(minutes == null ? 0 : minutes);
                            String property = "";
                            String type = "enum";
                            IProperty task = conditionBean.getProperty();
                            schemaBean = new SchemaBean();
                            List<Object> keyList = new ArrayList<>();
                            List valueList = new ArrayList<>();
                            // Only enum properties fill the schema and ranges here. A value
                            // property gets the same empty-type result as any other type.
                            if(task instanceof EnumProperty){
                                EnumProperty enumProperty = (EnumProperty)task;
                                property =JSON.toJSONString(enumProperty);
                                schemaBean.setProperty(property);
                                schemaBean.setCode(conditionBean.getType());
                                schemaBean.setName(conditionBean.getName());
                                mWrapper.setSchema(schemaBean);
                                for (Map.Entry jsonObject:enumProperty.getEnums().entrySet()) {
                                    keyList.add(jsonObject.getKey());
                                    valueList.add(jsonObject.getValue());
                                }
                            } else {
                                type = "";
                            }
                            mWrapper.setEntitySubId(conditionBean.getType());
                            // The entity type is fixed at 16 here rather than taken from the
                            // returned condition.
                            mWrapper.setEntityType(16);
                            mWrapper.setName(conditionBean.getEntityName());
                            mWrapper.setType(type);
                            mWrapper.setActDetail(property);
                            mWrapper.setRangeKeys(keyList);
                            mWrapper.setRangeValues(valueList);
                            mWrapper.setIconUrl(mTempTaskDataCache.getIconUrl());
                            mWrapper.setId(conditionBean.getId());
                            mWrapper.setOperators(conditionBean.getOperators());
                            conditionBeanWrapper = mWrapper;
                            break;
                        }
                    }
                }
                // Stops at the first returned condition that produced a match, so later conditions
                // are never examined.
                if (conditionBeanWrapper != null) {
                    break;
                }
            }
        }
        return conditionBeanWrapper;
    }

    /**
     * Holds no resources of its own, so there is nothing to release.
     */
    @Override
    public void onDestroy() {
    }
}
