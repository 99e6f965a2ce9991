/*
 * Drives the smart-pass screen: remote door opening with status polling, loading the key lists,
 * fetching a QR code and watching it expire, and saving the common keys. Public methods start
 * requests on the model, which replies through mHandler into handleMessage. The same handler also
 * carries two self-posted timers, STATE_CHECK_OPEN_DOOR and STATE_CHECK_EXPIRE, and every message
 * code in this class is distinct, so one switch can route them all. Door opening runs open, then a
 * status check a second later, then repeated checks until success or the retry limit.
 */
package com.tuya.smart.xhzj_home_ui.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.iotfusion.api.home.FusionHomeBean;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.family.base.utils.FamilyProgressUtils;
import com.tuya.smart.uispecs.component.toast.TYToast;
import com.tuya.smart.uispecs.component.toast.core.ToastIcon;
import com.tuya.smart.xhzj_home_ui.R;
import com.tuya.smart.xhzj_home_ui.bean.SmartKeyListBean;
import com.tuya.smart.xhzj_home_ui.bean.SmartWalkQRCodeBean;
import com.tuya.smart.xhzj_home_ui.model.SmartPassModel;
import com.tuya.smart.xhzj_home_ui.utils.SmartDoorRecordUtils;
import com.tuya.smart.xhzj_home_ui.view.ISmartPassView;

import java.util.ArrayList;
import java.util.Date;

public class SmartPassPresenter extends BasePresenter {

    public static final int WHAT_GET_REMOTE_STATUS_OK = 201;
    public static final int WHAT_GET_REMOTE_CHECK_STATUS_FAIL = 107;
    public static final int WHAT_GET_REMOTE_CHECK_STATUS_OK = 108;
    public static final int WHAT_GET_KEYS_STATUS_FAIL = 103;
    public static final int WHAT_GET_KEYS_STATUS_OK = 104;
    public static final int WHAT_GET_REMOTE_STATUS_FAIL = 109;
    public static final int WHAT_GET_QRCODE_STATUS_FAIL = 105;
    public static final int WHAT_GET_QRCODE_STATUS_OK = 106;
    public static final int STATE_CHECK_OPEN_DOOR = 102;
    public static final int STATE_CHECK_EXPIRE = 101;
    public static final int WHAT_UPDATE_COMMONLY_KEYS_STATUS_FAIL = 202;
    public static final int WHAT_UPDATE_COMMONLY_KEYS_STATUS_OK = 203;
    public Context mContext;
    public ISmartPassView mView;
    public SmartPassModel mModel;
    /**
     * Counts the status re-checks made since the last successful open reply.
     */
    public int index;
    /**
     * Set from the open reply and reused by every status poll.
     */
    public String devId;
    /**
     * The last QR code fetched, read by the expiry timer.
     */
    public SmartWalkQRCodeBean bean;
    public long fusionHomeId;
    public long homeId;
    public String spaceId;
    public String spaceName;

    public SmartPassPresenter(Context context, ISmartPassView mView) {
        super(context);
        this.mContext = context;
        mModel = new SmartPassModel(context, mHandler);
        this.mView = mView;
        // fusionHomeId is used for door requests, while the home bean is looked up by the id
        // converted from it; with no bean, spaceId and spaceName stay null and are passed on as
        // they are.
        fusionHomeId = FusionSdk.getHomeManagerInstance().getIotCurrentHomeId();
        homeId = FusionSdk.getHomeManagerInstance().getTuyaHomeIdByIotId(fusionHomeId);
        FusionHomeBean fusionHomeBean = FusionSdk.getDataInstance().getHomeBean(homeId);
        if (fusionHomeBean != null) {
            spaceId = fusionHomeBean.getSpaceId();
            spaceName = fusionHomeBean.getSpaceName();
        }
    }

    public String getSpaceName() {
        return spaceName;
    }

