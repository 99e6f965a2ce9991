/*
 * Chain step for Bluetooth devices: it requires BLE support, asks for coarse location when a
 * BLE-only device is offline, starts a forced direct Bluetooth connection, and for a device with a
 * node id asks its online Wi-Fi parent gateway to connect it. PermissionChecker does the check,
 * the request and the rationale dialog. Each onDeal builds a PermissionCompatDelegate bound to the
 * clicked device. When the user opens settings from the dialog, this step becomes ActivityCompat's
 * delegate and forwards to that wrapper, which resumes the chain if the permission is now granted
 * and then puts the earlier delegate back.
 */
package com.tuya.smart.panelcaller.check;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.ble.builder.BleConnectBuilder;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.homepage.trigger.api.AbsHomepageTriggerService;
import com.tuya.smart.homepage.trigger.api.listener.PermissionResultCallback;
import com.tuya.smart.panelcaller.R;
import com.tuya.smart.panelcaller.utils.ConfigUtil;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.singleble.gw.api.BleGatewayService;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import unnamed.ContextColorResolver;
import unnamed.PermissionHelper;
import unnamed.HostActivity;

public class BLEDevOnlineCheck extends BaseClickDeal<DeviceBean> implements ActivityCompat.PermissionCompatDelegate, ActivityCompat.OnRequestPermissionsResultCallback {
    public static final String TAG = "BLEDevOnlineCheck";
    public static final String REQ_PERMISSION = Manifest.permission.ACCESS_COARSE_LOCATION;
    /**
     * Used both for the runtime request and for the settings-page startActivityForResult, so
     * PermissionCompatDelegate.onActivityResult recognises the return from settings by this code.
     */
    public static final int REQUEST_CODE_FOR_PERMISSION = 222;
    public Activity mActivity;
    public PermissionChecker mCheckPermission;
    /**
     * Wrapper built by the latest onDeal; it is null until the first run, and in that case the
     * forwarding methods below return false.
     */
    public PermissionCompatDelegate mDelegate;

    public BLEDevOnlineCheck(Activity activity) {
        mActivity = activity;

        mCheckPermission = new PermissionChecker(this);
    }

