/*
 * Makes sure panel info for a device's product version is available before later steps run. It
 * looks the device up in the fusion data cache, and only for devices whose channel equals the
 * checked literal does it query the plugin's in-memory and then local panel caches by product id
 * and version; a hit in either returns 2 at once. On a miss it fetches the panel info and returns
 * 0 meanwhile. On success it swaps a freshly read product bean into the stored deviceBean and
 * hands that bean back to deal. The deviceBean field carries the bean across to that callback.
 */
package com.tuya.smart.panelcaller.check;

import android.app.Activity;
import android.text.TextUtils;

import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.iotfusion.sdk.bean.FusionDeviceBean;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.panelcaller.R;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.sdk.bean.ProductPanelInfoBean;
import com.tuya.smart.utils.ToastUtil;

/**
 * 面板数据单独提供接口拉取
 *  若已缓存不去拉取，未缓存则拉取
 */
public class PanelInfoCheck extends BaseClickDeal<DeviceBean> {

    /**
     * Used for the toast and the network error tip shown from onDeal and its callback.
     */
    public Activity mActivity;
    public DeviceBean      deviceBean;
    public static final String TAG = "PanelInfoCheck";

    public PanelInfoCheck(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public int onDeal(DeviceBean devBean) {
        // A null bean or an empty device id returns 4 before any cache lookup, because every later
        // query is keyed by that id.
        if (devBean == null || TextUtils.isEmpty(devBean.getDevId())) {
            return 4;
        }
        FusionDeviceBean fusionDeviceBean = FusionSdk.getDataInstance().getDeviceBean(devBean.getDevId());
        // A device no cache holds stops here, as in DevTypeCheck; the later steps need it.
        if (fusionDeviceBean == null) {
            ToastUtil.showToast(mActivity, R.string.no_device_found);
            return 4;
        }
        // Devices on any other channel, including an empty or null one, skip the panel checks and
        // return 2.
        if (!TextUtils.isEmpty(fusionDeviceBean.getChannel()) && fusionDeviceBean.getChannel().equals("tuya")) {
            if (devBean == null || null == devBean.getProductBean()) {
                return 4;
            }
            // Stored in the field so the async callback below works on the same bean that was
            // checked here.
            this.deviceBean = devBean;
            ITuyaDevicePlugin devicePlugin = PluginManager.service(ITuyaDevicePlugin.class);
            if (devicePlugin.getSyteNoDeviceInstance().getDeviceProductPanelInfoBeanByVer(devBean.getProductId(), devBean.getProductVer()) != null) {
                return 2;
            }
            //未从缓存取到面板数据需拉取详情
            boolean isHasLocalCache = devicePlugin.getSyteNoDeviceInstance().getDeviceProductPanelInfoBeanLocalByVer(deviceBean.getProductId(), deviceBean.getProductVer()) != null;
            if (isHasLocalCache) {
                return 2;
            }
            // Neither cache held the panel info, so it is requested, and 0 is returned while the
            // request is pending.
            devicePlugin.getSyteNoDeviceInstance().getProductPanelInfoBean(devBean.getProductId(), devBean.getProductVer(), new ITuyaDataCallback<ProductPanelInfoBean>() {
                @Override
                public void onSuccess(ProductPanelInfoBean result) {
                    if (result != null) {
                        String panelInfoLog = "getDevicePanelInfoBean: " + result.toString();
                        // The product bean is re-read for the same id and version and set on the
                        // device, so whatever runs next sees it. A null result skips the swap, but
                        // deal still runs.
                        ProductBean newprodbean = PluginManager.service(ITuyaDevicePlugin.class).getSyteNoDeviceInstance().getProductBeanByVer(deviceBean.getProductId(), deviceBean.getProductVer());
                        String uiInfoLog = "getDevicePanelInfoBean productBean getUiInfo: " + newprodbean.getUiInfo();
                        deviceBean.setProductBean(newprodbean);
                    }
                    deal(deviceBean);
                }

                @Override
                public void onError(String errorCode, final String error) {
                    // isHasLocalCache is the value captured by the check above. When it is false,
                    // the error tip is shown and deal is not called.
                    if (isHasLocalCache) {
                        deal(deviceBean);
                    } else {
                        NetworkErrorHandler.showErrorTip(mActivity, errorCode, error);
                    }
               }
            });
            return 0;
        } else {
            return 2;
        }
    }

    @Override
    public void onCancel() {

    }
}
