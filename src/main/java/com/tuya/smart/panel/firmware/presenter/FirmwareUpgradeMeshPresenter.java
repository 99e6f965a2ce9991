/*
 * Checks for and runs a firmware upgrade on one mesh device, reporting through dialogs, loading
 * spinners and the shared progress view. The constructor looks up the device and its mesh id,
 * creates a model bound to mHandler, and registers iOtaListener with it. upgradeCheck shows a
 * spinner, and the check result comes back as a handler message. checkVersionSuccess then asks the
 * user to confirm: on confirm, a Wi-Fi upgrade starts directly, or a package is downloaded and its
 * path passed to the mesh upgrade once the download-success message arrives. OTA callbacks drive
 * progress and the final success or failure screens, and some outcomes restart a mesh scan through
 * the router.
 */
package com.tuya.smart.panel.firmware.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.tuya.ota.R;
import com.tuya.smart.android.blemesh.bean.BLEUpgradeInfoBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.firmware.model.FirmwareUpgradeMeshModel;
import com.tuya.smart.panel.firmware.model.IFirmwareUpgradeMeshModel;
import com.tuya.smart.panel.newota.utils.BluetoothUtils;
import com.tuya.smart.sdk.api.IOtaListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.OTAErrorMessageBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;

import unnamed.ToastMessages;

public class FirmwareUpgradeMeshPresenter extends FirmwareUpgradeBasePresenter {


    public static final String TAG = "FirmwareBLEHuohuo";

    /**
     * Falls through to the MSG_CHECK_UPGRADE_SUCC case, so an automatic check result also goes
     * through checkVersionSuccess and its confirm dialog.
     */
    public static final int MSG_AUTO_CHECK_UPDATE = 1008;

    /**
     * Codes for mHandler messages; resultSuccess and resultError wrap payloads under them, and
     * handleMessage casts each payload to Result.
     */
    public static final int MSG_CHECK_UPGRADE_SUCC = 1001;
    public static final int MSG_CHECK_UPGRADE_FAIL = 1002;
    public static final int MSG_DOWNLOAD_UPGRADE_PACKAGE_FAIL = 1003;
    public static final int MSG_DOWNLOAD_UPGRADE_PACKAGE_SUCC = 1004;
    /**
     * Sent by iOtaListener.onFailure.
     */
    public static final int MSG_FIRMWARE_UPGRADE_FAILE = 1005;

    public IFirmwareUpgradeMeshModel iFirmwareUpgradeMeshModel;

    /**
     * Overwritten by each check result and read later by the confirm dialog and by the upgrade
     * step, so it always holds the latest check.
     */
    public BLEUpgradeInfoBean upgradeInfoBean;

    public DeviceBean mDevBean;
    public String mMeshId;

