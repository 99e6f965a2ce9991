/*
 * Runs Bluetooth discovery and pairing for a device-adding screen. Scan results arrive through
 * deviceFound, are given a state and a list position, and are handed to the view. Pairing runs one
 * batch at a time through an ITyActiveManager built with Wi-Fi credentials read from the view. Its
 * success, error, limit and finish callbacks mark rows in the view and then call
 * goNextDeviceActivate to start the next activatable row. mCurrentActivatingDataList holds the
 * batch in flight, isAllActivate switches between single-add and add-all behaviour, and
 * needWifiDevice plus isShowedWifiInput let startActivateContinue resume after InputWifiActivity
 * returns. Leaving the screen stops scan and activation, then either finishes the activity or
 * opens the bind success page.
 */
package com.tuya.smart.activator.bluescan.ui.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.activator.bind.success.api.TyBindSuccessManager;
import com.tuya.smart.activator.bind.success.api.interfaces.IResultListener;
import com.tuya.smart.activator.bluescan.api.OnScanCallback;
import com.tuya.smart.activator.bluescan.api.TyBlueScanDeviceManager;
import com.tuya.smart.activator.bluescan.api.TyDeviceBlueActiveTypeEnum;
import com.tuya.smart.activator.bluescan.api.bean.TyDeviceStateEnum;
import com.tuya.smart.activator.bluescan.api.bean.TyDiscoverDeviceData;
import com.tuya.smart.activator.bluescan.ui.R;
import com.tuya.smart.activator.bluescan.ui.activity.InputWifiActivity;
import com.tuya.smart.activator.bluescan.ui.viewcallback.IBlueScanDeviceView;
import com.tuya.smart.activator.config.api.TuyaDeviceActivatorImpl;
import com.tuya.smart.activator.core.api.ITyActiveManager;
import com.tuya.smart.activator.core.api.TyDeviceActivator;
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveErrorBean;
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean;
import com.tuya.smart.activator.core.api.builder.TyDeviceActiveBuilder;
import com.tuya.smart.activator.core.api.constant.TyDeviceActiveErrorCode;
import com.tuya.smart.activator.core.api.constant.TyDeviceActiveModeEnum;
import com.tuya.smart.activator.core.api.listener.ITyMeshDeviceActiveListener;
import com.tuya.smart.activator.ui.kit.analysis.ConfigBusinessLogUpdate;
import com.tuya.smart.activator.ui.kit.constant.ActivatorContext;
import com.tuya.smart.activator.ui.kit.utils.BindDeviceManager;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.blemesh.bean.SigMeshSearchDeviceBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import unnamed.ActivityLauncher;

public class BlueScanDevicePresenter implements ITyMeshDeviceActiveListener, OnScanCallback {

    public static final String TAG = "BlueScanDevicePresenter";
    /**
     * 120 * 1000 = 120000, passed unchanged to setTimeOut for every activation this presenter
     * starts.
     */
    public static final int ACTIVATE_DEVICE_TIME_OUT = 120 * 1000;
    /**
     * Sent with every InputWifiActivity launch, so the Wi-Fi entry result can be matched to this
     * presenter's prompt.
     */
    public static final int REQUESTCODE_WIFI_PWD = 388;
    /**
     * Loaded once in the constructor; used as the row message for most failures and for mesh
     * retries.
     */
    public String connectError;
    /**
     * Shown only when a BLE_WIFI activation fails in a way that can be retried.
     */
    public String wifiError;
    /**
     * The batch last passed to realStartActivate; error and success callbacks look rows up in it
     * by id, UUID or MAC. It starts empty and is replaced, not appended to.
     */
    public List<TyDiscoverDeviceData> mCurrentActivatingDataList;
    public Context mContext;
    public IBlueScanDeviceView mView;
    /**
     * Set as a side effect of getActiveMode each time a builder is made.
     */
    public TyDeviceActiveModeEnum currentActivateMode;
    /**
     * Once set, hasWifiInfo and deviceFound stop opening further Wi-Fi prompts; only
     * resetInputWifi clears it.
     */
    public boolean isShowedWifiInput;
    /**
     * Turned on by startAllDeviceActivate and turned off by findFirstActivatableDevice once no row
     * is activatable; it changes how deviceFound adds rows and how BLE_WIFI retry errors are
     * spread.
     */
    public boolean isAllActivate;
    /**
     * While true, deviceFound drops newly found SIG mesh sub devices so they do not join a running
     * batch; onFinish clears it.
     */
    public boolean isSigmeshSubDevicesActivatingNow = false;
    /**
     * Extra parameters attached to every business log event this presenter sends; category is
     * present only when a target category was set at construction.
     */
    public Map<String, String> fillingPointsMap = new HashMap<>();
    /**
     * Device whose activation waits for Wi-Fi entry; startActivateContinue resumes it, and null
     * there means resume add-all instead.
     */
    public TyDiscoverDeviceData needWifiDevice;
    /**
     * Replaced by each realStartActivate, so stopActivate only reaches the most recently started
     * manager.
     */
    public ITyActiveManager mITyActiveManager;


