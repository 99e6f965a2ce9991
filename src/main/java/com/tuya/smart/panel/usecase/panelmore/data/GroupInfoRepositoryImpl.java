package com.tuya.smart.panel.usecase.panelmore.data;

import android.content.Context;
import android.net.Uri;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.panel.usecase.panelmore.business.PanelMoreBusiness;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

import java.io.File;

/**
 * A group's icon on the cloud (tuya.m.device.group.icon.update): the picture's address.
 */
public class GroupInfoRepositoryImpl {
    public final Context mContext;
    public final PanelMoreBusiness mBusiness = new PanelMoreBusiness();

    public GroupInfoRepositoryImpl(Context context) {
        mContext = context;
    }

    public void uploadGroupImg(long groupId, File image, final ITuyaDataCallback<String> callback) {
        final String icon = Uri.fromFile(image).toString();
        mBusiness.uploadGroupImg(groupId, icon, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse response, String result, String apiName) {
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, String result, String apiName) {
                callback.onSuccess(icon);
            }
        });
    }
}
