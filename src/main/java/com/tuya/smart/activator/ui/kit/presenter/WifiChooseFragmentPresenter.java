/*
 * Drives the Wi-Fi selection step before pairing. It shows the current SSID and any cached
 * password, checks what the user entered, and, after any needed confirmation dialog, posts a
 * page-change event carrying the SSID, the password and an empty token. confirm reads the view,
 * stops on an empty SSID and calls the subclass's checkWifiInfo(). The checkWifiInfo(configType,
 * ssid, passWord) overload picks one of three dialogs (AP-mode network, empty password, password
 * with a space) or goes straight to gotoBindStep, which may add a 5 GHz warning before
 * requestBindStep sends the event. A connectivity receiver, registered and unregistered by the
 * owner, re-reads the Wi-Fi state on the UI thread.
 */
package com.tuya.smart.activator.ui.kit.presenter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.tuya.smart.activator.ui.kit.R;
import com.tuya.smart.activator.ui.kit.eventbus.sender.TuyaConfigEventSender;
import com.tuya.smart.activator.ui.kit.iview.IWifiChooseView;
import com.tuya.smart.activator.ui.kit.utils.BindDeviceUtils;
import com.tuya.smart.activator.ui.kit.utils.NetUtil;
import com.tuya.smart.activator.ui.kit.utils.PermissionUtil;
import com.tuya.smart.activator.ui.kit.utils.wifiutil.Wifi;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.ICommonConfigCallback;
import com.tuya.smart.android.user.bean.CommonConfigBean;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.syteno.stencil.base.fragment.BaseFragment;

import unnamed.KeyValueCache;
import unnamed.ReceiverTrace;

public abstract class WifiChooseFragmentPresenter extends BasePresenter {
    /**
     * Every dialog and runOnUiThread call casts this field to Activity, so it must be an Activity.
     */
    public Context mContext;

    public String ssid;
    public String passWord;

    /**
     * Passed to the fragment's startActivityForResult when location settings are opened, so the
     * fragment's result handler can recognise the return.
     */
    public static final int PRIVATE_CODE = 1315;//开启GPS权限的requestCode
    /**
     * Request code that showLocationError uses for the fine-location permission check.
     */
    public static final int CODE_FOR_LOCATION_PERMISSION = 222;

    /**
     * When true, losing Wi-Fi does not show the no-Wi-Fi dialog or view. It is set through
     * setIsBackend.
     */
    public boolean mIsBackend = false; //是否是从后台进入的
    /**
     * When true, gotoBindStep skips the 5 GHz band check altogether.
     */
    public boolean mIsSupoort5gWifi;
    public IWifiChooseView mView;
    public BaseFragment mFragment;
    public static final String TAG = "WifiChooseFragmentPresenter";



    public WifiChooseFragmentPresenter(Context context, IWifiChooseView view, BaseFragment fragment,
                                       boolean isSupoort5gWifi) {
        super(context);
        mContext = context;
        mView = view;
        this.mFragment = fragment;
        this.mIsSupoort5gWifi = isSupoort5gWifi;
    }

    public final static String S_PS_AES_KEY = "AES_KEY_PLACEHOLDER";


    /**
     * The view changes only when Wi-Fi is connected and the SSID is non-empty.
     */
    public void requestViewData() {
        if (NetUtil.isWifiConnected(mContext)) {
            String wifiName = Wifi.INSTANCE.getCurrentSsid();
            if (!TextUtils.isEmpty(wifiName)) {
                mView.showSSID(wifiName);
            }
        }
    }

