/*
 * Acts as one step in a device click-handling chain and decides whether to stop the chain with a
 * permission guide dialog before passing the device on. onDeal first checks whether the product's
 * config declares the Bluetooth keep-alive key. If it does, only the keep-alive dialog is
 * considered, tracked per device ID in preferences. Otherwise, when the pack config flag allows
 * it, a notification-permission dialog is considered for categories listed by ConfigParser,
 * tracked per category. Paths that show nothing return 2 and a shown dialog returns 0; the
 * dialog's cancel handler then continues the chain itself.
 */
package com.tuya.smart.panel.custom.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.ProductRefBean;
import com.tuya.smart.panelcaller.check.BaseClickDeal;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyapackconfig.PackConfig;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ActivityStackUtil;

import java.util.HashMap;

import unnamed.ContextColorResolver;

public class CategoryCheck extends BaseClickDeal<DeviceBean> {

    /**
     * Pack config key read once in the constructor; the resource boolean of the same name is its
     * fallback.
     */
    public static final String CONFIG_KEY_SUPPORT_CATEGORY_CHECK_PERMISSION = "category_check_permission";
    /**
     * Suffix appended to a category name to form the preference key marking that category as
     * handled, e.g. category "dj" gives "dj_permission_guide_displayed".
     */
    public static final String SP_KEY_PERMISSION_GUIDE_DISPLAYED = "_permission_guide_displayed";
    /**
     * Suffix appended to a device ID with no separator, e.g. device "abc" gives
     * "abcbluetooth_keep_alive_permission_guide_displayed".
     */
    public static final String SP_KEY_BLUETOOTH_KEEP_ALIVE_PERMISSION_SUFFIX = "bluetooth_keep_alive_permission_guide_displayed";

    /**
     * Key looked up in the product's config metas; its presence alone marks a device for the
     * keep-alive check.
     */
    public static final String STANDARD_POS_KEY_BLUETOOTH_KEEP_ALIVE = "blueTooth_keep_alive";

    /**
     * Gate for the category permission dialog; consulted only for devices that are not keep-alive
     * devices.
     */
    public boolean mIsSupportCategoryCheckPermission;

    public static final String TAG = "CategoryCheck";

    public CategoryCheck() {
        setCustomDeal(true);
        mIsSupportCategoryCheckPermission = PackConfig.getBoolean(CONFIG_KEY_SUPPORT_CATEGORY_CHECK_PERMISSION,
                MicroContext.getApplication().getResources().getBoolean(R.bool.category_check_permission));
    }


    /**
     * Hands the device to the following step in the chain; called from the dialogs' cancel
     * handlers, since onDeal has already returned 0 by then.
     */
    private void dealNext(DeviceBean deviceBean) {
        getNextDeal().deal(deviceBean);
    }


    @Override
    public void onCancel() {

    }

    /**
     * Opens the auth guide page in the web container with the device ID as a query parameter: auth
     * URL U and device D give "U?deviceId=D".
     */
    private void goWeb(DeviceBean deviceBean) {
        Bundle bundle = new Bundle();
        bundle.putString("Uri", ConfigParser.getAuthCategoryUrl() + "?deviceId=" + deviceBean.getDevId());
        UrlRouter.execute(UrlRouter.makeBuilder(MicroContext.getApplication(), "tuyaweb", bundle));
    }

    /**
     * True when the product reference for the device's product ID carries the keep-alive key,
     * whatever its value, null included; a missing or empty product map, null device or unknown
     * product ID gives false.
     */
    private boolean isBluetoothKeepAliveDevice(DeviceBean deviceBean) {
        boolean isSupportBluetoothKeepAlivePermissionCheck = false;

        HashMap<String, ProductRefBean> productRefBeanMap = TuyaHomeSdk.getDataInstance().getProductRefList();

        if (null != productRefBeanMap && !productRefBeanMap.isEmpty() && null != deviceBean) {
            ProductRefBean productRefBean = productRefBeanMap.get(deviceBean.getProductId());
            if (null != productRefBean && null != productRefBean.getConfigMetas() && productRefBean.getConfigMetas().containsKey(STANDARD_POS_KEY_BLUETOOTH_KEEP_ALIVE)) {

                Object object = productRefBean.getConfigMetas().get(STANDARD_POS_KEY_BLUETOOTH_KEEP_ALIVE);

                String keepAliveValue = object != null ? object.toString() : "null";
                isSupportBluetoothKeepAlivePermissionCheck = true;
                String.format("key: %S, value: %S", STANDARD_POS_KEY_BLUETOOTH_KEEP_ALIVE, keepAliveValue);
            }
        }
        return isSupportBluetoothKeepAlivePermissionCheck;
    }

