/*
 * Holds the Wi-Fi name, password and token passed to a device pairing screen, and turns pairing
 * callbacks into view updates. The constructor reads these values from the fragment's arguments,
 * and subclasses supply stopConfig and onConfigFailure. onConfigSuccess drives the success path:
 * it calls onBindSuccess and onFindDevSuccess, shows the success view, then records the device id.
 * Because mDevList is checked before the id is added, the tips and the success view appear only
 * for the first device reported. A bind with a known SSID also stores the password under a key
 * built from it, which WifiChooseFragmentPresenter reads back.
 */
package com.tuya.smart.activator.ui.kit.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.tuya.smart.activator.ui.kit.R;
import com.tuya.smart.activator.ui.kit.contract.IBindDeviceView;
import com.tuya.smart.activator.ui.kit.utils.CacheUtil;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.KeyValueCache;

public abstract class BindDevicePresenter extends BasePresenter {
    public static final long CONFIG_TIME_OUT = 2 * 60L;

    public final Activity mActivity;
    public final IBindDeviceView mView;
    public String mSsid;
    public String mPassword;
    public String mToken;
    /**
     * Ids of devices reported as configured, in arrival order. While it is empty, no device has
     * succeeded yet, and that gates the first-time UI calls.
     */
    public List<String> mDevList;
    public boolean mStop;
    /**
     * Starts true and becomes false once startConfig runs.
     */
    public boolean mCancelConfigDialog = true;

    public BindDevicePresenter(Activity activity, Fragment fragment, IBindDeviceView view) {
        mView = view;
        mActivity = activity;
        mDevList = new ArrayList<>();
        // Read during construction, so the three fields stay null when the fragment has no
        // arguments or a key is missing.
        initBundleData(fragment);
    }

    private void initBundleData(Fragment fragment) {
        Bundle bundle = fragment.getArguments();
        if (bundle != null) {
            mSsid = bundle.getString("INTENT_CONFIG_DEV_SSID");
            mPassword = bundle.getString("INTENT_CONFIG_DEV_PASSWORD");
            mToken = bundle.getString("INTENT_CONFIG_DEV_TOKEN");
        }
    }

    public void confirmStopConfig() {
        FamilyDialogUtils.showConfirmAndCancelDialog(mActivity, mActivity.
                        getString(R.string.ty_simple_confirm_title),
                mActivity.getString(R.string.ty_add_stop),
                mActivity.getString(R.string.ty_confirm),
                mActivity.getString(R.string.cancel),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        // Pairing is stopped through the subclass before the activity is finished.
                        stopConfig();
                        mActivity.finish();
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    public abstract void onConfigFailure(String errorCode, final String errorInfo);

    public void onBindSuccess(String error) {
        if (!TextUtils.isEmpty(mSsid)) {
            // Key example: SSID "Home" gives "TY_WIFI_PASSWD" + "Home". Nothing is stored when the
            // SSID is null or empty.
            KeyValueCache.put("TY_WIFI_PASSWD" + mSsid, mPassword);
        }
        if (mDevList.isEmpty()) {
            mView.showBindDeviceSuccessTip();
        }
    }

    public void onConfigSuccess(String devId) {
        onBindSuccess(devId);
        onFindDevSuccess(devId);
        // The two calls above run while the list is still empty for the first device. The id is
        // added only afterwards, so a second device skips every first-time view call.
        if (mDevList.isEmpty()) {
            mView.showSuccessView();
        }
        mDevList.add(devId);
        CacheUtil.cacheWifiInfo(mActivity, mSsid, mPassword);
    }

    public void onFindDevSuccess(String error) {
        if (mDevList.isEmpty()) {
            mView.showDeviceFindTip(error);
        }
    }

    public void startConfig() {
        // Setting this to false marks that pairing has started.
        mCancelConfigDialog = false;
        mView.showProgressAnimation();
    }

    public abstract void stopConfig();

}
