/*
 * Loads the current home's full scene condition list through FusionWrapManager, passing the home
 * id and whether temperatures are shown in Fahrenheit. Entries with entity type 9 or 11 are
 * removed, and the rest are wrapped as ConditionBeanWrapper objects in the inherited mDataList. A
 * success message then goes to the handler, and failures post the failure code with the error
 * strings. Lookup, update and list access are inherited, so they act on whatever the latest load
 * left in mDataList.
 */
package com.tuya.smart.scene.condition.model;

import android.content.Context;

import com.tuya.iotfusion.api.scene.bean.FusionConditionListBean;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.scene.base.manager.OperatorGenerateDataManager;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.xhzj.scene.util.FusionWrapManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.TempUnitHelper;

public class ConditionListModel extends DevConditionListModel implements IConditionListModel {

    public ConditionListModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    public void getConditionList() {
        FusionWrapManager.getInstance().getAllConditionList(SceneUtil.getHomeId(), TempUnitHelper.isFahrenheit(), new ITuyaResultCallback<List<FusionConditionListBean>>() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(WHAT_GET_CONDITION_ACTION_LIST_FAILURE, errorCode, errorMsg);
            }

            @Override
            public void onSuccess(List<FusionConditionListBean> list) {
                // entity types 9 and 11 are not supported as conditions here
                List<FusionConditionListBean> conditionUnSupportList = new ArrayList<>();
                for (FusionConditionListBean item : list) {
                    if (item.getEntityType() == 9 || item.getEntityType() == 11) {
                        conditionUnSupportList.add(item);
                    }
                }
                // Removal waits until after the loop because removing from the list inside its own
                // for-each would throw ConcurrentModificationException.
                list.removeAll(conditionUnSupportList);

                // The cast assumes the callback delivers an ArrayList; any other List
                // implementation throws ClassCastException here.
                List<ConditionBeanWrapper> conditionBeanList = OperatorGenerateDataManager.getActionContionWrappList((ArrayList<FusionConditionListBean>) list);
                // Clears before appending, so each call replaces the contents of mDataList.
                mDataList.clear();
                mDataList.addAll(conditionBeanList);
                // No payload is sent, so listeners read the results through getConditionBeanList.
                resultSuccess(WHAT_GET_CONDITION_ACTION_LIST_SUCCESS, null);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