    /**
     * Maps the stored per-device flag: false gives true (show), while true or an absent value
     * (null) gives false.
     */
    private boolean needShowKeepAlivePermissionCheckDialog(DeviceBean deviceBean) {
        Boolean isShowKeepAlivePermissionCheckDialog = PreferencesUtil.getBoolean(deviceBean.getDevId() + SP_KEY_BLUETOOTH_KEEP_ALIVE_PERMISSION_SUFFIX);
        return null != isShowKeepAlivePermissionCheckDialog ? !isShowKeepAlivePermissionCheckDialog : false;
    }

    /**
     * A stored true for the category suppresses the dialog; otherwise it shows only when the
     * product category is in ConfigParser's list and a non-empty auth URL is configured.
     */
    private boolean needShowPermissionDialog(DeviceBean deviceBean) {
        Boolean isShow = PreferencesUtil.getBoolean(deviceBean.getCategory() + SP_KEY_PERMISSION_GUIDE_DISPLAYED);
        if (isShow != null && isShow) {
            return false;
        } else
            return deviceBean != null
                    && deviceBean.getProductBean() != null
                    && ConfigParser.containCategory(deviceBean.getProductBean().getCategory())
                    && !TextUtils.isEmpty(ConfigParser.getAuthCategoryUrl());
    }

