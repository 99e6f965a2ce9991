/*
 * Builds label/value rows about one device and hands them on through
 * resultSuccess(SUCCESS_GET_DATA, ...) after converting them with MenuUtils. getData queries cloud
 * device info, using the mesh sub-device call for non-virtual BLE mesh devices. On success it
 * appends rows for id, ICCID, signal, IP, MAC, time zone, NB signal, mesh online status and zigbee
 * channel, and publishes them. It then asks the device for its Wi-Fi signal and republishes with
 * one more row if no row with that title exists. getFusionData instead resets the list to a single
 * id row.
 */
package com.tuya.smart.panel.base.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.iotfusion.sdk.bean.FusionDeviceBean;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.utils.MenuUtils;
import com.tuya.smart.panel.usecase.panelmore.bean.DevInfoBean;
import com.tuya.smart.panel.usecase.panelmore.bean.IMenuBean;
import com.tuya.smart.panel.usecase.panelmore.business.PanelMoreBusiness;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.WifiSignalListener;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Map;

public class DevInfoModel extends BaseModel implements IDevInfoModel {


    /**
     * Accumulates rows across callbacks; getData appends without clearing, while getFusionData
     * clears first.
     */
    public ArrayList<IMenuBean> menuBeen = new ArrayList<>();
    public PanelMoreBusiness panelMoreBusiness;
    /**
     * Created anew by each getData and used for the Wi-Fi signal request; released in onDestroy.
     */
    public ITuyaDevice iTuyaDevice;
    public static final int FAILURE_GET_DATA = 1;
    public static final int SUCCESS_GET_DATA = 2;
    public static final int FAILURE_QUERY_WIFI_SIGNAL = 3;
    public static final int SUCCESS_GET_WIFI_SIGNAL = 4;
    public static final int FAILURE_GET_WIFI_SIGNAL = 5;
    public static final String QUERY_REQ_TYPE = "reqType";
    public static final String QUERY_REQ_DATA = "data";
    public static final String REQ_TYPE_WIFI_SIGNAL = "sigQry";
    /**
     * Used as-is as the ICCID row title, not as a localized string.
     */
    public static final String ICCID = "ICCID";

