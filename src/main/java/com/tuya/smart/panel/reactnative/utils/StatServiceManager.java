/*
 * Builds maps describing the panel shown in an activity and sends them as events to the stat
 * service, and passes global params and React Native Java crashes to the crash service. Each
 * report is skipped when its service is not registered. Device details come from the single
 * device, or from a group when the activity carries a group id.
 */
package com.tuya.smart.panel.reactnative.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.crashcaught.report.api.TuyaCrashService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.utils.PanelActivityParameterUtil;
import com.tuya.smart.panel.base.utils.PanelUtils;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.statapi.StatService;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class StatServiceManager {

    public static StatService getStatService() {
        return (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
    }

    /**
     * Sends ids, mode and elapsed time, plus rnVersion and pId when a device bean can be found.
     */
    public static void panelProfileLog(Activity activity, long startTime, String modeStr, String eventId) {
        String devId = PanelActivityParameterUtil.getPanelDeviceID(activity);
        Map map = new HashMap();
        map.put("uiId", PanelActivityParameterUtil.getUIID(activity));
        map.put("uiVersion", PanelActivityParameterUtil.getUIVersion(activity));
        map.put("dId", devId);
        // Elapsed seconds as a float string: a start 1500 ms ago gives "1.5".
        map.put("duration", "" + (System.currentTimeMillis() - startTime) / 1000F);
        map.put("mode", modeStr);
        long groupId = PanelActivityParameterUtil.getGroupId(activity);

        if (!TextUtils.isEmpty(devId)) {
            DeviceBean deviceBean = null;
            // A group id of -1 means a single device; otherwise only groups of type 0 or 2 yield a
            // device bean, built by PanelUtils.
            if (groupId == -1) {
                deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            } else {
                GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
                if (groupBean != null && (groupBean.getType() == 0 || groupBean.getType() == 2)) {
                    deviceBean = PanelUtils.getDeviceBeanInstance(groupBean);
                }
            }
            // rnVersion and pId are added only when a device bean was found.
            if(deviceBean != null){
                map.put("rnVersion",deviceBean.getAppRnVersion());
                map.put("pId",deviceBean.getProductId());
            }
        }
        if (getStatService() != null) {
            getStatService().event(eventId, map);
        }

    }

    public static void initLogPage(Activity activity){
        Map<String, String> map = new HashMap<>();
        String devId = PanelActivityParameterUtil.getPanelDeviceID(activity);
        map.put("uiId", PanelActivityParameterUtil.getUIID(activity));
        map.put("uiVersion", PanelActivityParameterUtil.getUIVersion(activity));
        // "1" marks a split-bundle panel, "0" any other.
        map.put("mode", PanelActivityParameterUtil.isSplit(activity) ? "1" : "0");

        long groupId = PanelActivityParameterUtil.getGroupId(activity);

        if (!TextUtils.isEmpty(devId)) {
            DeviceBean deviceBean = null;
            if (groupId == -1) {
                deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            } else {
                GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
                // Here the group's first device stands for the group, whatever the group type.
                if (groupBean != null && groupBean.getDeviceBeans() != null && groupBean.getDeviceBeans().size()>0) {
                    deviceBean = groupBean.getDeviceBeans().get(0);
                }
            }
            if(deviceBean != null){
                map.put("uiPhase",deviceBean.getUiPhase());
                map.put("pId",deviceBean.getProductId());
            }
        }
        if (getStatService() != null) {
            getStatService().event("3e37eb7af82e97c76e89a22050650af1", map);
        }

        // The same map goes to the crash service as a JSON string of global params, so later crash
        // reports carry these panel fields.
        TuyaCrashService tuyaCrashService = (TuyaCrashService) MicroContext.getServiceManager().findServiceByInterface(TuyaCrashService.class.getName());
        if (tuyaCrashService != null) {
            JSONObject jsonObject = new JSONObject(map);
            tuyaCrashService.reportGlobalParams(jsonObject.toString());
        }

    }
    /**
     * The map is built only when the stat service exists; null values are skipped and the rest
     * stored via toString.
     */
    public static void eventLaunchOption(Bundle bundle) {
        if (getStatService() != null) {
            Map<String, String> data = new HashMap<>();
            Set<String> keys = bundle.keySet();
            for (String key : keys) {
                Object o = bundle.get(key);
                if (o != null) {
                    data.put(key, o.toString());
                }
            }

            getStatService().event("9e7d74c3fe6603225648cec2f58557ca", data);
        }
    }

    /**
     * extraInfo and the crash text go to the crash service unchanged.
     */
    public static void eventReportJavaException(Context context, HashMap<String, Object> extraInfo, String crashStr) {
        TuyaCrashService tuyaCrashService = (TuyaCrashService) MicroContext.getServiceManager().findServiceByInterface(TuyaCrashService.class.getName());
        if (tuyaCrashService != null) {
            tuyaCrashService.reportJavaCrashForRn(context, crashStr, extraInfo);
        }
    }

    /**
     * Return fixed event identifiers for callers that send these events.
     */
    public static String tyEvent10000201() {
        return "4dE5EKaIZlxiUDzhSnryl";
    }

    public static String tyEvent_PANEL_BRIDGE_STARTUP_DURATION() {
        return "25a34577024c0354260420d454760c63";
    }
}