    /**
     * OTA callbacks from the model: progress and some success paths are posted to mHandler, while
     * failure is turned into a handler message.
     */
    public IOtaListener iOtaListener = new IOtaListener() {
        @Override
        public void onSuccess(int type) {
            // Type 1 only swaps the progress dialog for a reconnection spinner; the upgrade is not
            // treated as finished and the model session is kept.
            if (type == 1) {
                mView.hideDialog();
                ProgressUtil.showLoading(mContext, mContext.getString(ToastMessages.bluetooth_reconnection));
            } else {
                mView.hideDialog();
                // Type 3 starts the mesh scan right away and shows the success tip after 5000 ms,
                // hiding the spinner first; other types reset progress to 0 and show the tip on
                // the handler's next turn.
                if (type == 3) {

                    startMeshClient();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ProgressUtil.hideLoading();
                            FamilyDialogUtils.simpleTipDialog((Activity) mContext,
                                    mContext.getString(R.string.upgrade_success), null);
                        }
                    }, 5000);
                } else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mView.showProgress(0);
                            FamilyDialogUtils.simpleTipDialog((Activity) mContext,
                                    mContext.getString(R.string.upgrade_success), null);
                        }
                    });
                }
                // Every type other than 1 ends the model session here, right after scheduling the
                // UI work.
                iFirmwareUpgradeMeshModel.onDestroy();
            }

        }

        @Override
        public void onFailure(int otaType, String code, String error) {
            // Routed through handleMessage, which ends the model session, restarts the scan and
            // shows the failure view 5000 ms later.
            mHandler.sendEmptyMessage(MSG_FIRMWARE_UPGRADE_FAILE);
        }

        // Status, text-failure and timeout callbacks do nothing, so in this listener only
        // onFailure leads to the failure view.
        @Override
        public void onStatusChanged(int i, int i1) {

        }

        @Override
        public void onFailureWithText(int i, String s, OTAErrorMessageBean otaErrorMessageBean) {

        }

        @Override
        public void onTimeout(int i) {

        }

        @Override
        public void onProgress(int otaType, final int progress) {
            // Posted so the view is updated from the handler's queue rather than from whatever
            // thread the callback came on.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mView.showProgress(progress, 50);

                }
            });
        }
    };

    public FirmwareUpgradeMeshPresenter(Context context, String devId) {
        super(context, devId);
        // The device must already be in the SDK data cache, since its mesh id is read at once and
        // the bean is kept for the later online checks.
        mDevBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        mMeshId = mDevBean.getMeshId();

        iFirmwareUpgradeMeshModel = new FirmwareUpgradeMeshModel(context, mHandler, mDevId, mMeshId);
        // The listener is registered at construction, so callbacks can arrive for any upgrade the
        // model starts.
        iFirmwareUpgradeMeshModel.setUpgradeDeviceUpdateAction(iOtaListener);
    }

    @Override
    public void autoCheck() {
        iFirmwareUpgradeMeshModel.autoCheck();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_AUTO_CHECK_UPDATE:
            case MSG_CHECK_UPGRADE_SUCC:
                //检测升级成功
                checkVersionSuccess(msg);

                break;
            case MSG_CHECK_UPGRADE_FAIL:
                //检测升级失败
                ProgressUtil.hideLoading();
                // The fail message that upgradeCheck sends for a null device id has no payload, so
                // in that case the spinner is hidden and no toast appears.
                if (msg.obj != null) {
                    Result result = (Result) msg.obj;
                    ToastUtil.shortToast(mContext, result.getError());
                }
                break;
            case MSG_DOWNLOAD_UPGRADE_PACKAGE_FAIL:
                //升级包下载失败
                ProgressUtil.hideLoading();
                ToastUtil.shortToast(mContext, "download fail");
                break;
            case MSG_DOWNLOAD_UPGRADE_PACKAGE_SUCC:
                //升级包下载成功
                ProgressUtil.hideLoading();
                // The spinner goes first; downloadOverRequestFirmwareUpgrade then switches the
                // progress view into its upgrading state.
                downloadOverRequestFirmwareUpgrade(msg);

                break;
            case MSG_FIRMWARE_UPGRADE_FAILE:
                // Order matters: end the model session, restart the mesh scan, then after 5000 ms
                // hide any spinner and reset the view to 0 with the failure screen.
                iFirmwareUpgradeMeshModel.onDestroy();
                startMeshClient();

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ProgressUtil.hideLoading();
                        mView.showProgress(0);
                        mView.showFailureView();
                    }
                }, 5000);

                break;

        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The base onDestroy has already destroyed the progress view; this also ends the model
        // session.
        iFirmwareUpgradeMeshModel.onDestroy();
    }

    @Override
    public void upgradeCheck() {
        // The spinner is shown on both branches; the null-id branch reaches
        // MSG_CHECK_UPGRADE_FAIL, whose handling hides it again.
        ProgressUtil.showLoading(mContext, mContext.getString(ToastMessages.upgrade_get_infoing));
        if (mDevId != null) {
            iFirmwareUpgradeMeshModel.upgradeCheck();
        } else {
            mHandler.sendEmptyMessage(MSG_CHECK_UPGRADE_FAIL);
        }
    }

    private void checkAutoUpdateSuccess(Message msg) {

        upgradeInfoBean = (BLEUpgradeInfoBean) ((Result) msg.obj).getObj();
        if (mDevBean.getIsLocalOnline()) {

            //显示正在下载升级包
            ProgressUtil.showLoading(mContext,
                    mContext.getString(R.string.update_downloading, upgradeInfoBean.getGw().getVersion()),
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {

                            iFirmwareUpgradeMeshModel.cancelDownload();
                        }
                    });
            iFirmwareUpgradeMeshModel.downloadUpgradePackage(upgradeInfoBean);
        }
    }

    private void checkVersionSuccess(Message msg) {
        upgradeInfoBean = (BLEUpgradeInfoBean) ((Result) msg.obj).getObj();
        // When no upgrade is needed, the version hint is appended straight to the no-update title
        // in a single tip dialog.
        if (upgradeInfoBean.isNeedUpgrade()) {

            FamilyDialogUtils.showConfirmAndCancelDialog((Activity) mContext, mContext.getString(R.string.firmware_has_upgrade_title),
                    upgradeInfoBean.getGw().getDesc(), mContext.getString(ToastMessages.firmware_upgrade_now),
                    mContext.getString(ToastMessages.cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {
                        @Override
                        public void onConfirmClick() {

                                // Type 0 opens the progress dialog and upgrades with no download
                                // step; type 1 downloads a package only if the device is locally
                                // online; any other type does nothing on confirm.
                                if (upgradeInfoBean.getGw().getType() == 0) {
                                    // WIFI
                                    mView.showDialog();
                                    iFirmwareUpgradeMeshModel.upgradeWifiDevice();
                                } else if (upgradeInfoBean.getGw().getType() == 1) {


                                    if (mDevBean.getIsLocalOnline()) {

                                        //在线
                                        ProgressUtil.showLoading(mContext,
                                                mContext.getString(R.string.update_downloading, upgradeInfoBean.getGw().getVersion()),
                                                new DialogInterface.OnCancelListener() {
                                                    @Override
                                                    public void onCancel(DialogInterface dialogInterface) {
                                                        iFirmwareUpgradeMeshModel.cancelDownload();
                                                    }
                                                });
                                        iFirmwareUpgradeMeshModel.downloadUpgradePackage(upgradeInfoBean);
                                    } else {
                                        // Offline devices are not upgraded here: with Bluetooth
                                        // on, a mesh scan starts and the user is told the device
                                        // is disconnected; otherwise the user is asked to turn
                                        // Bluetooth on.
                                        if (BluetoothUtils.isBluetoothEnabled()) {
                                            //蓝牙连接进行升级
                                            startMeshClient();
                                            FamilyDialogUtils.simpleTipDialog((Activity) mContext,
                                                    mContext.getString(R.string.bluemesh_device_disconnect_tip), null);
                                        } else {
                                            FamilyDialogUtils.simpleTipDialog((Activity) mContext,
                                                    mContext.getString(R.string.bluemesh_please_open_bluetooth), null);
                                        }

                                    }
                                }
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
        } else {
            //不需要升级
            String title = mContext.getString(ToastMessages.firmware_no_update_one);
            String tip = upgradeInfoBean.getVersionHintMessage();
            FamilyDialogUtils.simpleTipDialog((Activity) mContext, title + tip, null);
        }
        // Runs as soon as a dialog is shown, on every branch, closing the spinner from
        // upgradeCheck; onConfirmClick runs only later, when the user taps.
        ProgressUtil.hideLoading();
    }

    private void startMeshClient() {
        // Routes to the "meshAction" target with action "meshScan"; what happens next depends on
        // that target.
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "meshAction").putString("action", "meshScan"));
    }

    private void downloadOverRequestFirmwareUpgrade(Message msg) {
        mView.showProgressSpin();
        mView.showDevUpgrading();
        mView.showDialog();
        Result pathResult = (Result) msg.obj;
        // The download-success payload is the package path string inside a Result, the same shape
        // resultSuccess builds.
        String path = (String) pathResult.getObj();
        //开始进行设备升级
        iFirmwareUpgradeMeshModel.upgradeMeshDevice(upgradeInfoBean, path);

    }

    /**
     * Lets the model report back: obj is wrapped in a Result and sent under messageType, and
     * nothing is sent if mHandler is null.
     */
    public void resultSuccess(int messageType, Object obj) {
        Handler handler = mHandler;
        if (handler != null) {
            Message message = handler.obtainMessage(messageType);
            message.obj = new Result(obj);
            mHandler.sendMessage(message);
        }
    }

    /**
     * Like resultSuccess, but the Result carries an error code and text; for
     * MSG_CHECK_UPGRADE_FAIL, getError() is shown as a toast.
     */
    public void resultError(int messageType, String errorCode, String error) {
        Handler handler = mHandler;
        if (handler != null) {
            Message message = handler.obtainMessage(messageType);
            message.obj = new Result(errorCode, error);
            mHandler.sendMessage(message);
        }
    }
}
