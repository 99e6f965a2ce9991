/*
 * Opens a device's H5 panel when its bundle is already present, and otherwise downloads it and
 * retries. onDeal splits the bean's ui string into panel name and version, and either launches the
 * H5 activity or asks PanelLoadManager to fetch the panel. When loading finishes, the listener
 * calls deal again with the bean cached in mClickBeanCache.
 */
package com.tuya.smart.panelcaller.check;

import android.app.Activity;

import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.iotfusion.sdk.bean.FusionDeviceBean;
import com.tuya.smart.panelcaller.manager.PanelLoadManager;
import com.tuya.smart.sdk.bean.DeviceBean;

import unnamed.I18nPathUtil;
import unnamed.H5Checker;

public class UITypeH5Check extends BaseClickDeal<DeviceBean> {
    public Activity mActivity;
    public PanelLoadManager mPanelLoadManager;
    public DeviceBean mClickBeanCache;
    /**
     * Stays -1 unless the group constructor supplies an id; it is passed on both to the H5
     * activity and to the download.
     */
    public long mGroupId = -1;

    public UITypeH5Check(Activity activity) {
        mActivity = activity;
        init(activity);
    }

    public UITypeH5Check(Activity activity, long groupId) {
        this(activity);
        mGroupId = groupId;
    }

    private void init(Activity activity) {
        mPanelLoadManager = new PanelLoadManager(new PanelLoadManager.OnPanelLoadListener() {
            @Override
            public void loadOverDeal() {
                deal(mClickBeanCache);
            }

            @Override
            public boolean needDealWhenLoad(String path, Long localTimeStampe, int resType) {
                // Only a load whose path equals the clicked device's id triggers a re-run.
                return mClickBeanCache.getDevId().equals(path);
            }

            @Override
            public void startDownload(FusionDeviceBean fusionDeviceBean, long productName, String panelName, String version) {
                PanelCallerUtils.updateUi(fusionDeviceBean, productName, panelName, version);

            }
        }, activity);
    }

    @Override
    public void onCancel() {
        mPanelLoadManager.onCancel();
    }


    @Override
    public int onDeal(DeviceBean data) {
        mClickBeanCache = data;
        String bundleName = data.getUi();
        // For ui "panel_1.0.2" this gives panelName "panel" and version "1.0.2"; with "a_b_1.0"
        // the version would be "b".
        String[] bundles = bundleName.split("_");
        String panelName = bundles[0];
        String version = bundles[1];
        I18nPathUtil.initBundle(bundleName, false);

        if (H5Checker.isH5Exist(bundleName)) {
            PanelCallerUtils.gotoH5Activity(mActivity, data, mGroupId);
            return 1;
        }

        //H5 的逻辑
        FusionDeviceBean fusionDeviceBean = FusionSdk.getFusionDevCacheManager().getDeviceBeanByThirdDevId(data.getDevId());

        // Returns 0 after starting the download; loadOverDeal later calls deal with the same
        // cached bean.
        mPanelLoadManager.startDownload(fusionDeviceBean, mGroupId, panelName, version);
        return 0;
    }
}
