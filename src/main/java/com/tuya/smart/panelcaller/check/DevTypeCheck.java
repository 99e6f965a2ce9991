/*
 * Opens a native camera screen instead of continuing the chain when the device's uiType is NA.
 * onDeal picks one of six router targets by uiName, and each goto method sends the device id under
 * extra_camera_uuid; the two common camera panels also get the name, product id, share flag and
 * local key. A successful open is reported through EventSender. Devices with any other uiType pass
 * to the next step, while unknown devices and unmatched uiNames stop it with a toast.
 */
package com.tuya.smart.panelcaller.check;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.panelcaller.R;
import com.tuya.smart.panelcaller.event.EventSender;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ToastUtil;

public class DevTypeCheck extends BaseClickDeal<DeviceBean> {
    /**
     * Bit tested against getAttribute() when an NA device has no matching uiName; for example,
     * attribute 48 has it set (48 & 32 = 32), while attribute 16 does not.
     */
    public static final long ATTR_ZZ_CAMERA_FLAG = 32;
    public Activity mActivity;

    public DevTypeCheck(Activity activity) {
        mActivity = activity;
    }

    private void gotoCameraBaseStationPanel(DeviceBean gwBean) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", gwBean.getDevId());

        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "ipc_base_station").putExtras(bundle));
    }

    /**
     * 摄像头界面
     */
    private void gotoCameraPanel(DeviceBean gwBean) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", gwBean.getDevId());
        bundle.putString("extra_camera_name", gwBean.getName());
        bundle.putString("extra_camera_product_id", gwBean.getProductId());
        bundle.putBoolean("extra_camera_is_share", gwBean.getIsShare());
        bundle.putString("extra_camera_local_key", gwBean.getLocalKey());

        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "camera_panel").putExtras(bundle));
    }

    /**
     * 通用摄像头界面#2
     */
    private void gotoCameraPanel2(DeviceBean gwBean) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", gwBean.getDevId());
        bundle.putString("extra_camera_name", gwBean.getName());
        bundle.putString("extra_camera_product_id", gwBean.getProductId());
        bundle.putBoolean("extra_camera_is_share", gwBean.getIsShare());
        bundle.putString("extra_camera_local_key", gwBean.getLocalKey());

        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "camera_panel_2").putExtras(bundle));
    }

    /**
     * 通用摄像头界面#3
     */
    private void gotoCameraPanel3(DeviceBean gwBean) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", gwBean.getDevId());

        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "ipc_camera_panel_3").putExtras(bundle));
    }

    /**
     * 可视门锁的摄像头
     */
    private void gotoDoorBellCameraPanel(DeviceBean gwBean) {
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "doorbell_camera_panel").putString("extra_camera_uuid", gwBean.getDevId()));
    }

    /**
     * toco 摄像头界面
     */
    private void gotoTocoCameraPanel(DeviceBean gwBean) {
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "toco_camera_panel").putString("extra_camera_uuid", gwBean.getDevId()));
    }

    @Override
    public int onDeal(DeviceBean bean) {
        // Starts as DEAL_OPEN_ERROR, so every path that neither opens a panel nor passes on stops
        // the chain.
        int result = DEAL_OPEN_ERROR;
        com.tuya.iotfusion.sdk.bean.FusionDeviceBean cachedBean = null;
        if (bean != null) {
            // The device must be present in FusionSdk's cache; a null bean leaves cachedBean null
            // and takes the not-found branch.
            cachedBean = FusionSdk.getDataInstance().getDeviceBean(bean.getDevId());
        }
        if (cachedBean != null) {
            // uiName is compared exactly, so for example commonCamera2 opens camera_panel_2, not
            // camera_panel.
            if ("NA".equals(bean.getUiType())) {
                if (!TextUtils.isEmpty(bean.getUiName()) && bean.getUiName().equals("commonCamera")) {
                    gotoCameraPanel(bean);
                    result = DEAL_OVER_OPEN_PANEL;
                } else if (!TextUtils.isEmpty(bean.getUiName()) && bean.getUiName().equals("CameraPbList")) {
                    gotoDoorBellCameraPanel(bean);
                    result = DEAL_OVER_OPEN_PANEL;
                } else if (!TextUtils.isEmpty(bean.getUiName()) && bean.getUiName().equals("TOSEECamera")) {
                    gotoTocoCameraPanel(bean);
                    result = DEAL_OVER_OPEN_PANEL;
                } else if (!TextUtils.isEmpty(bean.getUiName()) && bean.getUiName().equals("commonCamera2")) {
                    gotoCameraPanel2(bean);
                    result = DEAL_OVER_OPEN_PANEL;
                } else if (!TextUtils.isEmpty(bean.getUiName()) && bean.getUiName().equals("ipcBaseStation")) {
                    gotoCameraBaseStationPanel(bean);
                    result = DEAL_OVER_OPEN_PANEL;
                } else if (!TextUtils.isEmpty(bean.getUiName()) && bean.getUiName().equals("singleHalfFisheyeCamera")) {
                    gotoCameraPanel3(bean);
                    result = DEAL_OVER_OPEN_PANEL;
                } else {
                    // No uiName matched: the toast depends on the attribute bit, and result stays
                    // DEAL_OPEN_ERROR.
                    if ((bean.getAttribute() & ATTR_ZZ_CAMERA_FLAG) != 0) {
                        ToastUtil.shortToast(mActivity.getBaseContext(), "camera version not support.");
                    } else {
                        ToastUtil.shortToast(mActivity.getBaseContext(), R.string.ty_app_upgrade_tips);
                    }
                }
            } else {
                // Returns directly, skipping the panel-open event, so PanelInfoCheck runs next in
                // the Wi-Fi chain.
                return DEAL_WAITING_NEXT;
            }
        } else {
            ToastUtil.showToast(mActivity, R.string.no_device_found);
        }

        // Only a found bean can lead to DEAL_OVER_OPEN_PANEL, so bean is non-null here; -1L is
        // passed as the second value for every camera panel.
        if (result == DEAL_OVER_OPEN_PANEL) {
            EventSender.notifyPanelOpen(bean.getDevId(), -1L);
        }

        return result;
    }

    /**
     * Nothing to undo, as this step shows no dialog and keeps no state beyond the activity.
     */
    @Override
    public void onCancel() {
    }
}
