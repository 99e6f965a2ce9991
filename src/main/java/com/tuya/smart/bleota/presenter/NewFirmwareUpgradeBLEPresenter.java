/*
 * Drives Bluetooth LE firmware upgrades of one device through a chain of handler messages. check()
 * asks the model for available firmware, and the result is filtered down to at most two pending
 * upgrades. The first becomes currentBean and the rest are queued in beanList.
 * downloadUpgradePackage reconnects the device if it is not locally online; the model then
 * downloads the package, and the downloaded path goes to the SDK's startBleOta with mListener.
 * mListener turns failure and success into messages 1005 and 1006, so each success moves on to the
 * next queued bean until none remain, and then the screen is finished.
 */
package com.tuya.smart.bleota.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.ble.api.OnBleUpgradeListener;
import com.tuya.smart.android.blemesh.bean.BLEUpgradeBean;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.bleota.R;
import com.tuya.smart.bleota.model.FirmwareUpgradeBLEModel;
import com.tuya.smart.bleota.model.IFirmwareUpgradeBLEModel;
import com.tuya.smart.bleota.utils.CUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.newota.model.OTABaseModel;
import com.tuya.smart.panel.newota.model.OTANormalModel;
import com.tuya.smart.panel.newota.presenter.OTAPresenter;
import com.tuya.smart.panel.newota.view.IOtaUpdateView;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.singleble.gw.api.BleGatewayService;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class NewFirmwareUpgradeBLEPresenter extends OTAPresenter {

    public static final String TAG = "FirmwareBLEOta";

    /**
     * Device id used for every SDK lookup in this presenter; the parent constructor also receives
     * it.
     */
    public final String mDevId;

    /**
     * Created with mHandler, so check and download results arrive as MSG_CHECK_* and
     * MSG_DOWNLOAD_* messages in handleMessage.
     */
    public IFirmwareUpgradeBLEModel iFirmwareUpgradeBLEModel;

    /**
     * Bean currently being upgraded, set in newVersionUpdate and replaced from beanList after each
     * success; while it is null, the download and start paths return early.
     */
    public BLEUpgradeBean currentBean;
    /**
     * Upgrades still waiting after currentBean, consumed from the front on each successful OTA;
     * with two pending upgrades it holds one entry until the first finishes.
     */
    public List<BLEUpgradeBean> beanList;
    public IOtaUpdateView mView;
    /**
     * Non-null only while reconnectBleDevice waits for the device to come back online; replaced on
     * each reconnect and destroyed in onDestroy.
     */
    public DeviceOnlineCheck deviceOnlineCheck;

    /**
     * Last progress pushed to the view, kept so repeated values from the SDK can be dropped.
     */
    public int currentProgress = 0;
    /**
     * Handled by finishing the activity; it is sent 300 ms after a full success so the success
     * state is visible first.
     */
    public static final int MSG_OTA_FINISH = 1007;
    /**
     * Posted when the online check after a reconnect reports offline; handled by showing the
     * connection timeout dialog.
     */
    public static final int MSG_FIRMWARE_UPGRADE_CONN_TIMEOUT = 1008;

    /**
     * Callbacks passed to startBleOta; failure and success are posted as messages 1005 and 1006 so
     * their outcome is handled in handleMessage.
     */
    public OnBleUpgradeListener mListener = new OnBleUpgradeListener() {
        @Override
        public void onFail(String code, String msg) {
            // OTA failed
            mHandler.sendEmptyMessage(1005);
        }

        @Override
        public void onSuccess() {
            // OTA succeeded
            mHandler.sendEmptyMessage(1006);
        }

        @Override
        public void onUpgrade(int progress) {
            // Only changed values reach the view, so a second report of 40 after 40 does nothing.
            if (currentProgress != progress) {
                currentProgress = progress;
                mView.setCurrentProgress(progress);
                mView.setOTAStatus(1);
            }
        }
    };

    /**
     * Set by check and cleared only when MSG_CHECK_SUCCESS or MSG_CHECK_FAILURE is handled, so a
     * further check before the result arrives is ignored.
     */
    public AtomicBoolean isChecking = new AtomicBoolean(false);

    public NewFirmwareUpgradeBLEPresenter(Context context, String devId, IOtaUpdateView view) {
        super(context, devId, view);
        mDevId = devId;

        iFirmwareUpgradeBLEModel = new FirmwareUpgradeBLEModel(context, mHandler);
        mView = view;
    }

    @Override
    public OTABaseModel getModel(Context context, String devId, IOtaUpdateView view) {
        return new OTANormalModel(context, mHandler, devId, this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case FirmwareUpgradeBLEModel.MSG_CHECK_SUCCESS: // 检查固件更新结果回调
                // Clearing the flag first lets a later check() run again.
                isChecking.set(false);
                ProgressUtil.hideLoading();
                checkVersionSuccess(msg);
                break;
            case FirmwareUpgradeBLEModel.MSG_CHECK_FAILURE:
                isChecking.set(false);
                ProgressUtil.hideLoading();
                ToastUtil.shortToast(mContext, mContext.getString(R.string.ty_no_net_info));
                checkErrorUpdateUI();
                break;
            case FirmwareUpgradeBLEModel.MSG_DOWNLOAD_SUCCESS:
                downloadOverRequestFirmwareUpgrade(msg);
                // 下载完成,在开始升级
                break;
            case FirmwareUpgradeBLEModel.MSG_DOWNLOAD_FAILURE:
                // 显示检查固件更新失败UI,并给出弹框
                checkErrorUpdateUI();
                showDownloadFailDialog();
                break;
            // Posted by mListener.onFail.
            case 1005:
                //刷新UI
                otaFailed(-1, mDevId, null);
                break;
            // Posted by mListener.onSuccess: if upgrades remain, the next one becomes currentBean
            // and is downloaded and flashed; otherwise the device is queued for reconnection and
            // overall success is shown. With type 9 and type 1 upgrades queued, the first 1006
            // starts the type 1 upgrade and the second ends the flow.
            case 1006:
                if (null != beanList && beanList.size() > 0) {
                    currentBean = beanList.remove(0);
                    //刷新UI
                    mView.setOTAStatus(2);

                    downloadUpgradePackage();
                } else {
                    //重新连接蓝牙 获取新状态和设备的数据点
                    reconnectBleDeviceAfterUpdate();
                    otaSuccess(-1, mDevId, null);
                }
                break;
            case MSG_OTA_FINISH:
                mView.finishActivity();
                break;
            case MSG_FIRMWARE_UPGRADE_CONN_TIMEOUT:
                showFailDialog(mContext.getString(R.string.ty_ota_ble_device_connect_timeout_tip));
                break;
        }

        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        // Releases the pending online check, if any, and clears the field before the parent tears
        // down.
        if (deviceOnlineCheck != null) {
            deviceOnlineCheck.destroy();
            deviceOnlineCheck = null;
        }
        super.onDestroy();
    }

    /**
     * 设置检查更新失败时界面UI
     */
    private void checkErrorUpdateUI() {
        mView.hideProgressBar();
        mView.hideOperationButton();

        mView.setSubTitle("");
        mView.setOperationButtonText("");
        mView.setProgressBarLeftText(false, "");
        mView.setProgressBarRightText(false, "");
        mView.setDescription(mContext.getString(R.string.firmware_upgrade_failure));
        mView.setBottomText(mContext.getString(R.string.ty_no_net_info));
    }

    /**
     * 检查固件更新成功
     */
    private void checkVersionSuccess(Message msg) {
        Result result = (Result) msg.obj;
        ArrayList<BLEUpgradeBean> beans = (ArrayList<BLEUpgradeBean>) result.getObj();
        // A null result list is treated as empty, which leads to the latest-version UI.
        if (beans == null) beans = new ArrayList<>();

        List<BLEUpgradeBean> updateBeans = new ArrayList<>();
        for (BLEUpgradeBean upgradeInfoBean : beans) {
            if (upgradeInfoBean.getType() == 9) {
                if (upgradeInfoBean.getUpgradeStatus() == 1 || upgradeInfoBean.getUpgradeStatus() == 2) {
                    // noforce or forcibly
                    updateBeans.add(upgradeInfoBean);
                }
                // Stops at the first type 9 bean whether or not it qualified, so later beans of
                // that type are never considered.
                break;
            }
        }

        for (BLEUpgradeBean upgradeInfoBean : beans) {
            if (upgradeInfoBean.getType() == 1) {
                if (upgradeInfoBean.getUpgradeStatus() == 1 || upgradeInfoBean.getUpgradeStatus() == 2) {
                    // noforce or forcibly
                    updateBeans.add(upgradeInfoBean);
                }
                break;
            }
        }

        // No qualifying upgrade: the current versions are shown and currentBean is left unset.
        if (updateBeans.size() == 0) {
            // 显示已是最新版本UI,禁止按钮操作
            mView.showLatestVersionUI(getLatestVersionTips(beans));
            return;
        }

        newVersionUpdate(updateBeans);
    }

    /**
     * 最新版本提示
     */
    private String getLatestVersionTips(List<BLEUpgradeBean> beans) {
        int size = beans.size();
        StringBuilder builder = new StringBuilder();
        if (size > 1) {
            for (BLEUpgradeBean bean : beans) {
                builder.append(bean.getTypeDesc());
                builder.append(":");
                builder.append(" ");
                builder.append("V");
                builder.append(bean.getCurrentVersion());
                builder.append("\n");
            }
        } else if (size == 1) {
            builder.append("V");
            builder.append(beans.get(0).getCurrentVersion());
            builder.append("\n");
        }
        return builder.toString();
    }

    /**
     * 下载完成,开始请求固件升级
     */
    private void downloadOverRequestFirmwareUpgrade(Message msg) {
        Result result = (Result) msg.obj;
        String path = (String) result.getObj();
        final String[] strArr = path.split("#");
        if (strArr.length != 2 || null == currentBean) {
            mHandler.sendEmptyMessage(FirmwareUpgradeBLEModel.MSG_DOWNLOAD_FAILURE);
            return;
        }

        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (deviceBean == null) {
            mHandler.sendEmptyMessage(FirmwareUpgradeBLEModel.MSG_DOWNLOAD_FAILURE);
            return;
        }
        String uuid = deviceBean.getUuid();

        // A type 9 bean is flashed with OTA type 1, and every other bean with 0.
        int type = currentBean.getType() == 9 ? 1 : 0;
        TuyaHomeSdk.getBleManager().startBleOta(uuid, type, strArr[0], strArr[1], mListener);
    }

    /**
     * 获取带更新固件提示 type
     */
    private String getUpdateTips(List<BLEUpgradeBean> beans) {
        StringBuilder builder = new StringBuilder();
        boolean flag = beans.size() > 1;
        for (UpgradeInfoBean bean : beans) {
            if (bean.getUpgradeStatus() == 1 || bean.getUpgradeStatus() == 2) {
                builder.append(bean.getTypeDesc());
                builder.append(":");
                if (flag) {
                    builder.append(" ");
                    builder.append("V");
                    builder.append(bean.getVersion());
                }
                builder.append("\n");
                builder.append(bean.getDesc());
                builder.append("\n");
            }

        }
        return builder.toString();
    }

    /**
     * Single-bean form used while upgrading; it never includes the version.
     */
    private String getUpdateTips(BLEUpgradeBean bean) {
        StringBuilder builder = new StringBuilder();
        builder.append(bean.getTypeDesc());
        builder.append(":");
        builder.append("\n");
        builder.append(bean.getDesc());
        builder.append("\n");
        return builder.toString();
    }

    /**
     * 新版本数据更新
     */
    private void newVersionUpdate(List<BLEUpgradeBean> beans) {
        mView.hideProgressBar();
        mView.showUpdatingUI();
        mView.showOperationButton();

        mView.setOperationButtonText(mContext.getString(R.string.ota_upgrade));
        mView.setProgressBarLeftText(false, "");
        mView.setProgressBarRightText(false, "");
        mView.setDescription(mContext.getString(R.string.ty_ota_ble_content));

        if (beans.size() == 1) {
            mView.setSubTitle(mContext.getString(R.string.ota_has_new_version) + ": V" + beans.get(0).getVersion());
        } else {
            mView.setSubTitle(mContext.getString(R.string.ota_has_new_version));
        }

        mView.setBottomText(getUpdateTips(beans));

        // The first entry moves into currentBean, and beanList then refers to this same list
        // holding the rest, which message 1006 consumes.
        currentBean = beans.remove(0);
        beanList = beans;
    }

    @Override
    public void otaStart(int errorCode, String devId, Object bean) {
    }

    @Override
    public void otaWaitWaking(int errorCode, String devId, Object state) {
    }

    @Override
    public void otaProgress(int errorCode, String devId, Object data) {
    }

    @Override
    public void otaFailed(int errorCode, String devId, Object bean) {
        showFailDialog(mContext.getString(R.string.firmware_upgrade_failure));
        mView.setOTAStatus(3);
    }

    /**
     * Confirming and dismissing the dialog both call check(); if both fire, isChecking makes the
     * second call return early.
     */
    public void showFailDialog(String msg) {
        FamilyDialogUtils.showConfirmAndCancelDialog(mContext, null, msg,
                mContext.getResources().getString(R.string.cancel_tip),
                "", false, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object o) {
                        check();
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object o) {
                        return true;
                    }
                }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                check();
            }
        });
    }

    @Override
    public void otaSuccess(int errorCode, String devId, Object bean) {
        mView.showStatusToast(mContext.getString(R.string.firmware_upgrade_success));
        mView.setOTAStatus(2);
        mView.setCurrentProgress(100);
        mHandler.sendEmptyMessageDelayed(MSG_OTA_FINISH, 300);
    }

    @Override
    public boolean moduleCheckSupport() {
        return false;
    }

    /**
     * Starts a firmware check unless one is already in flight. The loading indicator shown here is
     * hidden when the check message arrives; an unknown device posts MSG_CHECK_FAILURE directly,
     * so the flag and indicator are still reset.
     */
    public synchronized void check() {
        if (isChecking.getAndSet(true)) {
            return;
        }
        ProgressUtil.showLoading(mContext, mContext.getString(R.string.upgrade_get_infoing));

        if (TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId) != null) {
            iFirmwareUpgradeBLEModel.bleFirmwareUpgradeCheck(mDevId);
        } else {
            mHandler.sendEmptyMessage(FirmwareUpgradeBLEModel.MSG_CHECK_FAILURE);
        }

    }


    /**
     * 下载固件升级包
     */
    public void downloadUpgradePackage() {
        if (!CUtils.isBluetoothEnabled()) {
            FamilyDialogUtils.showConfirmAndCancelDialog((Activity) mContext, null, mContext.getString(R.string.bluemesh_please_open_bluetooth),
                    mContext.getString(R.string.cancel_tip),
                    "", true, new BooleanConfirmAndCancelListener() {
                        @Override
                        public boolean onConfirm(Object o) {
                            check();
                            return true;
                        }

                        @Override
                        public boolean onCancel(Object o) {
                            return true;
                        }
                    });

            return;
        }
        if (null == currentBean) {
            return;
        }
        updatingCurrentUI(currentBean);

        //判断网络情况
        if (!TuyaHomeSdk.getBleManager().isBleLocalOnline(mDevId)) {
            reconnectBleDevice();
        } else {
            startOta();
        }
    }

    /**
     * Last step before the download. It re-applies the upgrading UI because it is also reached
     * from the online-check callback after a reconnect. The download result returns as
     * MSG_DOWNLOAD_SUCCESS or MSG_DOWNLOAD_FAILURE.
     */
    private void startOta() {
        if (null == currentBean) {
            return;
        }
        updatingCurrentUI(currentBean);
        iFirmwareUpgradeBLEModel.downloadUpgradePackage(currentBean);
    }

    /**
     * 单个更新正在更新时
     * 升级并发情况下，数量＞1
     */
    private void updatingCurrentUI(BLEUpgradeBean currentBean) {

        mView.showProgressBar();
        mView.hideOperationButton();

        mView.setSubTitle(mContext.getString(R.string.ota_upgrading_to) + ": V" + currentBean.getVersion());

        mView.setProgressBarLeftText(true, mContext.getString(R.string.ota_upgrading_firmware));

        if (null != beanList && beanList.size() > 0) {
            String text = String.format(mContext.getString(R.string.ota_need_upgrade_count), beanList.size());
            mView.setProgressBarRightText(true, text);
        } else {
            mView.setProgressBarRightText(false, "");
        }


        mView.setDescription(currentBean.getUpgradingDesc());
        mView.setBottomText(getUpdateTips(currentBean));

        mView.setCurrentProgress(0);
    }

    /**
     * 重新连接蓝牙
     */
    private void reconnectBleDevice() {
        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (null == device) {
            return;
        }
        //网关子设备对连接增加网关转发逻辑
        if (!TextUtils.isEmpty(device.getParentDevId()) && device.getIsOnline() && !TextUtils.isEmpty(device.getNodeId())) {
            DeviceBean parentDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(device.getParentDevId());
            if (parentDeviceBean != null) {
                List<String> nodeIdList = new ArrayList<>();
                nodeIdList.add(device.getNodeId());
                HashMap<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("key_nodeId_list", JSON.toJSONString(nodeIdList));
                BleGatewayService bleGatewayService = MicroContext.findServiceByInterface(BleGatewayService.class.getName());
                if (bleGatewayService != null) {
                    bleGatewayService.sendGatewayDisconnectTask(parentDeviceBean.getDevId(), paramsMap, new IResultCallback() {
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

        reconnectBleDeviceLocal();
        // Only one online check runs at a time, so an earlier one is destroyed before it is
        // replaced.
        if (deviceOnlineCheck != null) {
            deviceOnlineCheck.destroy();
            deviceOnlineCheck = null;
        }
        deviceOnlineCheck = new DeviceOnlineCheck();
        // 30000 * 2 passes a limit of 60000 to the check.
        deviceOnlineCheck.checkoutLocalOnline(30000 * 2, mDevId, new OnlineCheckCallback() {
            @Override
            public void onResult(boolean isOnline) {
                if (isOnline) {
                    startOta();
                } else {
                    mHandler.sendEmptyMessage(MSG_FIRMWARE_UPGRADE_CONN_TIMEOUT);
                }
            }
        });
    }

    /**
     * 重新连接蓝牙
     */
    private void reconnectBleDeviceAfterUpdate() {

        List<String> ids = new ArrayList<>();
        ids.add(mDevId);
        TuyaHomeSdk.getBleManager().addScanLinkTaskIds(JSON.toJSONString(ids));

        //发送网关连接任务
        callBleGatewayConnect();
    }

    /**
     * Sends a connect task for the device's node through its parent gateway only when the device
     * is known, is not already locally online and has a node id, and its parent exists, has a
     * product with Wi-Fi and is online. Any other case returns without sending, and the task's
     * result is ignored.
     */
    private void callBleGatewayConnect() {
        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (null == device) {
            return;
        }
        if (TuyaHomeSdk.getBleManager().isBleLocalOnline(mDevId)) {
            return;
        }
        if (TextUtils.isEmpty(device.getNodeId())) {
            return;
        }
        DeviceBean parentDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(device.getParentId());
        if (parentDeviceBean == null) {
            return;
        }
        if (parentDeviceBean.getProductBean() == null || !parentDeviceBean.getProductBean().hasWifi()) {
            return;
        }
        if (!parentDeviceBean.getIsOnline()) {
            return;
        }

        List<String> nodeIdList = new ArrayList<>();
        nodeIdList.add(device.getNodeId());
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("key_nodeId_list", JSON.toJSONString(nodeIdList));
        BleGatewayService bleGatewayService = MicroContext.findServiceByInterface(BleGatewayService.class.getName());
        if (bleGatewayService != null) {
            bleGatewayService.sendGatewayConnectTask(parentDeviceBean.getDevId(), paramsMap, new IResultCallback() {
                @Override
                public void onError(String code, String error) {

                }

                @Override
                public void onSuccess() {

                }
            });
        }
    }

    /**
     * True only when there is a currentBean with upgrade status 2; false when nothing is queued.
     */
    public boolean isForceUpdate() {
        if (currentBean == null) return false;
        return currentBean.getUpgradeStatus() == 2;
    }

    /**
     * As in showFailDialog, confirm and dismiss both re-run check(), and isChecking absorbs the
     * duplicate call.
     */
    private void showDownloadFailDialog() {
        FamilyDialogUtils.showConfirmAndCancelDialog(mContext,
                null,
                mContext.getString(R.string.bluetooth_firmware_downloadfailure),
                mContext.getResources().getString(R.string.ty_confirm),
                "",
                false,
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object o) {
                        check();
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object o) {
                        return true;
                    }
                }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                check();
            }
        });
    }

    /**
     * After a 1000 ms delay on mHandler, adds the device id as a JSON array to the BLE manager's
     * scan-link tasks.
     */
    private void reconnectBleDeviceLocal() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                List<String> ids = new ArrayList<>();
                ids.add(mDevId);
                TuyaHomeSdk.getBleManager().addScanLinkTaskIds(JSON.toJSONString(ids));
            }
        },1000);
    }
}
