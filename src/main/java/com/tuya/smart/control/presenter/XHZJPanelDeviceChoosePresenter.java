/*
 * Loads a home's devices and rooms so the user can pick devices. The constructor reads the
 * already-selected device ids and the current devId from the launching Intent and hands both to
 * the model. getDevList starts the request, and the reply arrives in handleMessage as a Map. On
 * success the devices are sorted newest first and sent to the view together with the rooms. On
 * failure only the error text is forwarded.
 */
package com.tuya.smart.control.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.control.bean.PanelDeviceBean;
import com.tuya.smart.control.model.XHZJPanelDevicesChooseModel;
import com.tuya.smart.control.view.IPanelDevicesChooseView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class XHZJPanelDeviceChoosePresenter extends BasePresenter {

    public IPanelDevicesChooseView mView;
    public XHZJPanelDevicesChooseModel mModel;

    public XHZJPanelDeviceChoosePresenter(Context context, IPanelDevicesChooseView view, Intent intent) {
        this.mView = view;
        // The extra key is spelled exactly as the caller writes it. If the extra is missing, null
        // is passed on to the model unchanged.
        ArrayList<String> list = (ArrayList<String>) intent.getSerializableExtra("seletedDevIds");
        String devId = intent.getStringExtra("devId");
        mModel = new XHZJPanelDevicesChooseModel(context, devId, mHandler);
        mModel.setSeletedDevId(list);
    }

    public void getDevList(long homeId) {
        mModel.getDevList(homeId);
    }

    @Override
    public void onDestroy() {
        // The model is torn down before the base presenter releases its own resources.
        mModel.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case XHZJPanelDevicesChooseModel.WHAT_PANEL_DEV_LIST_SUC:
                Map map = (Map) ((Result) msg.obj).getObj();
                // The success Map must hold both "rooms" and "devices". A null devices list would
                // make Collections.sort throw.
                List rooms = (List) map.get("rooms");
                List<PanelDeviceBean> devices = (List<PanelDeviceBean>) map.get("devices");
                // newest devices first
                Collections.sort(devices, new Comparator<PanelDeviceBean>() {
                    @Override
                    public int compare(PanelDeviceBean o1, PanelDeviceBean o2) {
                        // Reversing the arguments gives a descending order, so times 200 and 100
                        // sort as 200, 100. Long.compare also avoids the overflow that subtracting
                        // two longs could cause.
                        return Long.compare(o2.getTime(), o1.getTime());
                    }
                });
                mView.updateData(rooms, devices);
                break;
            case XHZJPanelDevicesChooseModel.WHAT_PANEL_DEV_LIST_FAIL:
                Result result = (Result) msg.obj;
                // Only the error string reaches the view; the error code is dropped.
                mView.getDataFail(result.error);
                break;
        }
        return super.handleMessage(msg);
    }
}