    /**
     * Stores the view and context, fills the fixed log parameters and loads both error strings
     * once, so later callbacks need no resource lookups.
     */
    public BlueScanDevicePresenter(Context context, IBlueScanDeviceView uiInterface) {
        isShowedWifiInput = false;
        mContext = context;
        mView = uiInterface;
        mCurrentActivatingDataList = new ArrayList<>();
        fillingPointsMap.put("LinkMode", "7");
        if(ActivatorContext.INSTANCE.getTargetActivatorCategory() != null){
            fillingPointsMap.put("category", ActivatorContext.INSTANCE.getTargetActivatorCategory().getCategory());
        }
        wifiError = mContext.getString(R.string.ty_activator_add_device_failure_code_3);
        connectError = mContext.getString(R.string.ty_activator_add_device_failure);
    }


    /**
     * Tests bit 0 of the discovery flag: a flag of 3 gives 3 & 1 = 1, so true; a flag of 2 gives
     * 0, so false; a null row gives false. The result is passed as the second argument of
     * InputWifiActivity.actionStart.
     */
    private boolean checkSupport5G(TyDiscoverDeviceData data) {
        if (data == null) {
            return false;
        }
        return (data.getFlag() & 0x01) > 0;
    }



    /**
     * Scans rows in view order and returns the first activatable one; when none remains it also
     * ends add-all mode, and the null it returns makes startActivate do nothing.
     */
    private TyDiscoverDeviceData findFirstActivatableDevice(){
        TyDiscoverDeviceData tyDiscoverDeviceData = null;

        for(TyDiscoverDeviceData data : mView.getAllData()){
            if(data.isActivatable()){
                tyDiscoverDeviceData = data;
                break;
            }
        }

        if(tyDiscoverDeviceData == null){
            isAllActivate = false;
        }

        return tyDiscoverDeviceData;
    }

    /**
     * Stops scan and activation, hands the collected data to the bind success page, opens it, then
     * registers the callback that runs when that page returns.
     */
    private void finishGoNext() {
        stopBlueScan();
        stopActivate();
        BindDeviceManager.getInstance().setDataToBindDeviceSuccessPage();
        TyBindSuccessManager.INSTANCE.actionStartPage((Activity) mContext, 3,false);
        TyBindSuccessManager.INSTANCE.registerResultListener(new IResultListener() {
            @Override
            public void finishAndBackActivity(boolean isCurrentEnter, @NotNull List<String> bleInfoList) {
                //When multiple devices are configured together, only show the list page
                if (BindDeviceManager.getInstance().getDevList().isEmpty()) {
                    //do nothing
                } else {
                    // The device panel opens only when exactly one device was bound, the user came
                    // from this page, and that device's id is absent from bleInfoList; with
                    // several bound devices only the list page is left.
                    if (BindDeviceManager.getInstance().getDevList().size() == 1 && isCurrentEnter && bleInfoList != null && !bleInfoList.contains(BindDeviceManager.getInstance().getDevList().get(0).getDevId())) {
                        TuyaDeviceActivatorImpl.getInstance().openDevicePanel(BindDeviceManager.getInstance().getDevList().get(0).getDevId());
                    }
                }

                // Runs on both branches, so the bound list is cleared before this activity
                // finishes.
                BindDeviceManager.getInstance().onDestroy();
                ((Activity) mContext).finish();
            }
        });
    }



