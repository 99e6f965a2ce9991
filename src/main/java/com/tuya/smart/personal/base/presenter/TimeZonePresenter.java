/*
 * Presenter for the time-zone picker: requests go to TimeZoneModel, which reports back through the
 * base presenter's mHandler, and handleMessage turns those Messages into view updates.
 */
package com.tuya.smart.personal.base.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.personal.base.model.ITimeZoneInter;
import com.tuya.smart.personal.base.model.TimeZoneModel;

public class TimeZonePresenter extends BasePresenter {

    public Context mContext;

    public ITimeZoneInter.ITimeZoneView iView;

    public ITimeZoneInter.ITimeZoneModel iModel;

    public TimeZonePresenter(Context context, ITimeZoneInter.ITimeZoneView timeZoneView) {
        mContext = context;
        iView = timeZoneView;
        iModel = new TimeZoneModel(context, mHandler);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Codes 1 and 3 carry a Result whose error is shown. Code 4 hands the model's current
        // timezone to the view, and code 2 hands it the timezone list. Every code also reaches the
        // base handler.
        switch (msg.what) {
            case 1:
            case 3:
                Result result = (Result) msg.obj;
                NetworkErrorHandler.showErrorTip(mContext, result.errorCode, result.error);
                break;
            case 4:
                iView.updateTimeZoneSuccess(iModel.getTimezone());
                break;
            case 2:
                iView.updateItemList(iModel.getTimeZoneList());
                break;
        }

        return super.handleMessage(msg);
    }

    public void requestTimeZone() {
        iModel.requestTimeZoneData();
    }

    public void updateTimeZone(String timezone) {
        iModel.updateTimeZone(timezone);
    }
}
