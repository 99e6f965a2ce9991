/*
 * Wraps VoiceBroadcastBusiness to fetch speech-text strings. The caller's listener is handed
 * straight to the business object instead of being answered through resultSuccess or resultError,
 * and onDestroy releases the business object.
 */
package com.tuya.smart.scene.action.model;

import android.content.Context;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.scene.action.business.VoiceBroadcastBusiness;

import java.util.ArrayList;

public class VoiceBroadcastModel extends BaseModel{

    public VoiceBroadcastBusiness mBusiness;

    public VoiceBroadcastModel(Context context) {
        super(context);
        mBusiness = new VoiceBroadcastBusiness();
    }

    public void querySpeechText(Business.ResultListener<ArrayList<String>> listener) {
        mBusiness.querySpeechText(listener);
    }

    @Override
    public void onDestroy() {
        if (mBusiness != null) {
            mBusiness.onDestroy();
        }
    }
}
