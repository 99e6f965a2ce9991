/*
 * Drives device activation from a scan screen. It launches a config screen for each kind of
 * device: gateway, BLE, BLE with Wi-Fi, mesh and Wi-Fi lightning. Each screen's outcome is turned
 * into two shared lists: devices bound successfully and failure beans. Each successful outcome
 * ends in gotoConfigCompleteActivity, which hands both lists to TyBindSuccessManager, opens its
 * result page and registers a listener that later packs device IDs into an Intent for the view.
 * Failed single-device outcomes show a dialog that links to a help page. The context must be an
 * Activity, since it is cast to one throughout.
 */
package com.tuya.smart.activator.auto.ui.auto.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.activator.auto.ui.R;
import com.tuya.smart.activator.auto.ui.auto.activity.FreeScanDeviceBindActivity;
import com.tuya.smart.activator.auto.ui.auto.activity.LightningDeviceBindActivity;
import com.tuya.smart.activator.auto.ui.auto.view.IScanFindConfigView;
import com.tuya.smart.activator.auto.ui.mesh.activity.AddMeshDialogActivity;
import com.tuya.smart.activator.auto.ui.mesh.activity.AddMeshGwDialogActivity;
import com.tuya.smart.activator.auto.ui.searchv2.blewifi.SearchBleWifiConfigActivity;
import com.tuya.smart.activator.bind.success.api.TyBindSuccessManager;
import com.tuya.smart.activator.bind.success.api.interfaces.IResultListener;
import com.tuya.smart.activator.config.api.TuyaDeviceActivatorImpl;
import com.tuya.smart.activator.core.api.TyDeviceActivator;
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean;
import com.tuya.smart.activator.ui.kit.bean.DeviceScanConfigBean;
import com.tuya.smart.activator.ui.kit.utils.BindDeviceManager;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.IQurryDomainCallback;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.LightningSearchBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import unnamed.ActivityLauncher;

public class ScanConfigDevicePresenter extends BasePresenter {
    public Context mContext;
    public IScanFindConfigView mView;
    /**
     * The result handlers clear and refill these lists before calling gotoConfigCompleteActivity.
     * Its listener reads the fields when it fires rather than a copy, so a later refill changes
     * what that listener reports.
     */
    public List<DeviceBean> mSuccessBeans = new ArrayList<>();
    public List<TyDeviceActiveLimitBean> mConfigErrorDevs = new ArrayList<>();
    /**
     * Holds the entries given to setScanedDevBeans. They are looked up by device config ID to
     * store a gateway ID or update a config status.
     */
    public List<DeviceScanConfigBean> mScanedDevBeans = new ArrayList<>();

    /**
     * Request codes passed when launching the config screens below; the BLE code is shared by
     * startBleConfig and startBleWifiConfig.
     */
    public static final int BACK_FROM_DEVICE_BIND_GW = 2046;
    public static final int BACK_FROM_DEVICE_BIND_BLE = 2047;
    public static final int BACK_FROM_DEVICE_BIND_SUB_MESH = 2048;
    public static final int BACK_FROM_DEVICE_BIND_GW_MESH = 2049;
    public static final int BACK_FROM_DEVICE_BIND_WIFI_LIGHTNING = 2050;

    public static final int BACK_FROM_CONFIG_SUCCESS = 2222;

    public ScanConfigDevicePresenter(Context context, IScanFindConfigView view) {
        super(context);
        mContext = context;
        mView = view;
    }