    @SuppressLint("RestrictedApi")
    private int showKeepAlivePermissionCheckDialog(final DeviceBean deviceBean) {
        // The dialog needs a live foreground activity; without one, or without device and product
        // data, the step returns 2 and shows nothing.
        final Activity context = ActivityStackUtil.getForeActivity();

        if (context == null || context.isFinishing()
                || deviceBean == null
                || deviceBean.getProductBean() == null) {
            return 2;
        }

        // Re-reads the per-device flag so that a device already marked as handled never gets a
        // second dialog.
        Boolean isShow = PreferencesUtil.getBoolean(deviceBean.getDevId() + SP_KEY_BLUETOOTH_KEEP_ALIVE_PERMISSION_SUFFIX);
        if (isShow != null && isShow)
            return 2;

        //初始化 dialog 视图
        View permissionDialogView = LayoutInflater.from(context).inflate(R.layout.panelcaller_custom_permission_dialog, null);
        // The checkbox only matters on cancel, where it decides whether the prompt is suppressed
        // for this device from then on.
        final CheckBox ignoreTipCheckBox = (CheckBox) permissionDialogView.findViewById(R.id.cb_ignore_tip);

        TextView dialogMsgTextView = (TextView) permissionDialogView.findViewById(R.id.tv_dialog_tip);
        // The message is filled in with the launcher application's name.
        dialogMsgTextView.setText(
                context.getResources().getString(R.string.panelcaller_custom_ble_keep_alive_permission_dialog_message,
                        MicroContext.getLauncherApplicationAgent().getAppName()));

        //修正 Dialog 按钮颜色
        int confirmColor = ContextColorResolver.resolve(context, R.color.ty_theme_color_b4_n1);
        int cancelColor = ContextColorResolver.resolve(context, R.color.ty_theme_color_b4_n2);

        FamilyDialogUtils.showCustomDialog(context,
                context.getResources().getString(R.string.panelcaller_custom_ble_keep_alive_permission_dialog_title),
                "",
                false
                , context.getResources().getString(R.string.panelcaller_custom_check)
                , context.getResources().getString(R.string.ty_cancel)
                , confirmColor
                , cancelColor
                , true, false, true, true,
                permissionDialogView, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        // Confirm marks the device as handled unconditionally and routes to the
                        // keep-alive permission action; it does not call dealNext, so the chain
                        // stops here.
                        PreferencesUtil.set(deviceBean.getDevId() + SP_KEY_BLUETOOTH_KEEP_ALIVE_PERMISSION_SUFFIX, true);
                        Bundle bundle = new Bundle();
                        bundle.putString("action", "gotoPermission");
                        bundle.putString("deviceId", deviceBean.getDevId());
                        UrlRouter.execute(context, "syteNo://KeepAliveAppAction", bundle);
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        // Cancel records the flag only when the ignore box is ticked; either way
                        // the chain resumes with the next step.
                        if (ignoreTipCheckBox.isChecked()) {
                            PreferencesUtil.set(deviceBean.getDevId() + SP_KEY_BLUETOOTH_KEEP_ALIVE_PERMISSION_SUFFIX, true);
                        }
                        dealNext(deviceBean);
                        return true;
                    }
                });
        // 0 leaves continuing the chain to the dialog's cancel handler.
        return 0;
    }

    /**
     * Same flow as the keep-alive dialog, but tracked per product category and confirming into the
     * auth web page through goWeb.
     */
    private int showPermissionDialog(final DeviceBean deviceBean) {
        Activity context = ActivityStackUtil.getForeActivity();

        if (context == null || context.isFinishing()
                || deviceBean == null
                || deviceBean.getProductBean() == null) {
            return 2;
        }

        Boolean isShow = PreferencesUtil.getBoolean(deviceBean.getProductBean().getCategory() + SP_KEY_PERMISSION_GUIDE_DISPLAYED);
        if (isShow != null && isShow)
            return 2;

        //初始化 dialog 视图
        View permissionDialogView = LayoutInflater.from(context).inflate(R.layout.panelcaller_custom_permission_dialog, null);
        final CheckBox ignoreTipCheckBox = (CheckBox) permissionDialogView.findViewById(R.id.cb_ignore_tip);

        //修正 Dialog 按钮颜色
        int confirmColor = ContextColorResolver.resolve(context, R.color.ty_theme_color_b4_n1);
        int cancelColor = ContextColorResolver.resolve(context, R.color.ty_theme_color_b4_n2);

        FamilyDialogUtils.showCustomDialog(context,
                context.getResources().getString(R.string.panelcaller_custom_notification_permission_dialog_title),
                "",
                false
                , context.getResources().getString(R.string.panelcaller_custom_check)
                , context.getResources().getString(R.string.ty_cancel)
                , confirmColor
                , cancelColor
                , true, false, true, true,
                permissionDialogView, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        // Confirm marks the whole category as handled, so other devices of that
                        // category also skip the dialog, then opens the web page without
                        // continuing the chain.
                        PreferencesUtil.set(deviceBean.getProductBean().getCategory() + SP_KEY_PERMISSION_GUIDE_DISPLAYED, true);
                        goWeb(deviceBean);
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        if (ignoreTipCheckBox.isChecked()) {
                            PreferencesUtil.set(deviceBean.getProductBean().getCategory() + SP_KEY_PERMISSION_GUIDE_DISPLAYED, true);
                        }
                        dealNext(deviceBean);
                        return true;
                    }
                });
        return 0;
    }

    @Override
    public int onDeal(DeviceBean deviceBean) {

        // Keep-alive devices return from this branch whatever the result, so they never reach the
        // category check.
        if (isBluetoothKeepAliveDevice(deviceBean)) {

            return needShowKeepAlivePermissionCheckDialog(deviceBean) ?
                    showKeepAlivePermissionCheckDialog(deviceBean) : 2;
        }

        if (mIsSupportCategoryCheckPermission) {
            return needShowPermissionDialog(deviceBean) ? showPermissionDialog(deviceBean) : 2;
        }

        return 2;
    }

}
