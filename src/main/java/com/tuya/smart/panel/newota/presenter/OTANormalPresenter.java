/*
 * Drives the firmware upgrade screen for one device. It asks the model for the list of upgradeable
 * firmware, keeps that list in upgradeInfoBeanList, and turns the model's callbacks (start,
 * progress, success, failure, timeout, waiting for wake-up) into calls on the view. Most helpers
 * read that shared list, so checkOTAInfo must deliver it before they run; currentOTAType,
 * currentProgress and isUpdating track which firmware is in progress and how far it has got. After
 * each success the finished type leaves the list and the next one is shown; when none remain, a
 * delayed OTA_FINISH message closes the screen. Start, success, failure and timeout are timed and
 * reported through the shared OTALogRecorder.
 */
package com.tuya.smart.panel.newota.presenter;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.ota.R;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.panel.firmware.utils.FirmwareUtils;
import com.tuya.smart.panel.newota.bean.OTAProgressBean;
import com.tuya.smart.panel.newota.model.OTABaseModel;
import com.tuya.smart.panel.newota.model.OTANormalModel;
import com.tuya.smart.panel.newota.view.IOtaUpdateView;
import com.tuya.smart.panel.newota.view.IUpdateInfoParse;
import com.tuya.smart.panel.ota.enums.OTACheckStatusEnum;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;

import java.util.Iterator;
import java.util.List;

public class OTANormalPresenter extends OTAPresenter {
    public static final String TAG = "OTANormalPresenter";
    /**
     * Codes used both with onStatusChanged and as handler messages; checkUpdate posts OTA_FINISH
     * and handleMessage acts on it.
     */
    public static final int OTA_NET_ERROR = 10;
    public static final int OTA_TIME_OUT = 11;
    public static final int OTA_FINISH = 12;
    public static final int OTA_UPDATING_UI = 13;

    /**
     * The shared recorder: otaStart sets its start time and handleLogs reports through it.
     */
    public OTALogRecorder otaLogRecorder;
    public List<UpgradeInfoBean> upgradeInfoBeanList;
    /**
     * Last known progress; zero also means not yet known and lets the one-off queryProgress call
     * run. Volatile because the query callback writes it too.
     */
    public volatile int currentProgress = 0;
    /**
     * Set by the first progress event and cleared on success, failure and timeout, so only the
     * first progress event after a stop redraws the whole updating UI.
     */
    public boolean isUpdating = false;
    public int currentOTAType = 0;//当前升级的类型

    /**
     * Builds this presenter's own model and device handle; the model is given mHandler and this
     * presenter, so its callbacks arrive in the ota* methods below.
     */
    public OTANormalPresenter(Context context, String devId, IOtaUpdateView iOtaUpdateView) {
        super(context, devId, iOtaUpdateView);
        iView = iOtaUpdateView;
        mModel = getModel(context, devId, iView);
        mModel.initListener();
        mDevId = devId;
        otaLogRecorder = OTALogRecorder.getInstance();
        iTuyaDevice = TuyaHomeSdk.newDeviceInstance(mDevId);
    }

    /**
     * 将指定类型固件的状态改为等待唤醒
     */
    private void checkIfNeedChangeToWaitingStatus(int otaType) {
        if (upgradeInfoBeanList == null) {
            return;
        }
        UpgradeInfoBean upgradeInfoBean = getInfoByType(otaType);
        // Only when the first entry of that type is not already waiting are all entries of the
        // type set to WAIT_FOR_WAKING; an unknown type changes nothing.
        if (upgradeInfoBean != null && upgradeInfoBean.getUpgradeStatus() != OTACheckStatusEnum.WAIT_FOR_WAKING.getType()) {
            for (UpgradeInfoBean upgradeInfo : upgradeInfoBeanList) {
                if (upgradeInfo.getType() == otaType) {
                    upgradeInfo.setUpgradeStatus(OTACheckStatusEnum.WAIT_FOR_WAKING.getType());
                }
            }
        }
    }