    @Override
    public boolean handleMessage(Message msg) {
        Result result = (Result) msg.obj;
        switch (msg.what) {
            case WHAT_GET_REMOTE_STATUS_OK:
                // Resets the retry counter and schedules the first status check one second later.
                devId = (String) result.obj;
                index = 0;
                mHandler.sendEmptyMessageDelayed(STATE_CHECK_OPEN_DOOR, 1000);
                break;
            case WHAT_GET_REMOTE_STATUS_FAIL:
                FamilyProgressUtils.hideLoadingViewFullPage();
                mView.showToast(mContext.getResources().getString(R.string.xhzj_smart_pass_open_door_fail), R.drawable.smart_key_fail);
                break;
            case WHAT_GET_REMOTE_CHECK_STATUS_FAIL:
            // Both status codes take the same path; only the boolean in result.obj decides
            // success.
            case WHAT_GET_REMOTE_CHECK_STATUS_OK:
                if (result.obj != null) {
                    boolean isSuccess = (boolean) result.obj;
                    if (isSuccess) {
                        FamilyProgressUtils.hideLoadingViewFullPage();
                        mView.showToast(mContext.getResources().getString(R.string.xhzj_smart_pass_open_door_success), ToastIcon.RIGHT.getResId());
                        mHandler.removeMessages(STATE_CHECK_OPEN_DOOR);
                    } else {
                        // Starting from index 0, each negative reply increments and reschedules
                        // while index is below 10, so up to 11 checks run about a second apart
                        // before failure is shown.
                        if (index < 10) {//每秒轮询一次，最多10次
                            index++;
                            mHandler.sendEmptyMessageDelayed(STATE_CHECK_OPEN_DOOR, 1000);
                        } else {
                            FamilyProgressUtils.hideLoadingViewFullPage();
                            mView.showToast(mContext.getResources().getString(R.string.xhzj_smart_pass_open_door_fail), R.drawable.smart_key_fail);
                            mHandler.removeMessages(STATE_CHECK_OPEN_DOOR);
                        }
                    }
                } else {
                    if (index < 10) {//每秒轮询一次，最多10次
                        index++;
                        mHandler.sendEmptyMessageDelayed(STATE_CHECK_OPEN_DOOR, 1000);
                    } else {
                        FamilyProgressUtils.hideLoadingViewFullPage();
                        mView.showToast(mContext.getResources().getString(R.string.xhzj_smart_pass_open_door_fail), R.drawable.smart_key_fail);
                        mHandler.removeMessages(STATE_CHECK_OPEN_DOOR);
                    }
                }
                break;
            case WHAT_GET_KEYS_STATUS_FAIL:
                // A failed key load reaches the view as updateOftenKeys with null.
                mView.updateOftenKeys(null);
                break;
            case WHAT_GET_KEYS_STATUS_OK:
                SmartKeyListBean smartKeyListBean = (SmartKeyListBean) result.obj;
                mView.updateOftenKeysUI(smartKeyListBean);
                break;
            case WHAT_GET_QRCODE_STATUS_OK:
                bean = (SmartWalkQRCodeBean) result.obj;
                // The expire time is read as epoch milliseconds, both for display here and for
                // comparison with the current time in the expiry timer.
                mView.updateQRCode(false, bean.getQrCode(), SmartDoorRecordUtils.sdfYMdHms.format(new Date(bean.getExpireTime())));
                mView.hideRefreshing(false);
                // Removing any pending expiry check first keeps repeated fetches from stacking
                // several timers.
                mHandler.removeMessages(STATE_CHECK_EXPIRE);
                mHandler.sendEmptyMessageDelayed(STATE_CHECK_EXPIRE, 1000);
                break;
            case WHAT_GET_QRCODE_STATUS_FAIL:
                mView.hideRefreshing(false);
                // A failed fetch shows the expired state with literal placeholder text and no
                // time.
                mView.updateQRCode(true, "expire true", "");
                TYToast.show(mContext, mContext.getResources().getString(R.string.ty_network_error));
                break;
            // Re-posts itself every second until the current time passes the expiry, then shows
            // the code as expired and stops; it relies on bean having been set by a successful
            // fetch.
            case STATE_CHECK_EXPIRE:
                bean.getExpireTime();
                if (System.currentTimeMillis() > bean.getExpireTime()) {
                    mHandler.removeMessages(STATE_CHECK_EXPIRE);
                    mView.updateQRCode(true, bean.getQrCode(), SmartDoorRecordUtils.sdfYMdHms.format(new Date(bean.getExpireTime())));
                } else {
                    mHandler.sendEmptyMessageDelayed(STATE_CHECK_EXPIRE, 1000);
                }
                break;
            case STATE_CHECK_OPEN_DOOR:
                getSmartWalkOpenDoorStatus(devId);
                break;
            case WHAT_UPDATE_COMMONLY_KEYS_STATUS_FAIL:
                // An icon id of 0 is passed for both update results.
                mView.showToast(mContext.getResources().getString(R.string.xhzj_smart_pass_update_fail), 0);
                break;
            case WHAT_UPDATE_COMMONLY_KEYS_STATUS_OK:
                mView.showToast(mContext.getResources().getString(R.string.xhzj_smart_pass_update_success), 0);
                mView.dismissDialog();
                break;

        }
        return true;
    }

    /**
     * The full-page loading view shown here is hidden only by the open failure, polling success or
     * polling give-up branches.
     */
    public void openSmartWalkDoor(String devId) {
        if (mModel == null) return;
        FamilyProgressUtils.showLoadingViewFullPage(mContext, mContext.getResources().getString(R.string.xhzj_smart_pass_opening_door));
        mModel.openSmartWalkDoor(fusionHomeId, devId);
    }

    public void getSmartWalkOpenDoorStatus(String devId) {
        if (mModel == null) return;
        mModel.getSmartWalkOpenDoorStatus(fusionHomeId, devId);
    }

    public void getSmartWalkKeys() {
        if (mModel == null) return;
        // spaceId may be null here when no home bean was found.
        mModel.getSmartWalkKeys(spaceId);
    }

    public void getSmartWalkQRCode() {
        if (mModel == null) return;
        mModel.getSmartWalkQRCode(spaceId);
    }

    public void updateSmartWalkKeysChange(ArrayList<SmartKeyListBean.SmartKeyBean> mSmartKeyBeans) {
        if (mModel == null) return;
        mModel.updateSmartWalkKeysChange(spaceId, mSmartKeyBeans);
    }
}