    /**
     * Only IDs that the local device cache still knows are removed; the others are skipped, and
     * the outcome of each removal is not passed back to the caller.
     */
    public void removeDevList(List<String> devIds) {
        if (devIds == null || devIds.size() == 0)
            return;
        for (String devId : devIds) {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            if (deviceBean == null)
                continue;
            ITuyaDevice tuyaDevice = TuyaHomeSdk.newDeviceInstance(devId);
            if (tuyaDevice != null) {
                tuyaDevice.removeDevice(new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {

                    }

                    @Override
                    public void onSuccess() {

                    }
                });
            }
        }
    }

    /**
     * Binds the selected, error-free scanned devices to the current home in one call, while
     * selected entries carrying an error bean go to the failure list. Example: selected A (device
     * a), selected B (error e) and unselected C give devIds [a] and failures [e]; on success
     * mSuccessBeans becomes [a] and the result page opens.
     */
    public void bindNewConfigDevs(List<DeviceScanConfigBean> scanedDevBeans) {
        long homeId = TuyaDeviceActivatorImpl.getInstance().getCurrentHomeId();

        // With no current home nothing is bound, the lists are untouched and the loading state is
        // left as it is.
        if (homeId == 0) {
            return;
        }
        // Only the error list is reset here. mSuccessBeans is cleared when nothing is bound, or
        // replaced after the bind call succeeds.
        mConfigErrorDevs.clear();

        List<String> devIds = new ArrayList<>();
        List<DeviceBean> devs = new ArrayList<>();
        for (DeviceScanConfigBean scanedDevBean : scanedDevBeans) {
            if (scanedDevBean == null || !scanedDevBean.isSelected())
                continue;
            if (scanedDevBean.getErrorRespBean() != null) {
                mConfigErrorDevs.add(scanedDevBean.getErrorRespBean());
                continue;
            }
            if (scanedDevBean.getDeviceBean() != null) {
                devIds.add(scanedDevBean.getDeviceBean().getDevId());
                devs.add(scanedDevBean.getDeviceBean());
            }
        }

        // Nothing to bind: loading stops, and the result page opens only if some selected entry
        // had an error bean.
        if (devIds.size() == 0) {
            mSuccessBeans.clear();
            updateLoading();

            if (mConfigErrorDevs.size() > 0) {
                gotoConfigCompleteActivity(1, null);
            }

            return;
        }
        // The success list is filled only after the bind call succeeds; on error a toast shows the
        // message and mSuccessBeans keeps its previous contents.
        TuyaHomeSdk.newHomeInstance(homeId).bindNewConfigDevs(devIds, new IResultCallback() {
            @Override
            public void onSuccess() {
                mSuccessBeans.clear();
                mSuccessBeans.addAll(devs);
                updateLoading();

                gotoConfigCompleteActivity(1, null);
            }

            @Override
            public void onError(String code, String error) {
                updateLoading();

                ToastUtil.shortToast(mContext, error);
            }
        });
    }

    /**
     * The type is echoed as devType in the result Intent, and for 3 and 9 it makes the listener
     * call BindDeviceManager.onDestroy. The device list page is marked closable when exactly one
     * device succeeded.
     */
    private void gotoConfigCompleteActivity(final int type, final String configId) {
        TyBindSuccessManager.INSTANCE.setDeviceList(mSuccessBeans, mConfigErrorDevs);
        TyBindSuccessManager.INSTANCE.actionStartPage((Activity) mContext, 0, false);
        TyBindSuccessManager.INSTANCE.setCloseDeviceListPage(mSuccessBeans.size() == 1);
        TyBindSuccessManager.INSTANCE.registerResultListener(new IResultListener() {
            @Override
            public void finishAndBackActivity(boolean isknowPanel, @NotNull List<String> successIdList) {
                // With no successes the listener returns at once, so an outcome made only of
                // failures never reaches the view.
                if (mSuccessBeans == null || mSuccessBeans.isEmpty()) {
                    return;
                }
                if (type == 3 || type == 9) {
                    BindDeviceManager.getInstance().onDestroy();
                }
                // The Intent is not delivered once the activity is finishing.
                if (((Activity) mContext).isFinishing()) {
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("isPanelOpen", isknowPanel);
                intent.putExtra("devType", type);
                intent.putExtra("configId", configId);

                // Only the first success decides whether a meshId extra is added, and only when it
                // is a Zigbee sub-device.
                DeviceBean bean = mSuccessBeans.get(0);
                if (bean != null && bean.isZigBeeSubDev()) {
                    intent.putExtra("meshId", bean.getMeshId());
                }
                // Entries with an empty device ID are left out of both ID lists; the failure list
                // is attached only when non-empty, the success list always.
                ArrayList<String> arrayList = new ArrayList<>();
                for (DeviceBean deviceBean : mSuccessBeans) {
                    if (!TextUtils.isEmpty(deviceBean.getDevId())) {
                        arrayList.add(deviceBean.getDevId());
                    }
                }
                ArrayList<String> failureIdList = new ArrayList<>();
                for (TyDeviceActiveLimitBean deviceActiveRespBean : mConfigErrorDevs) {
                    if (!TextUtils.isEmpty(deviceActiveRespBean.getId())) {
                        failureIdList.add(deviceActiveRespBean.getId());
                    }
                }
                if (!failureIdList.isEmpty()) {
                    intent.putStringArrayListExtra("config_failure_id_list", failureIdList);
                }
                intent.putStringArrayListExtra("config_success_id_list", arrayList);
                mView.onResultByBindDeviceSuccessPage(intent);
            }
        });
    }

    /**
     * A BLE activation that returned an error becomes the only failure and the success list is
     * emptied, so the page opens but its listener returns without building an Intent.
     */
    public void onBleConfigHasBindResult(String configId, String errorCode, String errorMsg, String devId, String iconUrl, String devName) {
        TyDeviceActiveLimitBean bean = new TyDeviceActiveLimitBean();
        bean.setErrorCode(errorCode);
        bean.setErrorMsg(errorMsg);
        bean.setId(devId);
        bean.setIconUrl(iconUrl);
        bean.setName(devName);
        mSuccessBeans.clear();
        mConfigErrorDevs.clear();
        mConfigErrorDevs.add(bean);

        gotoConfigCompleteActivity(2, configId);
    }

    /**
     * On success the cached DeviceBean is used, or one holding just the ID and name when the cache
     * has none, so the result page still has an entry. A failure shows the help dialog with type
     * 2.
     */
    public void onBleConfigResult(String configId, String devId, String devName, boolean success) {
        if (success) {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            if (deviceBean == null) {
                deviceBean = new DeviceBean();
                deviceBean.setDevId(devId);
                deviceBean.setName(devName);
            }
            mSuccessBeans.clear();
            mSuccessBeans.add(deviceBean);
            mConfigErrorDevs.clear();
            gotoConfigCompleteActivity(2, configId);
        } else {
            showFailureTip(2);
        }

    }

    /**
     * Collects the cached beans of sub-devices added through gateway gwId and stores gwId on the
     * matching scan entry, where showSubMeshResult later reads it. Because mSuccessBeans is
     * cleared first, isHasConfigSuccess only drops IDs repeated within devIds: [a, a, b] yields
     * beans for a and b. IDs missing from the cache are skipped.
     */
    public void onMeshSubConfigResult(String configId, List<String> devIds, String gwId) {
        if (devIds == null) {
            return;
        }

        mConfigErrorDevs.clear();
        mSuccessBeans.clear();

        for (String devId : devIds) {
            if (isHasConfigSuccess(devId)) {
                continue;
            }

            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            if (deviceBean != null) {
                mSuccessBeans.add(deviceBean);
            }
        }
        DeviceScanConfigBean configBean = getScanDevBeanByConfigId(configId);
        if (configBean != null) {
            configBean.setExtra(gwId);
        }
        // An empty ID list marks the scan entry as failed instead of opening the result page.
        if (devIds.size() == 0) {
            updateScanedDevBean(configId, false);
        } else {
            gotoConfigCompleteActivity(5, configId);
        }
    }

    /**
     * Linear search of mSuccessBeans by device ID.
     */
    private boolean isHasConfigSuccess(String devId) {
        for (DeviceBean deviceBean : mSuccessBeans) {
            if (TextUtils.equals(deviceBean.getDevId(), devId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces the contents of the field list rather than its reference; the parameter, despite
     * sharing the field's name, is only read.
     */
    public void setScanedDevBeans(List<DeviceScanConfigBean> mScanedDevBeans) {
        this.mScanedDevBeans.clear();
        this.mScanedDevBeans.addAll(mScanedDevBeans);
    }

    /**
     * Returns the first entry whose config ID matches, or null; TextUtils.equals also counts two
     * null IDs as a match.
     */
    public DeviceScanConfigBean getScanDevBeanByConfigId(String configId) {
        if (mScanedDevBeans != null && mScanedDevBeans.size() > 0) {
            for (DeviceScanConfigBean configBean : mScanedDevBeans) {
                if (TextUtils.equals(configBean.getDeviceConfigId(), configId)) {
                    return configBean;
                }
            }
        }

        return null;
    }

    /**
     * Gateway outcomes take both lists from BindDeviceManager, which the bind screen fills; a null
     * list leaves the matching field empty.
     */
    public void onGatewayConfigResult(String configId, boolean success) {
        mSuccessBeans.clear();
        mConfigErrorDevs.clear();

        if (success) {
            List<DeviceBean> devBeans = BindDeviceManager.getInstance().getDevList();
            if (devBeans != null) {
                mSuccessBeans.addAll(devBeans);
            }
            List<TyDeviceActiveLimitBean> configErrorBeans = BindDeviceManager.getInstance().getFailureList();
            if (configErrorBeans != null) {
                mConfigErrorDevs.addAll(configErrorBeans);
            }

            gotoConfigCompleteActivity(3, configId);
        } else {
            showFailureTip(3);
        }
    }

    /**
     * Works like onBleConfigResult but with type 4, and the scan entry's status is updated whether
     * or not the config succeeded.
     */
    public void onMeshGatewayConfigResult(String configId, String devId, String devName, boolean success) {
        if (success) {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);

            if (deviceBean == null) {
                deviceBean = new DeviceBean();
                deviceBean.setDevId(devId);
                deviceBean.setName(devName);
            }
            mConfigErrorDevs.clear();
            mSuccessBeans.clear();
            mSuccessBeans.add(deviceBean);
            gotoConfigCompleteActivity(4, configId);
        } else {
            showFailureTip(4);
        }

        updateScanedDevBean(configId, success);
    }

    /**
     * Every entry with the given config ID gets status 4099 on success and 4098 otherwise; with no
     * match nothing changes.
     */
    public void updateScanedDevBean(String configId, boolean success) {
        if (mScanedDevBeans != null && mScanedDevBeans.size() > 0) {
            for (DeviceScanConfigBean configBean : mScanedDevBeans) {
                if (TextUtils.equals(configBean.getDeviceConfigId(), configId)) {
                    configBean.setConfigStatus(
                            success ? 4099 : 4098);
                }
            }
        }
    }

    /**
     * Posts hideLoading to the UI thread so it can be called from SDK callbacks; a null view is
     * skipped.
     */
    private void updateLoading() {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mView != null) {
                    mView.hideLoading();
                }
            }
        });
    }

    /**
     * Both handlers return true. onCancel also opens a help page whose key depends on type: 2, 4
     * and 6 use mesh4, and any other type uses network.
     */
    public void showFailureTip(final int type) {
        FamilyDialogUtils.showCustomConfirmAndCancleDialog((Activity) mContext,
                "", "",
                LayoutInflater.from(mContext).inflate(R.layout.config_failure_icon_layout, null),
                mContext.getString(R.string.ty_ez_help),
                mContext.getString(R.string.ty_ez_status_failed_know), new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {

                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        if (type == 2 || type == 4 || type == 6) {
                            goHelpUrl("faq", "mesh4");
                        } else {
                            goHelpUrl("faq", "network");
                        }
                        return true;
                    }
                });
    }

    /**
     * Looks up the help domain from the user SDK by bizCode and key and opens it through the
     * tuyaweb route; an empty domain or a failed query does nothing.
     */
    private void goHelpUrl(String bizCode, String key) {
        TuyaHomeSdk.getUserInstance().queryDomainByBizCodeAndKey(bizCode, key, new IQurryDomainCallback() {
            @Override
            public void onSuccess(String domain) {
                if (!TextUtils.isEmpty(domain)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("Uri", domain);
                    UrlRouter.execute(UrlRouter.makeBuilder(mContext, "tuyaweb", bundle));
                }
            }

            @Override
            public void onError(String code, String error) {

            }
        });
    }

    /**
     * Same flow as onGatewayConfigResult, reported with type 9.
     */
    public void onWifiLightningConfigResult(String configId, boolean success) {
        mSuccessBeans.clear();
        mConfigErrorDevs.clear();

        if (success) {
            List<DeviceBean> devBeans = BindDeviceManager.getInstance().getDevList();
            if (devBeans != null) {
                mSuccessBeans.addAll(devBeans);
            }
            List<TyDeviceActiveLimitBean> configErrorBeans = BindDeviceManager.getInstance().getFailureList();
            if (configErrorBeans != null) {
                mConfigErrorDevs.addAll(configErrorBeans);
            }

            gotoConfigCompleteActivity(9, configId);
        } else {
            showFailureTip(9);
        }
    }

    /**
     * The scan entry is handed to the bind screen as a fastjson string under the configBean extra.
     */
    public void gotoBindGatewayDeviceActivity(DeviceScanConfigBean scanConfigInfo) {
        Intent intent = new Intent(mContext, FreeScanDeviceBindActivity.class);
        intent.putExtra("configBean", JSON.toJSONString(scanConfigInfo));
        ActivityLauncher.startActivityForResult((Activity) mContext, intent, BACK_FROM_DEVICE_BIND_GW, 0, false);
    }

    public void startBleConfig(DeviceScanConfigBean bean) {
        Intent intent = new Intent(mContext, FreeScanDeviceBindActivity.class);
        intent.putExtra("configBean", JSON.toJSONString(bean));
        ActivityLauncher.startActivityForResult((Activity) mContext, intent, BACK_FROM_DEVICE_BIND_BLE, 0, false);
    }

    /**
     * Only the config ID is passed, and the result comes back under the BLE request code.
     */
    public void startBleWifiConfig(DeviceScanConfigBean bean) {
        SearchBleWifiConfigActivity.Companion.actionStart((Activity) mContext, BACK_FROM_DEVICE_BIND_BLE, bean.getDeviceConfigId());
    }

    /**
     * Finishes gateway sub-device selection without a bind call. Selected entries are split into
     * successes and failures, then for each type-8 entry whose device is not among the successes,
     * that device is removed. Example: type-8 entries A (selected, device a) and B (unselected,
     * device b) give successes [a] and remove b. Ends with result type 8.
     */
    public void startGatewaySubDevs(List<DeviceScanConfigBean> deviceBeans) {
        if (deviceBeans == null || deviceBeans.size() == 0) {
            return;
        }

        mConfigErrorDevs.clear();
        mSuccessBeans.clear();

        for (DeviceScanConfigBean configBean : deviceBeans) {
            if (configBean == null || !configBean.isSelected())
                continue;
            if (configBean.getErrorRespBean() != null) {
                mConfigErrorDevs.add(configBean.getErrorRespBean());
                continue;
            }

            if (configBean.getDeviceBean() != null) {
                mSuccessBeans.add(configBean.getDeviceBean());
            }
        }

        List<String> devIds = new ArrayList<>();
        for (DeviceBean deviceBean : mSuccessBeans) {
            devIds.add(deviceBean.getDevId());
        }

        for (DeviceScanConfigBean configBean : deviceBeans) {
            if (configBean.getDeviceType() == 8) {
                List<String> removeIds = new ArrayList<>();
                if (configBean.getDeviceBean() != null) {
                    if (!devIds.contains(configBean.getDeviceBean().getDevId()))
                        removeIds.add(configBean.getDeviceBean().getDevId());
                }
                if (removeIds.size() > 0) {

                    removeDevList(removeIds);
                }
            }
        }
        gotoConfigCompleteActivity(8, null);
    }

    /**
     * startSubMeshConfig passes 0 with the serialised entry data, while showSubMeshResult passes 1
     * with the gateway extra stored by onMeshSubConfigResult; both use the same request code.
     */
    public void startSubMeshConfig(DeviceScanConfigBean bean, String gwDevId) {
        String uuid = JSON.toJSONString(bean.getData());
        AddMeshDialogActivity.gotoAddMeshDeviceActivity(
                mContext, uuid, 0, bean.getDeviceConfigId(), BACK_FROM_DEVICE_BIND_SUB_MESH, gwDevId);
    }

    public void startGwMeshConfig(DeviceScanConfigBean bean) {
        AddMeshGwDialogActivity.gotoAddMeshGwDeviceActivity(mContext, JSON.toJSONString(bean.getData()), bean.getDeviceConfigId(), BACK_FROM_DEVICE_BIND_GW_MESH);
    }

    public void showSubMeshResult(DeviceScanConfigBean bean, String gwId) {
        AddMeshDialogActivity.gotoAddMeshDeviceActivity(mContext, bean.getExtra(), 1, bean.getDeviceConfigId(), BACK_FROM_DEVICE_BIND_SUB_MESH, gwId);
    }

    public void startWifiLightningDeviceConfig(List<DeviceScanConfigBean> deviceBeans) {
        LightningDeviceBindActivity.openLightningBindAction(mContext, deviceBeans);
    }

    public void cancelWifiLightningDeviceStatus(List<LightningSearchBean> deviceBeans) {
        TyDeviceActivator.INSTANCE.newTyLightningSearchManager().cancelActive(deviceBeans);
    }

    /**
     * Forwards both ID lists unchanged to TyDeviceActivator.resetDevice.
     */
    public void resetDevice(List<String> devIds, List<String> meshIds) {
        TyDeviceActivator.INSTANCE.resetDevice(devIds, meshIds);
    }
}