    public void goto5GExplainHelp() {
        // Fetches the common config asynchronously. Only a non-null bean with a non-empty judge
        // URL opens a page through the "tuyaweb" route; errors are ignored.
        TuyaHomeSdk.getUserInstance().getCommonServices(new ICommonConfigCallback() {
            @Override
            public void onSuccess(CommonConfigBean commonConfigBean) {
                if (commonConfigBean == null) {
                    return;
                } else {
                    String nowHelp = commonConfigBean.getJudge_url();
                    if (!TextUtils.isEmpty(nowHelp)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("Uri", nowHelp);
                        // Set the web page's left menu label and turn off its left area.
                        bundle.putInt("leftMenuId", R.string.complete_submit);
                        bundle.putBoolean("enableLeftArea", false);
                        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "tuyaweb", bundle));
                    }
                }
            }

            @Override
            public void onError(String s, String s1) {

            }
        });
    }



    public abstract void checkWifiInfo();

    /**
     * Order matters: AP mode is checked first, whatever the password is, then an empty password,
     * then a space. For example, "ab cd" off AP mode gets the space dialog. Each dialog's confirm
     * button re-reads the SSID and password from the view rather than using these arguments.
     */
    public void checkWifiInfo(int configType, String ssid, String passWord) {
        if (BindDeviceUtils.isAPMode(mContext)) {
            requestConfirmAPWifiRight(configType, ssid);
        } else if (TextUtils.isEmpty(passWord)) {
            requestConfirmPwdEmpty(configType);
        } else if (passWord.contains(" ")) {
            requestConfirmPwdContainSpace(configType);
        } else {
            gotoBindStep(configType, ssid, passWord);
        }
    }

    @SuppressLint("JavaChineseString")
    public void checkWifiLocationPermission(String permission, int requestCode) {
        // The settings dialog appears only when the permission check fails, the rationale check
        // returns false, and the view reports the check as user-initiated.
        if (!PermissionUtil.checkSinglePermission(permission, requestCode, mContext)
                && !PermissionUtil.shouldShowRequestPermissionRationale(permission, mContext) && mView.getIsInitativeCheck()) {
            FamilyDialogUtils.showConfirmAndCancelDialog((Activity) mContext, mContext.getString(R.string.ty_simple_confirm_title),
                    mContext.getString(R.string.wifi_to_reopen_permission_location), mContext.getString(R.string.setup), mContext.getString(R.string.ty_cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {
                        @Override
                        public void onConfirmClick() {
                            // Opens the app's details settings for this package so the permission
                            // can be granted there.
                            Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                            localIntent.setData(Uri.fromParts("package", mContext.getApplicationContext().getPackageName(), null));
                            mContext.startActivity(localIntent);
                        }

                        @Override
                        public void onCancelClick() {
                        }
                    });
        }
    }

    /**
     * Returns the GPS state. When GPS is off, it also shows a dialog that can open location
     * settings, and returns false so callers can stop.
     */
    public boolean checkSystemGPSLocation() {
        boolean is_open = PermissionUtil.checkSystemGPSLocation(mContext);
        if (!is_open) {
            FamilyDialogUtils.showConfirmAndCancelDialog((Activity) mContext, mContext.getString(R.string.ty_simple_confirm_title),
                    mContext.getString(R.string.ty_notify_location_setup),
                    mContext.getString(R.string.setup), mContext.getString(R.string.ty_cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {
                        @Override
                        public void onConfirmClick() {
                            Intent intent = new Intent(
                                    Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            // Calling startActivityForResult on a fragment that is not attached
                            // throws IllegalStateException, so the intent is dropped in that case.
                            if(mFragment.isAdded())mFragment.startActivityForResult(intent, PRIVATE_CODE);
                        }

                        @Override
                        public void onCancelClick() {
                        }
                    });
        }
        return is_open;
    }


    public BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            ReceiverTrace.trace(this,context, intent);
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            // The filter registers only this action, and anything else reaching this receiver is
            // ignored.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                checkWifiNetworkStatus();
            }
        }
    };

    public void registerWifiReceiver() {
        // Failures are caught and printed, so the screen keeps running if registration throws.
        try {
            IntentFilter mIntentFilter = new IntentFilter();
            mIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            mContext.registerReceiver(mBroadcastReceiver, mIntentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unRegisterWifiReceiver() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. That is caught here, so calling this twice is harmless.
        try {
            if (mBroadcastReceiver != null) {
                mContext.unregisterReceiver(mBroadcastReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void checkWifiNetworkStatus() {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null == mView) {
                    return;
                }
                // Wi-Fi counts as unavailable when it is disconnected or switched off.
                if (!NetUtil.isWifiConnected(mContext) || NetUtil.isWifiDisabled(mContext)) {
                    if (!mIsBackend) {
                        showNoWifiMessage();
                    }
                } else {
                    final String ssid = Wifi.INSTANCE.getCurrentSsid();
                    if (!TextUtils.isEmpty(ssid)) {
                        // Reads the password that BindDevicePresenter.onBindSuccess stored under
                        // the same key format, so the field is refilled for a network that was
                        // paired before.
                        String pass = KeyValueCache.get("TY_WIFI_PASSWD" + ssid);
                        if (!TextUtils.isEmpty(pass)) {
                            mView.setWifiPass(pass);
                        }
                    }

                    // Called even when the SSID is empty.
                    mView.showSSID(ssid);
                }
            }
        });

    }

    public void setIsBackend(boolean isbackend) {
        this.mIsBackend = isbackend;
    }


    /**
     * The dialog offering to switch networks is shown first, then the view's no-Wi-Fi state.
     */
    private void showNoWifiMessage() {
        requestToLinkWifi();
        mView.showNoWifi();
    }


    public void confirm() {
        // Stores the entered values in the public fields before the abstract checkWifiInfo() runs.
        ssid = mView.getSSID();
        passWord = mView.getPwd();
        if (TextUtils.isEmpty(ssid)) {
            requestConfirmSsidEmpty();
            return;
        }
        checkWifiInfo();
    }

    public void requestBindStep(int configType, String ssid, String passWord) {
        // The token is always empty on this path.
        gotoBindStep(configType, ssid, passWord, "");
    }

    private void gotoBindStep(int configType, String ssid, String passWord, String token) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_key_ssid", ssid);
        bundle.putString("extra_key_pwd", passWord);
        bundle.putString("extra_key_token", token);
        // Hands configType and the credentials bundle to the event sender, which changes the
        // config page.
        TuyaConfigEventSender.sendDevConfigChangePage(configType, bundle);
    }

    public void requestConfirmSsidEmpty() {
        FamilyDialogUtils.showDefaultConfirmDialog((Activity) mContext, mContext.getString(R.string.ty_simple_confirm_title),
                mContext.getString(R.string.wifi_ssid_empty), new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
    }

    public void requestToLinkWifi() {
        FamilyDialogUtils.showConfirmAndCancelDialog((Activity) mContext,
                mContext.getString(R.string.ty_simple_confirm_title),
                mContext.getString(R.string.ty_ez_current_no_wifi),
                 mContext.getString(R.string.ty_ap_connect_go),
                mContext.getString(R.string.cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onCancelClick() {
                    }

                    @Override
                    public void onConfirmClick() {
                        mView.useOtherWifi();
                    }
                });
    }


    /**
     * Without location permission, binding proceeds with no band check. With permission, binding
     * proceeds if 5 GHz is supported or the current network is not 5 GHz; otherwise the 5 GHz
     * warning is shown. For example: permission granted, no 5 GHz support, network on 5 GHz, so
     * the dialog appears.
     */
    public void gotoBindStep(int configType, String ssid, String passWord) {

        if (mView.getLocationPermission()) {
            if (mIsSupoort5gWifi) {
                requestBindStep(configType, ssid, passWord);
            } else {
                if (!Wifi.INSTANCE.is5G()) {
                    requestBindStep(configType, ssid, passWord);
                } else {
                    request5GConfirm(configType);
                }
            }
        } else {
            requestBindStep(configType, ssid, passWord);
        }
    }

    private void request5GConfirm(final int configType) {
        FamilyDialogUtils.showConfirmAndCancelDialog((Activity) mContext, mContext.getString(R.string.ty_simple_confirm_title),
                mContext.getString(R.string.ez_notSupport_5G_tip),
                mContext.getString(R.string.ez_notSupport_5G_continue),
                mContext.getString(R.string.ez_notSupport_5G_change), new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        // Continuing uses the SSID and password shown in the view at the time of
                        // the click.
                        requestBindStep(configType, mView.getSSID(), mView.getPwd());
                    }

                    @Override
                    public void onCancelClick() {
                        mView.useOtherWifi();
                    }
                });
    }

    private void requestConfirmPwdEmpty(final int configType) {
        FamilyDialogUtils.showConfirmAndCancelDialog((Activity) mContext, mContext.getString(R.string.ty_simple_confirm_title),
                mContext.getString(R.string.ty_add_network_nocode),
                mContext.getString(R.string.ty_add_network_nocode_goon),
                mContext.getString(R.string.action_back), new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        // Confirming goes back through gotoBindStep, so the 5 GHz check still
                        // applies after accepting an empty password.
                        gotoBindStep(configType, mView.getSSID(), mView.getPwd());
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    private void requestConfirmPwdContainSpace(final int configType) {
        FamilyDialogUtils.showConfirmAndCancelDialog((Activity) mContext,
                mContext.getString(R.string.ty_simple_confirm_title),
                mContext.getString(R.string.ty_add_network_blank),
                mContext.getString(R.string.ty_add_network_nocode_goon),
                mContext.getString(R.string.action_back), new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onCancelClick() {
                    }

                    @Override
                    public void onConfirmClick() {
                        // As with an empty password, confirming goes back through gotoBindStep and
                        // its 5 GHz check.
                        gotoBindStep(configType, mView.getSSID(), mView.getPwd());
                    }
                });
    }

    private void requestConfirmAPWifiRight(final int configType, String ssid) {
        FamilyDialogUtils.showConfirmAndCancelDialog((Activity) mContext, mContext.getString(R.string.ty_simple_confirm_title),
                String.format(mContext.getString(R.string.ty_add_wifi_ap), ssid) + mContext.getString(R.string.ty_network_add_explanation),
                mContext.getString(R.string.ty_add_network_isap_confirm),
                mContext.getString(R.string.ty_add_network_isap_cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onCancelClick() {
                        mView.useOtherWifi();
                    }


                    @Override
                    public void onConfirmClick() {
                        // Confirming that the network is correct continues through gotoBindStep;
                        // cancelling asks the view to switch networks.
                        gotoBindStep(configType, mView.getSSID(), mView.getPwd());
                    }
                });
    }

    public void cancel() {
        mFragment.finishActivity();
    }

    /**
     * Acts only when the view's SSID field is empty and Wi-Fi is not switched off. The GPS check
     * runs first, and the location permission is checked only once GPS is on.
     */
    public void showLocationError() {

        //  Abre a janela se não houver Wi-Fi
        if (!TextUtils.isEmpty(mView.getSSID())) {
            return;
        }

        //  Não abre o Location se o Wi-Fi estiver desativado.
        if (NetUtil.isWifiDisabled(mContext)) {
            return;
        }


        if (!checkSystemGPSLocation()) {
            return;
        } else {
            checkWifiLocationPermission(Manifest.permission.ACCESS_FINE_LOCATION,
                    CODE_FOR_LOCATION_PERMISSION);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