    private void addNBSignal(FusionDeviceBean deviceBean, Map<String, Object> meta) {
        // Adds a row only for a device with capability 8 that is online, not virtual, and whose
        // meta holds "rsrp". That value must be an Integer, or the cast throws.
        if (deviceBean.getProductBean().getCapability() == 8 && deviceBean.getIsOnline() && !deviceBean.isVirtual() && meta != null && meta.containsKey("rsrp")) {
            int rsrp = (int) meta.get("rsrp");
            String strength = rsrp + "dBm";
            // Bands: -115 and up is strong, -125 to -116 is medium, and below -125 is weak. For
            // example, -120 gives "-120dBm" followed by the medium text in brackets.
            if (rsrp >= -115) {
                strength += "(" + mContext.getString(R.string.ty_signal_strong) + ")";
            } else if (rsrp < -115 && rsrp >= -125) {
                strength += "(" + mContext.getString(R.string.ty_signal_medium) + ")";
            } else if (rsrp < -125) {
                strength += "(" + mContext.getString(R.string.ty_signal_weak) + ")";
            }
            // This row uses the Wi-Fi signal title, so a later requestWifiSignal finds it and adds
            // no second signal row.
            menuBeen.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.wifi_signal_strength), strength));
        }
    }

    public DevInfoModel(Context context, SafeHandler handler) {
        super(context, handler);
        panelMoreBusiness = new PanelMoreBusiness();
    }

    @Override
    public void getData(final String devId) {
        // Kept in a field so onSuccess can pass it to requestWifiSignal and onDestroy can release
        // it.
        iTuyaDevice = TuyaHomeSdk.newDeviceInstance(devId);
        Business.ResultListener bizListener = new Business.ResultListener<DevInfoBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, DevInfoBean devInfoBean, String apiName) {
                resultError(FAILURE_GET_DATA, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, DevInfoBean devInfoBean, String apiName) {
                // The id row always comes first; the rows below follow in a fixed order.
                menuBeen.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.virtual_dev_id), devId));
                // Null when the device is not known to FusionSdk; the ICCID and NB signal rows are
                // then skipped.
                FusionDeviceBean deviceBean = FusionSdk.getDataInstance().getDeviceBean(devId);
                Map<String, Object> meta = devInfoBean.getMeta();
                // Needs the Fusion bean to be non-null, with capability 8 and not virtual; the
                // iccid value is cast to String.
                if (deviceBean != null && deviceBean.getProductBean().getCapability() == 8 && !deviceBean.isVirtual() && meta != null && meta.containsKey("iccid")) {
                    String iccid = (String) meta.get("iccid");
                    menuBeen.add(new IMenuBean(ICCID, iccid));
                }
                if (devInfoBean.getDevStrength() != null) {
                    menuBeen.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_wifi_strength), devInfoBean.getDevStrength().toString()));
                }

                if (!TextUtils.isEmpty(devInfoBean.getIp())) {
                    menuBeen.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_ip_addr), devInfoBean.getIp()));
                }
                // Only null is skipped here, unlike the IP check, so an empty MAC still gets a
                // row.
                if (null != devInfoBean.getMac()) {
                    menuBeen.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_mac_addr), devInfoBean.getMac().toString()));
                }

                DeviceBean deviceBean1 = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                if (null != deviceBean1 && !TextUtils.isEmpty(deviceBean1.getTimezoneId())) {
                    menuBeen.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_panel_device_tz), deviceBean1.getTimezoneId()));
                }

                //NB 信号
                if (deviceBean != null) {
                    addNBSignal(deviceBean, meta);
                }

                IMenuBean meshIMenuBean = createOnlineStatusMenuBean(deviceBean1);
                if (meshIMenuBean != null) {
                    menuBeen.add(meshIMenuBean);
                }

                // zigbee
                if (meta != null && meta.containsKey("zigChannel")) {
                    // Concatenation turns any value into text, and a null one into "null".
                    menuBeen.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_device_channels_of_communicationl), "" + meta.get("zigChannel")));
                }
                // Published before the Wi-Fi query returns, so receivers may get SUCCESS_GET_DATA
                // twice for one getData.
                resultSuccess(SUCCESS_GET_DATA, MenuUtils.IMenuBeansChangeToMenuBeen(menuBeen));
                requestWifiSignal(iTuyaDevice);

            }
        };
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // With no device bean in the home data, no query is made and no result or error is
        // reported.
        if (null != deviceBean) {
            if (deviceBean.isBleMesh() && !deviceBean.isVirtual()) {
                // Non-virtual BLE mesh devices are queried through their parent id together with
                // their own id.
                panelMoreBusiness.queryMeshSubDevInfo(deviceBean.getParentId(),devId, bizListener);
            } else {
                panelMoreBusiness.queryDevInfo(devId, bizListener);
            }
        }
    }

    @Override
    public void getFusionData(String devId) {
        FusionDeviceBean deviceBean = FusionSdk.getDataInstance().getDeviceBean(devId);
        if (null != deviceBean) {
            // Clears rows from any earlier getData; nothing is published when the Fusion bean is
            // missing, and no Wi-Fi query follows.
            menuBeen.clear();
            menuBeen.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.virtual_dev_id), deviceBean.getFusionDevId()));

            resultSuccess(SUCCESS_GET_DATA, MenuUtils.IMenuBeansChangeToMenuBeen(menuBeen));
        }
    }


    private IMenuBean createOnlineStatusMenuBean(DeviceBean deviceBean) {
        if (deviceBean == null) {
            return null;
        }
        IMenuBean menuBean = null;
        // Only BLE mesh devices without Wi-Fi get a status row; null beans and all other devices
        // return null.
        if (deviceBean.isBleMesh() && !deviceBean.isBleMeshWifi()) {
            String tipStatus = "";
            // online
            if (deviceBean.getIsOnline()) {
                boolean isLocalOnline = deviceBean.getIsLocalOnline();
                boolean isCloudOnline = false;
                // For isBlueMesh devices the cloud flag is read directly; other mesh devices also
                // need their gateway, looked up by parent id, to be online.
                if (deviceBean.isBlueMesh()) {
                    isCloudOnline = deviceBean.isCloudOnline();
                } else {
                    // 查询网关在线信息
                    FusionDeviceBean gwDev = FusionSdk.getDataInstance().getDeviceBean(deviceBean.getParentId());
                    if (gwDev != null && gwDev.getIsOnline() && deviceBean.isCloudOnline()) {
                        isCloudOnline = true;
                    }
                }
                // Local and cloud online together give the combined text; an online device with
                // neither flag leaves tipStatus empty and gets no row.
                if (isLocalOnline && isCloudOnline) {
                    tipStatus = TuyaSdk.getApplication().getString(R.string.panel_mesh_ble_status_local_cloud_online);
                } else if (isLocalOnline) {
                    tipStatus = TuyaSdk.getApplication().getString(R.string.ty_mesh_ble_status_local_online);
                } else if (isCloudOnline) {
                    tipStatus = TuyaSdk.getApplication().getString(R.string.ty_mesh_ble_status_cloud_online);
                }
            } else {
                // Offline devices always get the offline text.
                tipStatus = TuyaSdk.getApplication().getString(R.string.devicelist_offline_remind);
            }

            if (!TextUtils.isEmpty(tipStatus)) {
                menuBean = new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_device_detail_mesh_online), tipStatus);
            }
        }
        return menuBean;
    }

    @Override
    public void onDestroy() {
        if (panelMoreBusiness != null) {
            panelMoreBusiness.onDestroy();
        }
        if (iTuyaDevice != null) {
            iTuyaDevice.onDestroy();
        }
    }

    public void requestWifiSignal(ITuyaDevice iTuyaDevice) {
        iTuyaDevice.requestWifiSignal(new WifiSignalListener() {
            @Override
            public void onError(String errorCode, String error) {

                // A failed query reports FAILURE_QUERY_WIFI_SIGNAL; rows already published stay as
                // they are.
                resultError(FAILURE_QUERY_WIFI_SIGNAL, errorCode, error);

            }

            @Override
            public void onSignalValueFind(String ssid) {
                // The value arrives as a string. An empty value, an existing row with the signal
                // title, or an empty list leaves the rows and the result untouched.
                if (!TextUtils.isEmpty(ssid)) {
                    boolean find = false;
                    for (int i = 0; i < menuBeen.size(); i++) {
                        if (menuBeen.get(i).getTitle().equals(TuyaSdk.getApplication().getString(R.string.wifi_signal_strength))) {
                            find = true;
                            break;
                        }
                    }
                    if (!find && menuBeen.size() > 0) {
                        // parseInt throws on non-integer text. Values from 1 to 98 become a
                        // percent, so "45" gives "45%"; 0 and below become dBm, so "-60" gives
                        // "-60dBm". 99 and above add no row, but the list is still republished.
                        int i = Integer.parseInt(ssid);
                        if (i < 99 && i > 0) {
                            menuBeen.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.wifi_signal_strength), ssid + "%"));
                        } else if (i <= 0) {
                            menuBeen.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.wifi_signal_strength), ssid + "dBm"));
                        }
                        resultSuccess(SUCCESS_GET_DATA, MenuUtils.IMenuBeansChangeToMenuBeen(menuBeen));
                    }
                }
            }
        });
    }

}