    /**
     * 检查设备是否可被远程控制
     */
    public boolean canControl() {
        if (upgradeInfoBeanList == null) {
            return false;
        }
        // The loop returns on its first pass, so only the first firmware's control type decides: 0
        // gives false, any other value true, and an empty list false.
        for (UpgradeInfoBean upgradeInfoBean : upgradeInfoBeanList) {
            if (upgradeInfoBean.getControlType() == 0) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否可被唤醒远程升级
     */
    public boolean canKeepAlive() {
        if (upgradeInfoBeanList == null) {
            return false;
        }
        // Only the first entry is checked: device type 1 gives false, any other value true, and an
        // empty list false.
        for (UpgradeInfoBean upgradeInfoBean : upgradeInfoBeanList) {
            if (upgradeInfoBean.getDevType() == 1) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 取消升级
     */
    public void cancelUpgrade() {
        if (mModel instanceof OTANormalModel) {
            // Takes the type of the first status-5 entry, or -1 when no entry has that status, and
            // passes it on unchanged.
            int otaType = getWaitForWaringType();
            ((OTANormalModel) mModel).cancelFirmwareUpgrade(otaType);
        }
    }

    /**
     * 重新请求升级信息
     */
    public void checkOTAInfo() {
        // Same as checkOTAInfo(false), so the new-version screen stays possible.
        checkOTAInfo(false);
    }

    @Override
    public OTABaseModel getModel(Context context, String devId, IOtaUpdateView iOtaUpdateView) {
        // The view argument goes unused; the model gets the presenter's handler and this presenter
        // as its callback target.
        return new OTANormalModel(context, mHandler, devId, this);
    }

    private void createModel() {
        // The old model is destroyed first, so its listeners are released before the new one
        // registers through initListener.
        destroyModel();
        mModel = getModel(mContext, mDevId, iView);
        mModel.initListener();
    }

    @Override
    public void confirm() {
        mModel.startOTA();
    }

    public void destroyModel() {
        if (mModel != null) {
            if (mModel instanceof OTANormalModel) {
                ((OTANormalModel) mModel).onDestroy();
            } else {
                mModel.onDestroy();
            }

            mModel = null;
        }
    }

    /**
     * Type of the first status-1 entry in list order, or -1 for a null list, an empty list or a
     * list with no such entry.
     */
    public int getFirstNewVersionType(List<UpgradeInfoBean> upgradeInfoBeanList) {
        if (upgradeInfoBeanList == null || upgradeInfoBeanList.size() == 0) {
            return -1;
        }
        for (UpgradeInfoBean upgradeInfoBean : upgradeInfoBeanList) {
            if (upgradeInfoBean.getUpgradeStatus() == 1) {
                return upgradeInfoBean.getType();
            }
        }
        return -1;
    }

    /**
     * Needs upgradeInfoBeanList to be set, since a null list makes the loop throw
     * NullPointerException; returns the first entry of the type, or null.
     */
    public UpgradeInfoBean getInfoByType(int otaType) {
        for (UpgradeInfoBean upgradeInfoBean : upgradeInfoBeanList) {
            if (upgradeInfoBean.getType() == otaType) {
                return upgradeInfoBean;
            }
        }
        return null;
    }

    public int getNeedUpdateNum(List<UpgradeInfoBean> upgradeInfoBeanList) {
        int i = 0;
        if (upgradeInfoBeanList == null || upgradeInfoBeanList.size() <= 0) {
            return i;
        }
        for (UpgradeInfoBean upgradeInfoBean : upgradeInfoBeanList) {
            // Counts entries with status 1, 2 or 5; for example, statuses [1, 2, 3, 5] give 3.
            if (upgradeInfoBean.getUpgradeStatus() == 2 || upgradeInfoBean.getUpgradeStatus() == 1 || upgradeInfoBean.getUpgradeStatus() == 5) {
                i++;
            }
        }
        return i;
    }

    /**
     * Version of the first entry with status 1, 2 or 5, or an empty string when none matches;
     * feeds the ":V" subtitles.
     */
    public String getSingleVerion() {
        for (UpgradeInfoBean upgradeInfoBean : upgradeInfoBeanList) {
            if (upgradeInfoBean.getUpgradeStatus() == 1 || upgradeInfoBean.getUpgradeStatus() == 2 || upgradeInfoBean.getUpgradeStatus() == 5) {
                return upgradeInfoBean.getVersion();
            }
        }
        return "";
    }

    private String getLatestVersionTips(List<UpgradeInfoBean> upgradeInfoBeanList) {
        // With several entries each gets a line "typeDesc: Vcurrent", a single entry gets only
        // "Vcurrent", and an empty list yields an empty string; the list must not be null.
        int tempVersionType = upgradeInfoBeanList.size();
        StringBuilder builder = new StringBuilder();
        if (tempVersionType > 1) {
            for (UpgradeInfoBean upgradeInfoBean : upgradeInfoBeanList) {
                builder.append(upgradeInfoBean.getTypeDesc()).append(":").append(" ").append("V").append(upgradeInfoBean.getCurrentVersion()).append("\n");
            }
        } else if (tempVersionType == 1) {
            builder.append("V").append(upgradeInfoBeanList.get(0).getCurrentVersion()).append("\n");
        }
        return builder.toString();
    }

    /**
     * 获取待升级固件type，类型，参考type字段
     */
    private int getWaitForWaringType() {
        for (UpgradeInfoBean upgradeInfoBean : upgradeInfoBeanList) {
            if (upgradeInfoBean.getUpgradeStatus() == 5) {
                return upgradeInfoBean.getType();
            }
        }
        return -1;
    }

    /**
     * Type of the first status-2 entry, or -1; like getInfoByType it needs a loaded list.
     */
    public int getUpdatingType() {
        for (UpgradeInfoBean upgradeInfoBean : upgradeInfoBeanList) {
            if (upgradeInfoBean.getUpgradeStatus() == 2) {
                return upgradeInfoBean.getType();
            }
        }
        return -1;
    }

    /**
     * The loop keeps overwriting, so the last matching entry wins: status 1 when updating is
     * false, status 2 when it is true.
     */
    public String getVersion(List<UpgradeInfoBean> upgradeInfoBeanList, boolean updating) {
        String version = "";
        for (UpgradeInfoBean upgradeInfoBean : upgradeInfoBeanList) {
            if (upgradeInfoBean.getUpgradeStatus() == 1 && !updating) {
                version = upgradeInfoBean.getVersion();
            } else if (upgradeInfoBean.getUpgradeStatus() == 2 && updating) {
                version = upgradeInfoBean.getVersion();
            }
        }
        return version;
    }

    /**
     * Reports with the timeout of the firmware in currentOTAType; skipped when the list is empty
     * or has no entry of that type, and the recorder itself ignores the call unless a start time
     * was set.
     */
    public void handleLogs(int msg, String devId) {
        if (upgradeInfoBeanList != null && upgradeInfoBeanList.size() != 0) {
            UpgradeInfoBean upgradeInfoBean = getInfoByType(currentOTAType);

            if (upgradeInfoBean == null) {
                return;
            }

            int timeout = upgradeInfoBean.getTimeout();
            otaLogRecorder.handleLog(msg, timeout, devId);
        }
    }

    /**
     * 是否单模块升级，参考type字段
     */
    public boolean isSingleModuleUpdate(int type) {
        return type == 0;
    }

    public boolean isForceUpdate() {
        if (upgradeInfoBeanList == null) {
            return false;
        }
        return FirmwareUtils.isHardwareForceByList(upgradeInfoBeanList);
    }

    /**
     * Removes only the first entry of the given type; the iterator allows removal while looping
     * over the shared list.
     */
    private void removeHasUpdated(int otaType) {
        if (upgradeInfoBeanList != null && upgradeInfoBeanList.size() != 0) {
            Iterator<UpgradeInfoBean> iterator = upgradeInfoBeanList.iterator();
            while (iterator.hasNext()) {
                UpgradeInfoBean upgradeInfoBean = iterator.next();
                if (upgradeInfoBean.getType() == otaType) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    /**
     * 有新版本更新
     */
    public void newVersionUpdate(List<UpgradeInfoBean> upgradeInfoBeanList) {
        iView.hideProgressBar();
        iView.showOperationButton();
        iView.setOperationButtonText(mContext.getString(R.string.ota_upgrade));
        iView.setProgressBarLeftText(false, "");
        iView.setProgressBarRightText(false, "");
        long fileSize = 0;
        int tempVersionType = 0;
        // Only status-1 entries count toward the total size and the number of versions shown; with
        // more than one, the subtitle leaves the version out.
        for (UpgradeInfoBean upgradeInfoBean : upgradeInfoBeanList) {
            if (upgradeInfoBean.getUpgradeStatus() == 1) {
                fileSize += upgradeInfoBean.getFileSize();
                tempVersionType++;
            }
        }
        if (tempVersionType > 1) {
            iView.setSubTitle((mContext.getString(R.string.ota_has_new_version)));
        } else {
            String version = getVersion(upgradeInfoBeanList, false);
            iView.setSubTitle(mContext.getString(R.string.ota_has_new_version) + ":V" + version);
        }

        iView.setDescription(getFileSizeMB(fileSize));
        iView.setBottomText(getUpdateTips(tempVersionType, upgradeInfoBeanList));
    }

    /**
     * Joins the tips of every status-1 or status-2 entry; versionLevel is passed through, so
     * versions show only when more than one is offered.
     */
    public String getUpdateTips(int versionLevel, List<UpgradeInfoBean> upgradeInfoBeanList) {
        StringBuilder description = new StringBuilder();
        for (UpgradeInfoBean upgradeInfoBean : upgradeInfoBeanList) {
            if (upgradeInfoBean.getUpgradeStatus() == 1 || upgradeInfoBean.getUpgradeStatus() == 2) {
                description.append(getTips(versionLevel, upgradeInfoBean));
            }
        }
        return description.toString();
    }

    /**
     * Unlike getUpdateTips, returns the tips of only the first status-2 or status-1 entry, or null
     * when none matches.
     */
    public String getUpdatingTips(int versionLevel, List<UpgradeInfoBean> upgradeInfoBeanList) {
        StringBuilder description = new StringBuilder();
        for (UpgradeInfoBean upgradeInfoBean : upgradeInfoBeanList) {
            if (upgradeInfoBean.getUpgradeStatus() == 2 || upgradeInfoBean.getUpgradeStatus() == 1) {
                return description.append(getTips(versionLevel, upgradeInfoBean)).toString();
            }
        }
        return null;
    }

    /**
     * Builds "typeDesc <new-version text>:", then "V" plus the version only when versionLevel
     * exceeds 1, then the description; for example, level 2 with version 1.2 ends the first line
     * ":V1.2", while level 1 ends it at the colon.
     */
    public String getTips(int versionLevel, UpgradeInfoBean upgradeInfoBean) {
        StringBuilder description = new StringBuilder();
        description.append(upgradeInfoBean.getTypeDesc() + " ").append(mContext.getString(R.string.ota_new_version)).append(":");
        if (versionLevel > 1) {
            description.append("V").append(upgradeInfoBean.getVersion());
        }
        description.append("\n").append(upgradeInfoBean.getDesc()).append("\n");
        return description.toString();
    }

    /**
     * Asks the model once for the current progress; a query error is turned into OTA_NET_ERROR and
     * the operation button is hidden.
     */
    public void queryProgress(int otaType) {
        if (mModel instanceof OTANormalModel) {
            ((OTANormalModel) mModel).queryOTAProgress(mDevId, otaType, new ITuyaResultCallback<OTAProgressBean>() {
                @Override
                public void onError(String errorCode, String errorMessage) {
                    onStatusChanged(OTA_NET_ERROR, -1, mDevId, new Result(errorCode, errorMessage));
                    iView.hideOperationButton();
                }

                @Override
                public void onSuccess(OTAProgressBean result) {
                    // The reply is applied only while no progress is known, so it does not
                    // overwrite a value already set by otaProgress.
                    if (currentProgress == 0) {
                        iView.setCurrentProgress(result.getProgress());
                        currentProgress = result.getProgress();
                    }
                }
            });
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // OTA_FINISH closes the screen, and every message, this one included, still goes on to the
        // superclass.
        switch (msg.what) {
            case OTA_FINISH:
                iView.finishActivity();
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        // Releases the device handle and then the model; after destroyModel, mModel is null.
        super.onDestroy();
        if (iTuyaDevice != null) {
            iTuyaDevice.onDestroy();
        }
        destroyModel();
    }

    @Override
    public void onStatusChanged(int msg, int currentOTAType, String devId, Object data) {
        // The superclass handles the status first; this override then adds UI for network errors
        // and timeouts.
        super.onStatusChanged(msg, currentOTAType, devId, data);
        switch (msg) {
            case OTA_NET_ERROR:
                // For OTA_NET_ERROR, data must be a Result; its error text fills a one-button
                // dialog and the upgrade button is shown again.
                Result result = (Result) data;
                iView.showOperationButton();
                iView.setOperationButtonText(mContext.getString(R.string.ota_upgrade));
                iView.showDialog("", result.error, "", mContext.getString(R.string.ota_I_know), new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onCancel(Object data) {
                        return true;
                    }

                    @Override
                    public boolean onConfirm(Object data) {
                        return true;
                    }
                });
                break;
            case OTA_TIME_OUT:
                otaTimeOut();
                break;

        }
    }

    public void otaTimeOut() {
        // Clears the updating flag and reports outcome 16 before the model is torn down; unlike
        // destroyModel, this leaves mModel set.
        isUpdating = false;
        handleLogs(16, mDevId);
        iView.stopProgressAnim();
        if (mModel instanceof OTANormalModel) {
            ((OTANormalModel) mModel).onDestroy();
        } else {
            mModel.onDestroy();
        }

        iView.showDialog(
               null,
                mContext.getString(R.string.ota_upgrade_timeout),
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        // When isForceUpdate holds, confirming opens the fixed router URL instead
                        // of only finishing the activity.
                        if (isForceUpdate()) {
                            UrlRouter.execute(mContext, "syteNo://home");
                        } else {
                            iView.finishActivity();
                        }
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        return false;
                    }
                }
        );
    }

    @Override
    public void otaSuccess(int otaType, String devId, Object data) {
        // Shows 100 and reports outcome 2, then drops the finished type so checkUpdate looks only
        // at what is left.
        iView.showStatusToast(mContext.getString(R.string.firmware_upgrade_success));
        iView.setOTAStatus(2);
        iView.setCurrentProgress(100);

        isUpdating = false;
        handleLogs(2, devId);
        removeHasUpdated(otaType);
        checkUpdate();
    }

    private void checkUpdate() {
        // If any upgrade remains, the first status-1 type becomes current and the updating UI is
        // redrawn; otherwise OTA_FINISH is posted after a 100 ms delay.
        boolean hasUpdate = FirmwareUtils.hasHardwareUpdateByList(upgradeInfoBeanList);
        if (hasUpdate) {
            currentOTAType = getFirstNewVersionType(upgradeInfoBeanList);
            updatingUI(upgradeInfoBeanList);
        } else {
            mHandler.sendEmptyMessageDelayed(OTA_FINISH, 100);
        }
    }

    @Override
    public void otaFailed(int otaType, String devId, Object data) {
        isUpdating = false;
        iView.stopProgressAnim();
        Result result = (Result) data;
        // With no result the generic failure text is shown; a result without an error code shows
        // only its message; one with a code uses the code as the dialog title.
        if (result != null) {
            if (TextUtils.isEmpty(result.getErrorCode())) {
                showFailDialog(result.getError());
            } else {
                showFailDialog(result.getErrorCode(), result.getError());
            }
        } else {
            showFailDialog(mContext.getString(R.string.firmware_upgrade_failure));
        }

        iView.setOTAStatus(3);

        handleLogs(3, devId);
        // A fresh model replaces the failed one, so a later confirm starts on a newly initialised
        // model.
        createModel();
    }

    @Override
    public void otaStart(int otaType, String devId, Object data) {
        // The first status-1 entry becomes current and the UI switches to updating before the
        // timer starts; the start time set here is what later lets handleLogs report.
        currentOTAType = getFirstNewVersionType(upgradeInfoBeanList);
        updatingUI(upgradeInfoBeanList);
        iView.setOTAStatus(5);

        otaLogRecorder.setOtaStartTime(System.currentTimeMillis());
    }

    @Override
    public void otaProgress(int otaType, String devId, Object data) {
        // data must be an Integer progress value.
        Integer progress = (Integer) data;
        currentProgress = progress;
        currentOTAType = otaType;
        // Only the first progress event after a stop redraws the whole updating UI; later events
        // just move the bar.
        if (!isUpdating) {
            if (upgradeInfoBeanList != null) {
                updatingUI(upgradeInfoBeanList, otaType);
            }
        }
        isUpdating = true;

        iView.setOTAStatus(1);
        iView.setCurrentProgress(currentProgress);
        iView.onStatusChanged(1);
    }

    @Override
    public void otaWaitWaking(int otaType, String devId, Object data) {
        // Records the waiting type and marks its entries as waiting before the view is told status
        // 6.
        currentOTAType = otaType;
        checkIfNeedChangeToWaitingStatus(otaType);
        iView.setOTAStatus(6);
        // The waiting screen is shown only when the list is loaded and canKeepAlive is false.
        if (!canKeepAlive() && upgradeInfoBeanList != null) {
            showWaitForWakingUI(otaType);
        }

        iView.onStatusChanged(6);
    }

    /**
     * Same layout as updatingUI but with a cancel button, the firmware's waiting description and
     * progress reset to 0; needs a loaded list.
     */
    private void showWaitForWakingUI(int otaType) {
        iView.showProgressBar();
        iView.showOperationButton();
        iView.setOperationButtonText(mContext.getString(R.string.cancel));
        iView.setSubTitle(mContext.getString(R.string.ota_update_waiting_for_upgrading)
                + ":V" + getSingleVerion());
        String description = "";
        for (UpgradeInfoBean upgradeInfoBean : upgradeInfoBeanList) {
            if (upgradeInfoBean.getType() == currentOTAType) {
                description = upgradeInfoBean.getWaitingDesc();
                break;
            }
        }

        iView.setDescription(description);
        iView.setProgressBarLeftText(true,
                mContext.getString(R.string.ota_update_waiting_wake_up));

        iView.setOTAStatus(6);

        UpgradeInfoBean info = getInfoByType(currentOTAType);
        if (info != null) {
            String tips = getTips(1, info);
            iView.setBottomText(tips);
        }

        iView.setCurrentProgress(0);
        // The progress query runs only for a real type (not -1) and while currentProgress is still
        // 0.
        if (otaType != -1 && currentProgress == 0) {
            queryProgress(otaType);
        }
    }

    public void checkOTAInfo(final boolean isUpdated) {
        // The received list replaces the shared one, then one screen is chosen in this order:
        // updating (using the status-2 type), waiting for wake-up, new version offered unless
        // isUpdated is true, and otherwise the latest-version summary.
        mModel.checkOTAInfo(new IUpdateInfoParse() {
            @Override
            public void onReceivedInfo(List<UpgradeInfoBean> upgradeInfoBeans) {
                upgradeInfoBeanList = upgradeInfoBeans;
                if (FirmwareUtils.isHardwareUpdatingByList(upgradeInfoBeanList)) {
                    currentOTAType = getUpdatingType();
                    iView.hideLatestVersionUI();
                    iView.showUpdatingUI();
                    updatingUI(upgradeInfoBeanList, currentOTAType);
                } else if (FirmwareUtils.hasHardwareWaitForWaking(upgradeInfoBeanList)) {
                    currentOTAType = getWaitForWaringType();
                    iView.hideLatestVersionUI();
                    iView.showUpdatingUI();
                    showWaitForWakingUI(currentOTAType);
                } else if (FirmwareUtils.hasHardwareUpdateByList(upgradeInfoBeanList) && !isUpdated) {
                    iView.hideLatestVersionUI();
                    iView.showUpdatingUI();
                    newVersionUpdate(upgradeInfoBeanList);
                } else {
                    iView.hideUpdatingUI();
                    iView.showLatestVersionUI(getLatestVersionTips(upgradeInfoBeanList));
                }
            }

            @Override
            public void onError(String errorCode, String error) {
                onStatusChanged(OTA_NET_ERROR, -1, mDevId, new Result(errorCode, error));
            }
        });
    }

    /**
     * Takes upgradingDesc from the entry of currentOTAType, so callers set currentOTAType first;
     * needs a loaded list.
     */
    public void showBaseUpdatingUI() {
        iView.showProgressBar();
        iView.hideOperationButton();
        String description = "";
        for (UpgradeInfoBean upgradeInfoBean : upgradeInfoBeanList) {
            if (upgradeInfoBean.getType() == currentOTAType) {
                description = upgradeInfoBean.getUpgradingDesc();
                break;
            }
        }
        iView.setDescription(description);
        iView.setOTAStatus(1);
    }

    public void showFailDialog(String msg) {
        iView.showDialog(null, msg);
    }

    public void showFailDialog(String title, String msg) {
        iView.showDialog(title, msg);
    }

    public void updatingUI(List<UpgradeInfoBean> upgradeInfoBeanList) {
        updatingUI(upgradeInfoBeanList, -1);
    }

    public void updatingUI(List<UpgradeInfoBean> upgradeInfoBeanList, int otaType) {
        showBaseUpdatingUI();

        // The right-hand text counts remaining upgrades other than the current one; for example,
        // three entries with status 1, 2 or 5 show 2, and a single one hides the text.
        int needUpdateNum = getNeedUpdateNum(upgradeInfoBeanList) - 1;
        if (needUpdateNum == 0) {
            iView.setProgressBarRightText(false, "");
        } else {
            String msg = String.format(mContext.getString(R.string.ota_need_upgrade_count), needUpdateNum);
            iView.setProgressBarRightText(true, msg);
        }
        iView.setSubTitle(mContext.getString(R.string.ota_upgrading_to) + ":V" + getSingleVerion());

        iView.setProgressBarLeftText(true, mContext.getString(R.string.ota_upgrading_firmware));

        UpgradeInfoBean info = getInfoByType(currentOTAType);
        if (info != null) {
            String tips = getTips(1, info);
            iView.setBottomText(tips);
        }

        // The bar restarts at 0; the progress query runs only when a type was given (not -1) and
        // no progress is known yet.
        iView.setCurrentProgress(0);
        if (otaType != -1 && currentProgress == 0) {
            queryProgress(otaType);
        }
    }
}
