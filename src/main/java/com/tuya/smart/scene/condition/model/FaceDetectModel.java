/*
 * Requests the face person group list via SceneBusiness and hands it unchanged to the handler.
 * Success posts 4369, and failure posts 4370 with the error code and message. onDestroy releases
 * the SceneBusiness instance when one exists.
 */
package com.tuya.smart.scene.condition.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.scene.base.bean.FacePersonGroupBean;
import com.tuya.smart.scene.base.business.SceneBusiness;

import java.util.ArrayList;

public class FaceDetectModel extends BaseModel implements IFaceDetectModel {
    public SceneBusiness mSceneBusiness;

    public FaceDetectModel(Context context, SafeHandler handler) {
        super(context, handler);
        mSceneBusiness = new SceneBusiness();
    }

    @Override
    public void getFaceList() {
        mSceneBusiness.getFacePersonGroupList(
                new Business.ResultListener<ArrayList<FacePersonGroupBean>>() {

                    @Override
                    public void onFailure(BusinessResponse bizResponse, ArrayList<FacePersonGroupBean> arrayList, String ggg) {
                        resultError(4370, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, ArrayList<FacePersonGroupBean> arrayList, String ggg) {
                        // The list is forwarded exactly as received, without filtering or null
                        // checks, so listeners get a null or empty list as is.
                        resultSuccess(4369, arrayList);
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Guards the release so onDestroy is harmless when no business object is held.
        if (mSceneBusiness != null) {
            mSceneBusiness.onDestroy();
        }
    }


}
