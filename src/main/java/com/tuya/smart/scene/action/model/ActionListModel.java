/*
 * Loads the functions of one device or one group through FusionWrapManager, converts them with
 * OperatorGenerateDataManager into wrappers cached in mDataList, and then sends 1201 to the
 * handler or reports 1202 through resultError. The isGroup flag fixed at construction picks the
 * path: requestActionList acts only when it is false and requestGroupActionList only when it is
 * true. After 1201, callers read the cache whole or by id and can change a wrapper's chosen key in
 * place.
 */
package com.tuya.smart.scene.action.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.bean.scene.FunctionListBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.base.bean.FunctionListBeanWrapper;
import com.tuya.smart.scene.base.business.SceneBusiness;
import com.tuya.smart.scene.base.manager.OperatorGenerateDataManager;
import com.tuya.smart.xhzj.scene.util.FusionWrapManager;
import com.syteno.stencil.bean.ActionBeanWrapper;

import java.util.ArrayList;
import java.util.List;

public class ActionListModel extends BaseModel implements IActionListModel {

    public static final int FUNCTION_TYPE_COMMON = 0;
    public static final int FUNCTION_TYPE_LIGHT = 1;

    public static final String LIGHT_BRIGHT = "bright";
    public static final String LIGHT_TEMP = "light_temp";
    public static final String LIGHT_COLOR_NEW = "color2";
    public static final String LIGHT_COLOR_OLD = "color1";

    public SceneBusiness mBusiness = new SceneBusiness();

    /**
     * Each successful load clears this list and refills it.
     */
    public List<FunctionListBeanWrapper> mDataList = new ArrayList<>();

    // true: 请求群组的动作列表; false: 请求设备的动作列表
    public boolean isGroup;

    public ActionListModel(Context context, SafeHandler handler, boolean isGroup){
        super(context, handler);
        this.isGroup = isGroup;
    }

    @Override
    public List<ActionBeanWrapper> getActionBeanWrapper(int functionType) {
        List<ActionBeanWrapper> list = new ArrayList<>();
        for (ActionBeanWrapper data : mDataList) {
            if (functionType == data.getId()) {
                list.add(data);
            }
        }
        return list;
    }

    @Override
    public List<ActionBeanWrapper> getActionList() {
        List<ActionBeanWrapper> list = new ArrayList<>();
        // A new list, so callers can add or remove items without touching the cache, but the
        // wrapper objects are shared.
        list.addAll(mDataList);
        return list;
    }

    @Override
    public void onDestroy() {
        mBusiness.onDestroy();
    }


    @Override
    public void requestActionList(String devId, SceneTask sceneTask) {
        // TextUtils treats null as empty too. The call then ends with no request and no handler
        // message, so a caller waiting for 1201 or 1202 gets neither.
        if (TextUtils.isEmpty(devId)) {
            return;
        }
        // In group mode this call does nothing at all.
        if (!isGroup) {
            FusionWrapManager.getInstance().getDevActionList(devId, new ITuyaResultCallback<List<FunctionListBean>>() {
                @Override
                public void onError(String errorCode, String errorMessage) {
                    // A failure is reported under 1202, with the server's error code and message.
                    resultError(1202, errorCode, errorMessage);
                }

                @Override
                public void onSuccess(List<FunctionListBean> result) {
                    // Clearing first keeps wrappers from an earlier load out of the new result.
                    mDataList.clear();
                    List<SceneTask> tempTasks = new ArrayList<>();
                    // A task being edited is passed on in a one-element list. Without one, the
                    // plain conversion is used.
                    if (sceneTask != null) {
                        tempTasks.add(sceneTask);
                        mDataList.addAll(OperatorGenerateDataManager.changeFunctionBean(result, tempTasks));
                    } else {
                        mDataList.addAll(OperatorGenerateDataManager.changeFunctionBean(result));
                    }
                    // Sent only after mDataList is filled, so the handler can read the cache at
                    // once.
                    mHandler.sendEmptyMessage(1201);
                }
            });

        }
    }

    @Override
    public void requestGroupActionList(long groupId, SceneTask sceneTask) {
        // Group id 0 is ignored without any message, just as an empty device id is.
        if(groupId == 0) return;
        // The success and failure paths match the device case and send the same 1201 and 1202
        // codes.
        if (isGroup) {

            FusionWrapManager.getInstance().getGroupActionList(groupId, new ITuyaResultCallback<List<FunctionListBean>>() {
                @Override
                public void onError(String errorCode, String errorMessage) {
                    resultError(1202, errorCode, errorMessage);
                }

                @Override
                public void onSuccess(List<FunctionListBean> result) {
                    mDataList.clear();
                    List<SceneTask> tempTasks = new ArrayList<>();
                    if (sceneTask != null) {
                        tempTasks.add(sceneTask);
                        mDataList.addAll(OperatorGenerateDataManager.changeFunctionBean(result, tempTasks));
                    } else {
                        mDataList.addAll(OperatorGenerateDataManager.changeFunctionBean(result));
                    }
                    mHandler.sendEmptyMessage(1201);
                }
            });

        }


    }

    @Override
    public boolean updateActionWrapper(ActionBeanWrapper change) {
        for (ActionBeanWrapper data : mDataList) {
            if (change.getId() == data.getId()) {
                data.setChooseKey(change.getChooseKey());
                return true;
            }
        }
        return false;
    }
}
