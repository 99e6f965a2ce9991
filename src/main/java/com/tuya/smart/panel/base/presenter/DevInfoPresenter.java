/*
 * Loads a device's details for an info screen and shows them. getData picks the model query by the
 * device's channel. The model answers by posting messages to mHandler, and handleMessage hands the
 * loaded list to the view or shows an error tip. It also copies info text to the clipboard and
 * destroys the model along with the presenter.
 */
package com.tuya.smart.panel.base.presenter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.iotfusion.sdk.bean.FusionDeviceBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.panel.base.model.DevInfoModel;
import com.tuya.smart.panel.base.model.IDevInfoModel;
import com.tuya.smart.panel.base.view.IDevInfoView;

import java.util.ArrayList;

public class DevInfoPresenter extends BasePresenter {
    public static final String TAG = "DevInfoPresenter";
    public Context mContext;
    public final IDevInfoView mView;
    public IDevInfoModel mModel;

    public DevInfoPresenter(Context context, IDevInfoView view) {
        mContext = context;
        mView = view;
        // The model is given this presenter's handler, which is how its results arrive in
        // handleMessage.
        mModel = new DevInfoModel(context, mHandler);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // 2: data loaded, 1: query failed
        switch (msg.what) {
            case 2:
                mView.updateData((ArrayList) ((Result) msg.obj).getObj());
                break;

            case 1:
                NetworkErrorHandler.showErrorTip(mContext, ((Result) msg.obj).getErrorCode(), ((Result) msg.obj).getError());
                break;
        }
        // The base class still sees every message, including codes not handled here.
        return super.handleMessage(msg);
    }

    public void getData() {
        final Activity activity = (Activity) mContext;
        // The device id comes from the launching Activity's "intent_devid" extra. Nothing loads if
        // it is empty, if the device is missing from the fusion data cache, or if its channel is
        // empty.
        String devId = activity.getIntent().getStringExtra("intent_devid");
        if (!TextUtils.isEmpty(devId)) {
            FusionDeviceBean dataBean = FusionSdk.getDataInstance().getDeviceBean(devId);
            if (dataBean != null && !TextUtils.isEmpty(dataBean.getChannel())) {
                // A channel equal to the literal tested here uses getData; any other uses
                // getFusionData.
                if (TextUtils.equals(dataBean.getChannel(), "tuya")) {
                    mModel.getData(devId);
                } else {
                    mModel.getFusionData(devId);
                }
            } else if (dataBean != null) {
                String dataBeanDevMsg = "deviceBean.devId:  " + dataBean.getDevId();
                String nameMsg = "Name:  " + dataBean.getName();
                String channelMsg = "Channel:  " + dataBean.getChannel();
            }

        }
    }

    public void clipDevInfo(String devInfo) {
        ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        //创建一个新的文本clip对象
        ClipData clipData = ClipData.newPlainText("Tuya", devInfo);
        //把clip对象放在剪贴板中
        cmb.setPrimaryClip(clipData);
    }

    @Override
    public void onDestroy() {
        // Presenter cleanup runs first, then the model's.
        super.onDestroy();
        mModel.onDestroy();
    }
}
