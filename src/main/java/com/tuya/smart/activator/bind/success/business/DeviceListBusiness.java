/*
 * Wraps three session-bound API calls. getDevicesDesignModelList posts device ids with a home id
 * and gets back a list of DeviceDesignModelBean. devicesBindDesignModel posts BindModelBean pairs
 * for the same kind of home id and gets back a BindDesignModelResultBean. getDeviceInfoThirdList
 * posts device ids with a channel and gives no result class.
 */
package com.tuya.smart.activator.bind.success.business;

import com.tuya.smart.activator.bind.success.bean.BindDesignModelResultBean;
import com.tuya.smart.activator.bind.success.bean.BindModelBean;
import com.tuya.smart.activator.bind.success.bean.DeviceDesignModelBean;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.ralranor.zhcommon.bean.ZhApiParams;

import java.util.ArrayList;
import java.util.List;

public class DeviceListBusiness extends Business {

    /**
     * These action names are public constants, while the third call below uses a literal string.
     */
    public static final String HEALTH_TO_BIND_DESIGN_MODEL = "coli.house.health.to.bind.design.model";
    public static final String HEALTH_DO_BIND_DESIGN_MODEL = "coli.house.health.do.bind.design.model";


    public void getDevicesDesignModelList(List<String> deviceIds, String homeId, ResultListener<ArrayList<DeviceDesignModelBean>> resultListener){
        TuyaApiParams apiParams = new ZhApiParams(HEALTH_TO_BIND_DESIGN_MODEL, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devIdList", deviceIds);
        apiParams.putPostData("homeId", homeId);

        // asyncArrayList is given the element class, so the listener receives an ArrayList of that
        // type.
        asyncArrayList(apiParams, DeviceDesignModelBean.class, resultListener);
    }

    public void devicesBindDesignModel(String homeId, List<BindModelBean> modelRefs, ResultListener<BindDesignModelResultBean> resultListener){
        TuyaApiParams apiParams = new ZhApiParams(HEALTH_DO_BIND_DESIGN_MODEL, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("homeId", homeId);
        // The key is deviceModeRefList and not the parameter name, and the list is passed to
        // putPostData unchanged.
        apiParams.putPostData("deviceModeRefList", modelRefs);

        asyncRequest(apiParams, BindDesignModelResultBean.class, resultListener);
    }


    public void getDeviceInfoThirdList(List<String> deviceIds, String channel, ResultListener resultListener){
        // The key here is devIds, while getDevicesDesignModelList uses devIdList for the same kind
        // of list.
        TuyaApiParams apiParams = new ZhApiParams("device.m.info.third.list", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devIds", deviceIds);
        apiParams.putPostData("channel", channel);

        // No result class is passed, unlike the other two methods, and the listener is a raw type.
        asyncRequest(apiParams, resultListener);

    }
}
