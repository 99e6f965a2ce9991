/*
 * Fetches the default scene background strings from FusionWrapManager and reports them to the
 * handler given at construction. On success it posts the list as message 1. On failure it posts
 * message 2 with the error code and message. Presenters sharing that handler tell the outcomes
 * apart by these what codes.
 */
package com.tuya.smart.scene.edit.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.xhzj.scene.util.FusionWrapManager;

import java.util.ArrayList;

public class CoverSettingModel extends BaseModel implements ICoverSettingModel {
    public static final int WHAT_GET_DEFAULT_BG_SUC = 1;
    public static final int WHAT_GET_DEFAULT_BG_FAIL = 2;

    public CoverSettingModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void getDefaultBg() {
        ITuyaResultCallback<ArrayList<String>> callback = new ITuyaResultCallback<ArrayList<String>>() {
            @Override
            public void onSuccess(ArrayList<String> result) {
                resultSuccess(WHAT_GET_DEFAULT_BG_SUC, result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_GET_DEFAULT_BG_FAIL, errorCode, errorMessage);
            }
        };

        // The request is asynchronous, so the method returns at once and the result arrives later
        // through the callback.
        FusionWrapManager.getInstance().getSceneBgs(callback);
    }

    @Override
    public void onDestroy() {

    }
}