    /**
     * 非以下情况才调用网关连接
     * <p>
     * 1. 蓝牙设备已经被本地蓝牙发现
     * 2. 当前设备的nodeId为空
     * 3. 当前设备的Wi-Fi网关不在线
     */
    private void callBleGatewayConnect(DeviceBean device) {
        boolean bleLocalOnline = TuyaHomeSdk.getBleManager().isBleLocalOnline(device.getDevId());
        if (bleLocalOnline) {
            return;
        }

        if (TextUtils.isEmpty(device.getNodeId())) {
            return;
        }

        DeviceBean wifiGw = TuyaHomeSdk.getDataInstance().getDeviceBean(device.getParentId());

        if (wifiGw != null && wifiGw.getProductBean() != null && wifiGw.getProductBean().hasWifi()) {
            boolean online = wifiGw.getIsOnline();
            if (!online) {
                return;
            }

            List<String> idList = new ArrayList<>();
            idList.add(device.getNodeId());

            HashMap hashMap = new HashMap();
            // The service takes the node ids as a JSON array string under key_nodeId_list; with
            // one node id such as a1 the value is ["a1"].
            hashMap.put("key_nodeId_list", JSON.toJSONString(idList));

            BleGatewayService service = (BleGatewayService) MicroContext.findServiceByInterface(BleGatewayService.class.getName());
            if (service != null) {
                // Both callbacks are empty, so the gateway request has no effect on this step's
                // result.
                service.sendGatewayConnectTask(wifiGw.getDevId(), hashMap, new IResultCallback() {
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

    @Override
    public boolean onActivityResult(Activity activity, int i, int i1, Intent intent) {
        // This runs only while this step is installed as ActivityCompat's delegate, which happens
        // when the user confirms the rationale dialog.
        if (mDelegate != null) {
            return mDelegate.onActivityResult(activity, i, i1, intent);
        }

        return false;
    }

    @Override
    public void onCancel() {
        mCheckPermission.finishCheck();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    }

    @Override
    public boolean requestPermissions(Activity activity, String[] strings, int i) {
        if (mDelegate != null) {
            return mDelegate.requestPermissions(activity, strings, i);
        }

        return false;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public int onDeal(DeviceBean data) {
        // Stays DEAL_WAITING_NEXT unless a location request below replaces it, so devices that are
        // online or not BLE-only pass straight to the next step.
        int result = DEAL_WAITING_NEXT;

        // Captures whatever delegate ActivityCompat holds now, so the new wrapper can forward to
        // it and put it back after one result.
        ActivityCompat.PermissionCompatDelegate originDelegate = ActivityCompat.getPermissionCompatDelegate();
        if (originDelegate == this) {
            // This step is still installed; forward to the delegate it was standing in for.
            originDelegate = mDelegate != null ? mDelegate.getOriginalDelegate() : null;
        }
        // A new wrapper per run binds the device from this click, which is the data the chain
        // resumes with after the settings page.
        mDelegate = new PermissionCompatDelegate(originDelegate, this, mCheckPermission, data);

        // Without BLE support the chain stops with DEAL_OPEN_ERROR before any permission request
        // or connection attempt.
        if (!ConfigUtil.hasSupportBLE(mActivity)) {
            ToastUtil.shortToast(mActivity, "app not support BLE device.");
            return DEAL_OPEN_ERROR;
        }

        boolean isOnlyBluetooth = data.isSingleBle();
        String.format("isOnlyBluetooth: %b", isOnlyBluetooth);
        boolean isOffline = !data.getIsOnline();
        String.format("isOffline: %b", isOffline);
        // 低功耗蓝牙
        if (isOnlyBluetooth && isOffline) {
            // Example: an offline single-BLE device without the permission yields DEAL_WAITING_FOR
            // if the rationale dialog is shown, DEAL_OPEN_ERROR if the system request is issued,
            // or DEAL_WAITING_NEXT if requestPermission returns early.
            boolean permission = mCheckPermission.checkSinglePermission(mActivity, REQ_PERMISSION);
            if (!permission) {
                String.format("no permission {%s}", REQ_PERMISSION);
                result = mCheckPermission.requestPermission(mActivity, REQ_PERMISSION, REQUEST_CODE_FOR_PERMISSION, data);
            }
        }

        // Runs whatever the permission outcome above, so a connection attempt starts even when the
        // chain stops here; it asks for a direct connection at FORCE level for this one device.
        if (!TuyaHomeSdk.getBleManager().isBleLocalOnline(data.getDevId())) {
            List<BleConnectBuilder> arrayList = new ArrayList<>();
            arrayList.add(new BleConnectBuilder().setDirectConnect(true).setLevel(BleConnectBuilder.Level.FORCE).setDevId(data.getDevId()));
            TuyaHomeSdk.getBleManager().connectBleDevice(arrayList);
        }

        this.callBleGatewayConnect(data);

        return result;
    }

    /**
     * One-shot delegate that remembers the delegate active when onDeal ran, the step that built
     * it, the shared checker and the clicked device.
     */
    public static class PermissionCompatDelegate implements ActivityCompat.PermissionCompatDelegate {
        public static final String TAG = "PermissionCompatDelegate";
        public ActivityCompat.PermissionCompatDelegate mOriginalDelegate;
        public BaseClickDeal mBaseClickDeal;
        public PermissionChecker mCheckPermission;
        public DeviceBean mData;

        public PermissionCompatDelegate(ActivityCompat.PermissionCompatDelegate originalDelegate, BaseClickDeal baseClickDeal, PermissionChecker checkPermission, DeviceBean data) {
            mOriginalDelegate = originalDelegate;
            mBaseClickDeal = baseClickDeal;
            mCheckPermission = checkPermission;
            mData = data;
        }

        /**
         * Lets onDeal unwrap the previous wrapper while this step is still installed, so each
         * wrapper forwards to the earlier delegate and never to this step.
         */
        public ActivityCompat.PermissionCompatDelegate getOriginalDelegate() {
            return mOriginalDelegate;
        }

        @Override
        public boolean onActivityResult(Activity activity, int reqCode, int resultCode, Intent intent) {
            String.format(Locale.ENGLISH, "onActivityResult, reqCode: %d, resultCode: %d", reqCode, resultCode);
            // Only the settings-page return carries this code; the permission is read again rather
            // than taken from resultCode.
            if (reqCode == REQUEST_CODE_FOR_PERMISSION) {
                boolean result = mCheckPermission.checkSinglePermission(activity, REQ_PERMISSION);
                String.format("permission{%s} granted? %b", REQ_PERMISSION, result);

                if (result) {
                    try {
                        // Resumes from the step after the one that built this wrapper, so the BLE
                        // step is not rerun; an exception from the remaining steps is caught so
                        // the delegate below is still restored.
                        mBaseClickDeal.getNextDeal().deal(mData);
                    } catch (Exception e) {
                    }
                }
            }

            boolean b = false;
            if (mOriginalDelegate != null) {
                b = mOriginalDelegate.onActivityResult(activity, reqCode, resultCode, intent);
            }

            // 一次性Delegate，恢复原始Delegate
            ActivityCompat.setPermissionCompatDelegate(mOriginalDelegate);

            return b;
        }

        @Override
        public boolean requestPermissions(Activity activity, String[] strings, int i) {
            String.format("requestPermissions, reqCode: %d", i);

            boolean result = false;
            if (mOriginalDelegate != null) {
                result = mOriginalDelegate.requestPermissions(activity, strings, i);
            }

            return result;
        }
    }

    /**
     * Holds the permission check, the request and the rationale dialog for one step; dialog keeps
     * the last dialog shown so finishCheck can dismiss it.
     */
    public static class PermissionChecker {
        public static final String TAG = "PermissionChecker";
        public BaseClickDeal mBaseClickDeal;
        public Dialog dialog;

        public PermissionChecker(BaseClickDeal baseClickDeal) {
            mBaseClickDeal = baseClickDeal;
        }

        /**
         * Returns the first index holding target, or -1 when either argument is null or target is
         * absent; for example, target B in {A, B, B} gives 1.
         */
        private int findPermissionIndex(String[] permissions, String target) {
            if (permissions == null || target == null) {
                return -1;
            }

            int index = -1;
            for (int i = 0; i < permissions.length; i++) {
                if (target.equals(permissions[i])) {
                    index = i;
                    break;
                }
            }

            return index;
        }

        @SuppressLint("JavaChineseString")
        public boolean checkSinglePermission(Activity activity, String permission) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return activity.getPackageManager().checkPermission(permission, activity.getPackageName()) == PackageManager.PERMISSION_GRANTED;
            }

            return PermissionHelper.checkPermission(activity, permission);
        }

        public void finishCheck() {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        @SuppressLint("JavaChineseString")
        public int requestPermission(Activity activity, String permission, int reqCode, DeviceBean data) {
            // Without a live activity, a device or its product, the request is skipped and the
            // chain goes on as if the permission were not needed.
            if (activity == null || activity.isFinishing() || data == null || data.getProductBean() == null) {
                return BaseClickDeal.DEAL_WAITING_NEXT;
            }

            // True when the user has denied the permission before; the dialog is then shown
            // instead of the system prompt, and the chain waits for the user's choice.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                // Show an explanation to the user *asynchronously* -- don't block
                // this thread waiting for the user's response!
                shouldShowRationale(activity, reqCode, data);

                return BaseClickDeal.DEAL_WAITING_FOR;
            } else {
                // Register for the permission callback.
                if (activity instanceof HostActivity) {
                    // When the activity is not a HostActivity or the trigger service is missing,
                    // the request below is still made, only without this listener.
                    AbsHomepageTriggerService homepageTriggerService = (AbsHomepageTriggerService) MicroContext.findServiceByInterface(AbsHomepageTriggerService.class.getName());
                    if (homepageTriggerService != null) {
                        homepageTriggerService.registerRequestPermissionsResultCallback(new PermissionResultCallback((HostActivity) activity) {
                            @Override
                            public void onRequestPermissionsResult(HostActivity host, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
                                onRequestPermissionsResult(requestCode, permissions, grantResults);
                            }

                            @Override
                            public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
                                // Unregisters on the first result it receives, whatever its
                                // request code, so each registration handles at most one result.
                                homepageTriggerService.unregisterRequestPermissionsResultCallback(this);
                                if (reqCode == requestCode) {
                                    int findIndex = findPermissionIndex(permissions, permission);
                                    // grantResults is read at the permission's index in
                                    // permissions; a denial for this request code brings up the
                                    // rationale dialog so the user can open settings or skip.
                                    if (findIndex >= 0 && permission.equals(permissions[findIndex]) && grantResults[findIndex] == PackageManager.PERMISSION_DENIED) {
                                        String.format("permission{%s} DENIED", permission);
                                        shouldShowRationale(activity, reqCode, data);
                                        return;
                                    }
                                }

                                // A grant, or a result for another request code, ends the callback
                                // here; in this class the chain resumes only from the dialog's
                                // buttons or from the settings-page result.
                                String.format("permission{%s} GRANTED", permission);
                            }
                        });
                    }
                }

                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(activity, new String[]{permission}, reqCode);
            }

            return BaseClickDeal.DEAL_OPEN_ERROR;
        }

        public void shouldShowRationale(Activity activity, int reqCode, DeviceBean data) {
            dialog = FamilyDialogUtils.showBottomConfirmAndCancelDialog(activity, activity.getString(R.string.panel_caller_location_permission_check_title), activity.getString(R.string.panel_caller_location_permission_check_tip), activity.getString(R.string.panel_caller_location_permission_check_settings), activity.getString(R.string.panel_caller_location_permission_check_skip), ContextColorResolver.resolveColor(activity, R.color.ty_theme_color_b4_n1), ContextColorResolver.resolveColor(activity, R.color.ty_theme_color_b4_n2), true, new BooleanConfirmAndCancelListener() {
                @Override
                public boolean onConfirm(Object obj) {
                    if (mBaseClickDeal instanceof ActivityCompat.PermissionCompatDelegate) {
                        // Installing the owning step as ActivityCompat's delegate sends the
                        // settings-page result to its wrapper, which continues the chain and then
                        // restores the previous delegate.
                        ActivityCompat.setPermissionCompatDelegate((ActivityCompat.PermissionCompatDelegate) mBaseClickDeal);
                    }
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                        // Started with reqCode so the wrapper can match the return; if the page
                        // fails to start, the error is printed and the callback still returns
                        // true.
                        activity.startActivityForResult(intent, reqCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }

                @Override
                public boolean onCancel(Object obj) {
                    // Skip this permission
                    mBaseClickDeal.getNextDeal().deal(data);
                    return true;
                }
            });
        }
    }
}