    /**
     * Maps each scan type to the activation mode of the same name and records it in
     * currentActivateMode; any other value throws IllegalStateException naming its type.
     */
    private TyDeviceActiveModeEnum getActiveMode(TyDeviceBlueActiveTypeEnum bleScanTypeEnum) {
        switch (bleScanTypeEnum) {
            case BLE_WIFI:
                currentActivateMode = TyDeviceActiveModeEnum.BLE_WIFI;
                break;
            case SIGMESH_SUB:
                currentActivateMode = TyDeviceActiveModeEnum.SIGMESH_SUB;
                break;
            case MESH_GW:
                currentActivateMode = TyDeviceActiveModeEnum.MESH_GW;
                break;
            case SINGLE_BLE:
                currentActivateMode = TyDeviceActiveModeEnum.SINGLE_BLE;
                break;
            case MESH_SUB:
                currentActivateMode = TyDeviceActiveModeEnum.MESH_SUB;
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + bleScanTypeEnum.getType());
        }
        return currentActivateMode;
    }

    /**
     * Finds the list position of a bound device, or -1 when the device is null or matches no row;
     * onActiveSuccess stops on -1.
     */
    private int getCurrentPosition(DeviceBean deviceBean) {
        if (deviceBean == null) {
            return -1;
        }
        if (deviceBean.isBleMesh() && !deviceBean.isBleMeshWifi()) {
            //sig-mesh 单品是使用mac去查询位置
            String deviceUuid = deviceBean.getMac();
            // Each row's MAC is the receiver of equals here, so rows are expected to carry a MAC.
            for (TyDiscoverDeviceData data : mView.getAllData()) {
                if (data.getMac().equals(deviceUuid)) {
                    return data.getPositionInList();
                }
            }
        } else {
            // Non-SIG-mesh devices match by UUID; the bound device's UUID is the receiver, so rows
            // with a null UUID simply do not match.
            String deviceUuid = deviceBean.getUuid();
            for (TyDiscoverDeviceData data : mView.getAllData()) {
                if (deviceUuid.equals(data.getUuid())) {
                    return data.getPositionInList();
                }
            }
        }
        return -1;
    }

    /**
     * Returns false when a Wi-Fi prompt was launched and activation must wait for it. A single row
     * needing Wi-Fi with no SSID always prompts and is kept as needWifiDevice, whatever
     * isShowedWifiInput says. Otherwise, once a prompt was shown this returns true even with no
     * SSID. Example: add-all over three rows where only the second needs Wi-Fi prompts once with
     * that row's 5G bit; the next call returns true.
     */
    private boolean hasWifiInfo(List<TyDiscoverDeviceData> dataList) {
        if (dataList.size() == 1 && dataList.get(0).isNeedWifiDevice() && TextUtils.isEmpty(mView.getWifiName())) {
            needWifiDevice = dataList.get(0);
            InputWifiActivity.actionStart(mContext, this.checkSupport5G(needWifiDevice), REQUESTCODE_WIFI_PWD);
            return false;
        } else {
            if (isShowedWifiInput) {
                return true;
            } else {
                for (TyDiscoverDeviceData data : dataList) {
                    if (data.isNeedWifiDevice() && TextUtils.isEmpty(mView.getWifiName())) {
                        isShowedWifiInput = true;
                        InputWifiActivity.actionStart(mContext, this.checkSupport5G(data), REQUESTCODE_WIFI_PWD);
                        return false;
                    }
                }
            }

        }
        return true;
    }


    /**
     * Only rows in the process state with non-zero progress count, so rows marked in process but
     * still at 0 progress do not block a new start or trigger the exit prompt.
     */
    private TyDiscoverDeviceData isHasActiviatingDevice() {
        for (TyDiscoverDeviceData data : mView.getAllData()) {
            if (TyDeviceStateEnum.DEVICE_PROCESS_STATE.equals(data.getDeviceState()) && data.getProcess() != 0) {
                return data;
            }
        }
        return null;
    }


    /**
     * Stops scan and activation before closing, so no callback reaches a finished screen.
     */
    private void realFinishActivity() {
        stopBlueScan();
        stopActivate();
        ActivityLauncher.finishActivity((Activity) mContext, 1);
    }

    /**
     * Starts one activation for the whole batch; null or empty input is ignored, so
     * mCurrentActivatingDataList is never set to an empty list here.
     */
    private void realStartActivate(List<TyDiscoverDeviceData> activeData) {
        if (activeData == null || activeData.isEmpty()) {
            return;
        }
        mCurrentActivatingDataList = activeData;
        mView.startDeviceActivate(activeData);
        // The first row supplies UUID and type for the whole builder; startActivate only groups
        // rows of one type, so the type holds for the batch.
        String uuid = activeData.get(0).getUuid();
        TyDeviceBlueActiveTypeEnum bleScanTypeEnum = activeData.get(0).getDeviceType();
        TyDeviceActiveBuilder builder = new TyDeviceActiveBuilder()
                .setContext(mContext)
                .setHomeId(ActivatorContext.INSTANCE.getHomeId())
                .setSsid(mView.getWifiName())
                .setPassword(mView.getWifiPwd())
                .setToken(mView.getToken())
                .setUuid(uuid)
                .setTimeOut(ACTIVATE_DEVICE_TIME_OUT)
                .setActiveModel(getActiveMode(bleScanTypeEnum));
        // Mesh types get one search bean per row parsed from its JSON data; SIG mesh rows parse as
        // SigMeshSearchDeviceBean, MESH_SUB and MESH_GW as SearchDeviceBean.
        if (TyDeviceBlueActiveTypeEnum.SIGMESH_SUB.equals(bleScanTypeEnum)
                || TyDeviceBlueActiveTypeEnum.MESH_SUB.equals(bleScanTypeEnum) || TyDeviceBlueActiveTypeEnum.MESH_GW.equals(bleScanTypeEnum)) {
            List<SearchDeviceBean> list = new ArrayList<>();
            for (TyDiscoverDeviceData data : activeData){
                list.add(JSON.parseObject(data.getData(), TyDeviceBlueActiveTypeEnum.SIGMESH_SUB.equals(bleScanTypeEnum) ?
                        SigMeshSearchDeviceBean.class : SearchDeviceBean.class));
            }
            builder.setMeshSearchBeans(list);
        }
        if (TyDeviceBlueActiveTypeEnum.SIGMESH_SUB.equals(bleScanTypeEnum)) {
            isSigmeshSubDevicesActivatingNow = true;
        }
        // The presenter is set as listener before startActive, so every callback of this run comes
        // back to the methods below.
        builder.setListener(this);
        mITyActiveManager = TyDeviceActivator.INSTANCE.newTyActiveManager();
        mITyActiveManager.startActive(builder);
        // BLE_WIFI and SINGLE_BLE batches have no search beans, so they log a single start event
        // and return.
        if (builder.getMeshSearchBeans() == null || builder.getMeshSearchBeans().isEmpty()) {
            ConfigBusinessLogUpdate.getInstance().eventMapUpdateBusinessLog("ble_manual_pairing_start", fillingPointsMap);
            return;
        }
        // One start event per mesh device being activated
        for (SearchDeviceBean searchDeviceBean : builder.getMeshSearchBeans()) {
            ConfigBusinessLogUpdate.getInstance().eventMapUpdateBusinessLog("ble_manual_pairing_start", fillingPointsMap);
        }
    }

    /**
     * Used in add-all mode for a found device that needs Wi-Fi while no SSID is set. Either button
     * appends the row in the add state at index equal to the current list size; confirm also keeps
     * it as needWifiDevice and opens Wi-Fi entry so startActivateContinue can resume it.
     */
    private void showAllAddDialog(final TyDiscoverDeviceData deviceBean) {
        FamilyDialogUtils.showConfirmAndCancelDialog(mContext,
                deviceBean.getDeviceName() + mContext.getString(R.string.ty_activator_comfirm_wifi),
                "",
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        deviceBean.setDeviceState(TyDeviceStateEnum.DEVICE_ADD_STATE);
                        deviceBean.setPositionInList(mView.getAllData().size());
                        mView.isFindDevice(deviceBean);
                        needWifiDevice = deviceBean;
                        InputWifiActivity.actionStart(mContext, checkSupport5G(deviceBean), REQUESTCODE_WIFI_PWD);
                    }

                    @Override
                    public void onCancelClick() {
                        deviceBean.setDeviceState(TyDeviceStateEnum.DEVICE_ADD_STATE);
                        deviceBean.setPositionInList(mView.getAllData().size());
                        mView.isFindDevice(deviceBean);
                    }
                });
    }

    /**
     * Confirm stops everything and closes the screen; cancel leaves scanning and activation
     * running.
     */
    private void showFinishTipDialog(String title) {
        FamilyDialogUtils.showConfirmAndCancelDialog(mContext,
                title,
                "",
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        realFinishActivity();
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
    }


    /**
     * Asks before cancelling one device of a mesh batch, since stopping the manager stops every
     * device in it. otherCount below 2 picks the one-device text, otherwise the multi-device text
     * with the count: cancelling one of three in-process rows gives otherCount 2.
     */
    @SuppressLint("StringFormatMatches")
    private void showMeshGrounpCancelDialog(String cancelDeviceName, String otherDeviceName, int otherCount) {

        FamilyDialogUtils.showConfirmAndCancelDialog(mContext,
                String.format(mContext.getString(R.string.ty_activator_activate_stop_dialog_title), cancelDeviceName),
                otherCount < 2 ? String.format(mContext.getString(R.string.ty_activator_activate_stop_dialog_content_one_device), otherDeviceName) :
                        String.format(mContext.getString(R.string.ty_activator_activate_stop_dialog_content_muti_device), otherDeviceName, otherCount),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        // Stops the shared manager, then marks cancelled every batch row that has
                        // not already completed or failed, and moves on to the next device.
                        stopActivate();
                        for (TyDiscoverDeviceData data : mCurrentActivatingDataList) {
                            if (data.getDeviceState() == TyDeviceStateEnum.DEVICE_COMPLETE_STATE || data.getDeviceState() == TyDeviceStateEnum.DEVICE_FAIL_STATE) {
                                continue;
                            }
                            int positionInList = data.getPositionInList();
                            mView.activateCancel(positionInList);
                        }
                        goNextDeviceActivate();
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
    }

    /**
     * Does nothing before the first activation, when no manager exists yet.
     */
    private void stopActivate() {
        if (mITyActiveManager == null) {
            return;
        }
        mITyActiveManager.stopActive();
    }

    /**
     * Ignores null data and positions outside the view's list. A row outside the current batch,
     * matched by position, is just marked cancelled without touching the manager.
     */
    public void cancelCurrentDeviceActivate(TyDiscoverDeviceData data) {

        if (data == null) {
            return;
        }
        int positionInList = data.getPositionInList();
        if (positionInList >= mView.getAllData().size() || positionInList < 0) {
            return;
        }
        boolean inActivating = false;
        for (TyDiscoverDeviceData currentDevice : mCurrentActivatingDataList) {
            if (currentDevice.getPositionInList() == data.getPositionInList()) {
                inActivating = true;
                break;
            }
        }
        if (!inActivating) {
            mView.activateCancel(positionInList);
        } else {
            int activatingDeviceCount = 0;
            for (TyDiscoverDeviceData currentDevice : mCurrentActivatingDataList) {
                if (currentDevice.getDeviceState() == TyDeviceStateEnum.DEVICE_PROCESS_STATE) {
                    activatingDeviceCount++;
                }
            }
            // With two or more batch rows in process a dialog decides, because stopping would
            // affect the others; with at most one, the manager is stopped, the row cancelled and
            // the next device started at once.
            if (activatingDeviceCount > 1) {
                // Picks the first batch row's name unless it equals the cancelled name, then the
                // second; at least two in-process rows guarantee a second entry exists.
                String otherDeviceName = mCurrentActivatingDataList.get(0).getDeviceName().equals(data.getDeviceName())
                        ? mCurrentActivatingDataList.get(1).getDeviceName()
                        : mCurrentActivatingDataList.get(0).getDeviceName();
                showMeshGrounpCancelDialog(data.getDeviceName(),otherDeviceName, activatingDeviceCount - 1);
            } else {
                stopActivate();
                mView.activateCancel(positionInList);
                goNextDeviceActivate();
            }
        }
    }

    /**
     * Scan callback: blank names get a default, and every kept row is appended at index equal to
     * the current list size, so with 4 rows shown the new one gets position 4.
     */
    @Override
    public void deviceFound(TyDiscoverDeviceData data) {
        if (TextUtils.isEmpty(data.getDeviceName())) {
            data.setDeviceName(mContext.getString(R.string.config_new_device));
        }
        if (isSigmeshSubDevicesActivatingNow && TyDeviceBlueActiveTypeEnum.SIGMESH_SUB.equals(data.getDeviceType())) {
            return;
        }
        if (isAllActivate) {
            // In add-all mode, only the first row needing Wi-Fi without an SSID opens the dialog;
            // later ones are added in the add state, and rows needing no Wi-Fi go straight into
            // the process state.
            if (data.isNeedWifiDevice() && TextUtils.isEmpty(mView.getWifiName())) {
                if (isShowedWifiInput) {
                    data.setDeviceState(TyDeviceStateEnum.DEVICE_ADD_STATE);
                    data.setPositionInList(mView.getAllData().size());
                    mView.isFindDevice(data);
                } else {
                    isShowedWifiInput = true;
                    showAllAddDialog(data);
                }
            } else {
                data.setDeviceState(TyDeviceStateEnum.DEVICE_PROCESS_STATE);
                data.setPositionInList(mView.getAllData().size());
                mView.isFindDevice(data);
            }
        } else {
            data.setDeviceState(TyDeviceStateEnum.DEVICE_ADD_STATE);
            data.setPositionInList(mView.getAllData().size());
            mView.isFindDevice(data);
        }
    }

    /**
     * Asks before leaving when a row is in progress, or when rows are still waiting in the add or
     * retry state, each with its own title; otherwise it closes at once.
     */
    public void finishActivityLogic() {
        TyDiscoverDeviceData deviceBean = isHasActiviatingDevice();
        if (deviceBean != null) {
            showFinishTipDialog(mContext.getString(R.string.ty_activator_pairing_comfirm_adding));
        } else {
            List<TyDiscoverDeviceData> deviceBeans = mView.getAllData();
            for (TyDiscoverDeviceData data : deviceBeans) {
                if (data.getDeviceState().equals(TyDeviceStateEnum.DEVICE_ADD_STATE) || data.getDeviceState().equals(TyDeviceStateEnum.DEVICE_RETRY_STATE)) {
                    showFinishTipDialog(mContext.getString(R.string.ty_activator_pairing_comfirm_not_add));
                    return;
                }
            }
            realFinishActivity();
        }
    }

    /**
     * Asks only when a row is in progress; otherwise goes straight to the bind success page.
     */
    public void finishActivityLogicNextStep() {
        TyDiscoverDeviceData deviceBean = isHasActiviatingDevice();
        if (deviceBean != null) {
            FamilyDialogUtils.showConfirmAndCancelDialog(mContext,
                    mContext.getString(R.string.ty_activator_pairing_comfirm_adding),
                    "",
                    new FamilyDialogUtils.ConfirmAndCancelListener() {
                        @Override
                        public void onConfirmClick() {
                            finishGoNext();
                        }

                        @Override
                        public void onCancelClick() {
                        }
                    });
        } else {
            finishGoNext();
        }
    }

    /**
     * Drives the serial flow after each result; when no row is activatable the null result makes
     * startActivate return without work.
     */
    public void goNextDeviceActivate() {
        TyDiscoverDeviceData deviceData = findFirstActivatableDevice();

        startActivate(deviceData);
    }

    /**
     * Marks failed or retryable rows according to mode and error, then for non-mesh modes logs a
     * failure and starts the next device.
     */
    @Override
    public void onActiveError(@NotNull TyDeviceActiveErrorBean bean) {
        String uuidOrMac;
        // For mesh sub modes the error id is compared with the row id when retry is possible and
        // with the row MAC when not; a business network error fails the whole batch.
        if (bean.getMode().equals(TyDeviceActiveModeEnum.SIGMESH_SUB) || bean.getMode().equals(TyDeviceActiveModeEnum.MESH_SUB)) {
            if (bean.isCanRetry()) {
                uuidOrMac = bean.getId();
                for (TyDiscoverDeviceData data : mCurrentActivatingDataList) {
                    if (data.getId().equals(uuidOrMac)) {
                        mView.activateCanRetry(data.getPositionInList(), connectError);
                        break;
                    }
                }
            } else {
                if (!TyDeviceActiveErrorCode.BUSINESS_NETWORK_ERROR.getErrorCode().equals(bean.getErrCode())) {
                    uuidOrMac = bean.getId();
                    for (TyDiscoverDeviceData data : mCurrentActivatingDataList) {
                        if (data.getMac().equals(uuidOrMac)) {
                            mView.activateFailure(data.getPositionInList(), connectError);
                            break;
                        }
                    }
                } else {
                    for (TyDiscoverDeviceData data : mCurrentActivatingDataList) {
                        mView.activateFailure(data.getPositionInList(), connectError);
                    }
                }
            }
        } else if (bean.getMode() == TyDeviceActiveModeEnum.BLE_WIFI) {
            uuidOrMac = bean.getId();
            if (!bean.isCanRetry()) {
                for (TyDiscoverDeviceData data : mCurrentActivatingDataList) {
                    if (data.getUuid().equals(uuidOrMac)) {
                        mView.activateFailure(data.getPositionInList(), connectError);
                        break;
                    }
                }
            } else {
                // In add-all mode every in-process row needing Wi-Fi used the same credentials
                // from the view, so BLE_WIFI rows become retryable and others fail, then the
                // stored credentials are reset.
                if (!isAllActivate) {
                    for (TyDiscoverDeviceData data : mCurrentActivatingDataList) {
                        if (data.getUuid().equals(uuidOrMac)) {
                            mView.activateCanRetry(data.getPositionInList(), wifiError);
                            break;
                        }
                    }
                } else {
                    for (TyDiscoverDeviceData data : mView.getAllData()) {
                        if (data.getDeviceState() == TyDeviceStateEnum.DEVICE_PROCESS_STATE && data.isNeedWifiDevice()) {
                            if (data.getDeviceType() == TyDeviceBlueActiveTypeEnum.BLE_WIFI) {
                                mView.activateCanRetry(data.getPositionInList(), wifiError);
                            } else {
                                mView.activateFailure(data.getPositionInList(), connectError);
                            }
                        }
                    }
                }
                mView.resetWifiNamePwdAndToken();
            }
        } else {
            // Remaining modes, such as SINGLE_BLE and MESH_GW, fail every row of the batch.
            for (TyDiscoverDeviceData data : mCurrentActivatingDataList) {
                mView.activateFailure(data.getPositionInList(), connectError);
            }
        }
        // Mesh modes neither log nor advance here; onFinish is the other path in this class that
        // starts the next device after a batch.
        if (!bean.getMode().equals(TyDeviceActiveModeEnum.SIGMESH_SUB) && !bean.getMode().equals(TyDeviceActiveModeEnum.MESH_SUB) && !bean.getMode().equals(TyDeviceActiveModeEnum.MESH_GW)) {
            goNextDeviceActivate();
            ConfigBusinessLogUpdate.getInstance().eventMapUpdateBusinessLog("ble_manual_pairing_failed", fillingPointsMap);
        }
    }

    /**
     * Logs the failure, records it with BindDeviceManager, fails the row whose UUID matches and
     * shows the next button, then moves on whether or not a row matched.
     */
    @Override
    public void onActiveLimited(@NotNull TyDeviceActiveLimitBean bean) {
        ConfigBusinessLogUpdate.getInstance().eventMapUpdateBusinessLog("ble_manual_pairing_failed", fillingPointsMap);
        BindDeviceManager.getInstance().configDevFailure(bean);
        String uuid = bean.getUuid();
        for (TyDiscoverDeviceData data : mCurrentActivatingDataList) {
            if (!TextUtils.isEmpty(data.getUuid()) && data.getUuid().equals(uuid)) {
                mView.activateFailure(data.getPositionInList(), connectError);
                mView.showNextBtn();
                break;
            }
        }
        goNextDeviceActivate();
    }

    @Override
    public void onActiveSuccess(@NotNull DeviceBean deviceBean) {
        ConfigBusinessLogUpdate.getInstance().eventMapUpdateBusinessLog("ble_manual_pairing_success", fillingPointsMap);
        int currentPosition;
        if (deviceBean.isBlueMeshWifi() && !mCurrentActivatingDataList.isEmpty() &&
                mCurrentActivatingDataList.get(0).getDeviceType().equals(TyDeviceBlueActiveTypeEnum.MESH_GW)) {
            //网关子设备 网关走配网成功接口是用网关的位置来找到网关的置灰位置
            currentPosition = mCurrentActivatingDataList.get(0).getPositionInList();
        } else {
            currentPosition = getCurrentPosition(deviceBean);
        }
        // An unknown row means nothing is recorded and the next device is not started.
        if (currentPosition == -1) {
            return;
        }
        BindDeviceManager.getInstance().configDevSuccess(deviceBean);
        mView.activateSuccess(currentPosition);
        // Checks the row that just succeeded: for mesh types more results from the same batch may
        // follow, so only non-mesh rows start the next device here.
        boolean isNextDeviceSigMeshOrMesh = false;
        if (currentPosition < mView.getAllData().size()
                && mView.getAllData().get(currentPosition).isSigMeshSubOrMeshSubOrMeshGW())  {
            isNextDeviceSigMeshOrMesh = true;
        }
        if (!isNextDeviceSigMeshOrMesh) {
            goNextDeviceActivate();
        }
    }

    /**
     * Bind notifications need no handling on this screen.
     */
    @Override
    public void onBind(@NotNull String bleInfo) {

    }

    /**
     * Find notifications need no handling on this screen.
     */
    @Override
    public void onFind(@NotNull String bleInfo) {
    }


    @Override
    public void onFinish() {
        // Every device of the current batch that has not completed is marked failed, then the next
        // activatable device is started.
        for (TyDiscoverDeviceData data : mCurrentActivatingDataList) {
            if (data.getDeviceState() == TyDeviceStateEnum.DEVICE_COMPLETE_STATE) {
                continue;
            }
            mView.activateFailure(data.getPositionInList(), connectError);
        }
        // Reads the first batch row, which exists once realStartActivate has run since it never
        // stores an empty batch.
        if (TyDeviceBlueActiveTypeEnum.SIGMESH_SUB.equals(mCurrentActivatingDataList.get(0).getDeviceType())) {
            isSigmeshSubDevicesActivatingNow = false;
        }
        goNextDeviceActivate();
    }

    /**
     * Allows hasWifiInfo and deviceFound to show the Wi-Fi prompt again.
     */
    public void resetInputWifi() {
        isShowedWifiInput = false;
    }

    /**
     * Checks Wi-Fi first; when that passes, needWifiDevice is cleared and a batch of one type is
     * built and started.
     */
    public void startActivate(TyDiscoverDeviceData discoverDeviceData) {
        if (discoverDeviceData == null) {
            return;
        }
        List<TyDiscoverDeviceData> dataList = Arrays.asList(discoverDeviceData);
        if (!hasWifiInfo(dataList)) {
            return;
        }
        needWifiDevice = null;
        List<TyDiscoverDeviceData> activateList = new ArrayList<>();
        if (TyDeviceBlueActiveTypeEnum.SIGMESH_SUB.equals(discoverDeviceData.getDeviceType()) || TyDeviceBlueActiveTypeEnum.MESH_SUB.equals(discoverDeviceData.getDeviceType())) {
            if (TyDeviceBlueActiveTypeEnum.SIGMESH_SUB.equals(discoverDeviceData.getDeviceType())) {
                // A SIG mesh batch takes every SIG mesh sub row in the retry or add state or
                // otherwise activatable; the passed row joins only through that test.
                for (TyDiscoverDeviceData anotherDevice : mView.getAllData()) {
                    if (TyDeviceBlueActiveTypeEnum.SIGMESH_SUB == anotherDevice.getDeviceType() &&
                            (anotherDevice.getDeviceState() == TyDeviceStateEnum.DEVICE_RETRY_STATE
                                    || anotherDevice.getDeviceState() == TyDeviceStateEnum.DEVICE_ADD_STATE
                                    || anotherDevice.isActivatable())) {
                        activateList.add(anotherDevice);
                    }
                }
            }
            if (TyDeviceBlueActiveTypeEnum.MESH_SUB == discoverDeviceData.getDeviceType()) {
                // A MESH_SUB batch takes every activatable MESH_SUB row and then adds the passed
                // row if equals finds it missing.
                for (TyDiscoverDeviceData anotherDeivce : mView.getAllData()) {
                    if (anotherDeivce.getDeviceType() == TyDeviceBlueActiveTypeEnum.MESH_SUB && anotherDeivce.isActivatable()) {
                        activateList.add(anotherDeivce);
                    }
                }
                if (!activateList.contains(discoverDeviceData)) {
                    activateList.add(discoverDeviceData);
                }
            }
        } else {
            activateList.add(discoverDeviceData);
        }
        // With a row already in progress, the batch is only shown to the view via
        // processDeviceStatus and no second manager is started.
        TyDiscoverDeviceData activatingDevice = isHasActiviatingDevice();
        if (activatingDevice != null) {
            mView.processDeviceStatus(activateList);
            return;
        }
        realStartActivate(activateList);
    }

    /**
     * Called after Wi-Fi entry: with no pending device add-all restarts, otherwise the pending
     * device starts only when an SSID is now set.
     */
    public void startActivateContinue() {
        if (needWifiDevice == null) {
            startAllDeviceActivate();
        } else {
            if (!TextUtils.isEmpty(mView.getWifiName())) {
                startActivate(needWifiDevice);
            }
        }
    }

    /**
     * Switches to add-all mode and checks Wi-Fi over every row; if any row is in the add, retry or
     * process state, the view is told, a toast warns when a row is already in progress, and the
     * first activatable row starts. Otherwise a toast says everything is added.
     */
    public void startAllDeviceActivate() {
        needWifiDevice = null;
        isAllActivate = true;
        List<TyDiscoverDeviceData> dataList = mView.getAllData();

        if (!hasWifiInfo(dataList)) {
            return;
        }
        for (TyDiscoverDeviceData data : dataList) {
            if (data.getDeviceState().equals(TyDeviceStateEnum.DEVICE_ADD_STATE)
                    || data.getDeviceState().equals(TyDeviceStateEnum.DEVICE_RETRY_STATE)
                    || data.getDeviceState().equals(TyDeviceStateEnum.DEVICE_PROCESS_STATE)) {
                mView.startAllDeviceActivate();
                if (isHasActiviatingDevice() != null){
                    ToastUtil.showToast(mContext,R.string.ty_activator_has_clicked_add_all);
                }
                goNextDeviceActivate();
                return;
            }
        }
        ToastUtil.showToast(mContext, mContext.getString(R.string.ty_activator_add_all_finish));
    }



    /**
     * Starts a scan only while the list is empty, so returning to a filled screen does not scan
     * again.
     */
    public void startBlueScan() {
        if (!mView.getAllData().isEmpty()) {
            return;
        }
        TyBlueScanDeviceManager.getInstance().startAllTypeScan(this);
    }

    /**
     * Skips stopping when the scan manager instance is null.
     */
    public void stopBlueScan() {
        if (TyBlueScanDeviceManager.getInstance() == null) {
            return;
        }
        TyBlueScanDeviceManager.getInstance().stopBlueScan(this);
    }

}
