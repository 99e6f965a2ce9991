package com.tuya.smart.ipc.panelmore.business;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.camera.uiview.bean.ThirdControlBean;
import com.tuya.smart.panel.usecase.panelmore.bean.ShareInfoBean;

import java.util.ArrayList;

/**
 * The camera settings list's cloud requests.
 */
public class PanelMoreBusiness extends Business {

    private static TuyaApiParams params(String api, String version) {
        TuyaApiParams params = new TuyaApiParams(api, version);
        params.setSessionRequire(true);
        return params;
    }

    /** The device guide page (a web address) of a product. */
    public void getDeviceGuide(String productId, ResultListener<String> listener) {
        TuyaApiParams params = params("tuya.m.device.guide.get", "1.0");
        params.putPostData("productId", productId);
        asyncRequest(params, String.class, listener);
    }

    /** The third-party platforms that can control devices. */
    public void queryThirdControlList(ResultListener<ArrayList<ThirdControlBean>> listener) {
        asyncArrayList(params("tuya.m.app.third.party.info", "2.0"), ThirdControlBean.class, listener);
    }

    /** Who shared the device with the user. */
    public void getShareDevFromInfo(String devId, ResultListener<ShareInfoBean> listener) {
        TuyaApiParams params = params("tuya.m.device.share.info", "1.0");
        params.putPostData("devId", devId);
        asyncRequest(params, ShareInfoBean.class, listener);
    }

    /** Gives a shared device back. */
    public void removeShareDev(String devId, ResultListener<Boolean> listener) {
        TuyaApiParams params = params("tuya.m.device.share.receive.remove", "1.0");
        params.putPostData("devId", devId);
        asyncRequestBoolean(params, listener);
    }

    /** Whether a 4G camera's data plan froze it ("status": "FREEZE"). */
    public void getDeviceFreeze(String devId, ResultListener<JSONObject> listener) {
        TuyaApiParams params = params("tuya.m.ipc.device.freeze.status", "1.0");
        params.putPostData("devId", devId);
        asyncRequest(params, JSONObject.class, listener);
    }
}
