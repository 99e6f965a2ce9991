/*
 * Turns scan results, bind requests and re-pairing requests into the matching device-configuration
 * screens or server calls. parseScannedData and parseScanResult pick a path by action name: a
 * confirm popup for a product category, a QR-code bind, NB configuration, or a virtual-device add.
 * Binding and adding call the server, query the new device, then go through notifyRefreshHome,
 * which closes the config pages and either opens the device panel or posts a refresh event. Every
 * call goes through one lazily created instance, and that instance looks up the guide service
 * once.
 */
package com.tuya.smart.activator.entrance;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.iotfusion.sdk.api.fusion.FusionProductBean;
import com.tuya.iotfusion.sdk.bean.FusionDeviceBean;
import com.tuya.smart.activator.bind.success.api.TyBindSuccessManager;
import com.tuya.smart.activator.bind.success.api.interfaces.IResultListener;
import com.tuya.smart.activator.config.api.TuyaDeviceActivatorImpl;
import com.tuya.smart.activator.device.list.business.ConfigBusiness;
import com.tuya.smart.activator.device.list.constant.ConfigModeEnum;
import com.tuya.smart.activator.device.list.contract.presenter.DeviceTypePresenter;
import com.tuya.smart.activator.entrance.activity.ActivatorEntranceActivity;
import com.tuya.smart.activator.entrance.bean.ScanActionDataBean;
import com.tuya.smart.activator.guide.api.TyGuideDeviceService;
import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean;
import com.tuya.smart.activator.guide.api.callback.IResultResponse;
import com.tuya.smart.activator.ui.body.api.ActivatorUiBody;
import com.tuya.smart.activator.ui.kit.eventbus.sender.TuyaConfigEventSender;
import com.tuya.smart.activator.ui.kit.utils.ViewUtilKt;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.CommonUtil;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.bean.CommonDeviceBean;
import com.syteno.stencil.bean.DevVirtualAdd;
import com.tuya.smart.scan.bean.ScanBean;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import unnamed.RefreshHomeEvent;
import unnamed.ClickTracker;

public class TuyaConfigManagerImpl {

    /**
     * Looked up once when the instance is built and may be null, so each use checks it first; it
     * also stores the gateway data cached by parseDeviceCategoryData.
     */
    public TyGuideDeviceService tyGuideDeviceServiceImpl = (TyGuideDeviceService) MicroServiceManager.getInstance().findServiceByInterface(TyGuideDeviceService.class.getName());

    /**
     * Holds the instance from getInstance; it stays null until the first call.
     */
    public static TuyaConfigManagerImpl mTuyaConfigManagerImpl;

    public static final String EXTRA_SOURCE_FROM = "extra_source_from";

    /**
     * Callers pass these as sourceFrom. startNBConfig and startQRCodeDeviceBind compare against
     * them to decide whether to forward an event, do nothing, or start the flow themselves.
     */
    public static final String SOURCE_FROM_DEVICE_QRCODE = "qrcode";
    public static final String SOURCE_FROM_DEVICE_GPRS = "gprs";
    public static final String SOURCE_FROM_DEVICE_NB = "nb_iot";

    /**
     * Compared with the bundle's "configInfo" string in addVirtualDev; only an exact match stores
     * true for the universal-panel preference.
     */
    public static final String IS_UNIVERSAL_PANEL = "true";

    public static final String SOURCE_URL = "syteNo--";

    /**
     * Creates the instance on the first call with no locking, and returns the same object after
     * that.
     */
    public static TuyaConfigManagerImpl getInstance() {
        if (mTuyaConfigManagerImpl == null) {
            mTuyaConfigManagerImpl = new TuyaConfigManagerImpl();
        }
        return mTuyaConfigManagerImpl;
    }

    /**
     * Returns without showing anything if the scan data or its product scheme is missing; if it
     * has no gateway list, the popup still shows with both gateways null.
     */
    private void parseDeviceCategoryData(final Context context, ScanActionDataBean scanActionDataBean) {
        if (scanActionDataBean == null) {
            return;
        }
        CategoryLevelThirdBean productSchemeData = scanActionDataBean.getProductSchemeData();
        if (productSchemeData == null) {
            return;
        }

        CategoryLevelThirdBean cableGatewayLevelThirdBean = null;
        CategoryLevelThirdBean wifiGatewayLevelThirdBean = null;

        List<CategoryLevelThirdBean> wgList = scanActionDataBean.getWgList();
        if (wgList != null) {
            // Each entry is sorted by its first link mode only: WN counts as a cable gateway and
            // anything else as Wi-Fi. A later entry of the same kind replaces an earlier one, and
            // an entry with an empty link-mode list throws.
            for (CategoryLevelThirdBean categoryLevelThirdBean : scanActionDataBean.getWgList()) {
                if (categoryLevelThirdBean.getLinkModes().get(0).getLinkMode() == ConfigModeEnum.WN.getType()) {
                    cableGatewayLevelThirdBean = categoryLevelThirdBean;
                } else {
                    wifiGatewayLevelThirdBean = categoryLevelThirdBean;
                }
            }
            // Both values are cached, including nulls, so a list holding only Wi-Fi gateways
            // clears any cached cable gateway.
            if (tyGuideDeviceServiceImpl != null) {
                tyGuideDeviceServiceImpl.setCacheCableGatewayData(cableGatewayLevelThirdBean);
                tyGuideDeviceServiceImpl.setCacheWifiGatewayData(wifiGatewayLevelThirdBean);
            }
        }

        showConfirmPopWindow(context, productSchemeData, cableGatewayLevelThirdBean, wifiGatewayLevelThirdBean);
    }

    /**
     * The context must be an Activity because it is cast when the window is read and when it is
     * finished; any other context throws ClassCastException.
     */
    private void showConfirmPopWindow(Context context, CategoryLevelThirdBean configDeviceBean, final CategoryLevelThirdBean cableGatewayLevelThirdBean, final CategoryLevelThirdBean wifiGatewayLevelThirdBean) {
        WindowManager mWindowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        int width = mWindowManager.getDefaultDisplay().getWidth();

        LayoutInflater inflater = LayoutInflater.from(context);
        View itemPopView = inflater.inflate(R.layout.config_prepare_confirm_layout, null);
        final PopupWindow mPopupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setContentView(itemPopView);

        // Leaves 60 pixels of margin across the display; for example, a display 1080 pixels wide
        // gives a popup 1020 pixels wide.
        mPopupWindow.setWidth(width - 60);

        mPopupWindow.setTouchable(true);
        // A transparent ColorDrawable, so only the inflated layout draws anything.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));

        mPopupWindow.setAnimationStyle(R.style.style_pop_animation);


        Window window = ((Activity) context).getWindow();
        // With no window there is nothing to anchor the popup to, so the host activity is closed.
        if (window == null) {
            ((Activity) context).finish();
            return;
        }
        mPopupWindow.showAtLocation(window.getDecorView(), Gravity.CENTER, 0, 0);
        // Dims the whole decor view to half; the dismiss listener below clears it, and without
        // that listener the screen would stay dim after the popup closes.
        ViewUtilKt.applyDim((ViewGroup) window.getDecorView(), 0.5f);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ViewUtilKt.clearDim((ViewGroup) window.getDecorView());
            }
        });
        // Consumes every touch on the content while the popup is showing, so touches do not fall
        // through to views below it.
        itemPopView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mPopupWindow.isShowing()) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        TextView textView = itemPopView.findViewById(R.id.tv_device_name_view);
        textView.setText(configDeviceBean.getName());

        SimpleDraweeView iconView = itemPopView.findViewById(R.id.device_icon_view);
        GenericDraweeHierarchy hierarchy = iconView.getHierarchy();
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        // The icon is set only when the URL is non-empty; otherwise the drawee keeps its default
        // image.
        if (!TextUtils.isEmpty(configDeviceBean.getIcon())) {
            iconView.setImageURI(Uri.parse(configDeviceBean.getIcon()));
        }

        // Closing also finishes the host activity, which ends the scan flow.
        itemPopView.findViewById(R.id.iv_prepare_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                ((Activity) context).finish();
                ClickTracker.trackClick(v);
            }
        });

        // Passes the product and both cached gateways to the tip screen, with no gateway id.
        itemPopView.findViewById(R.id.confirm_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();

                DeviceTypePresenter.gotoTipActivity(context, configDeviceBean, cableGatewayLevelThirdBean, wifiGatewayLevelThirdBean, null, true);

                ClickTracker.trackClick(v);
            }
        });
    }

    /**
     * Falls back to the uuid as the device name when no name is given, and binds the device to the
     * current home using the device's time zone.
     */
    @SuppressLint("JavaChineseString")
    public void addDevice(Context context, String uuid, String name) {
        if (TextUtils.isEmpty(name)) {
            name = uuid;
        }
        long homeId = TuyaDeviceActivatorImpl.getInstance().getCurrentHomeId();
        // On success the device is queried before notifyRefreshHome is called with a null bundle,
        // so the flow ends by opening the device panel. Any error is shown as a toast.
        new ConfigBusiness().deviceBind(homeId, uuid, name, CommonUtil.getTimeZone(), new Business.ResultListener<CommonDeviceBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, CommonDeviceBean commonDeviceBean, String errorMessage) {
                // Toasts use the application context because the activity may already be finished
                // when the callback arrives.
                ToastUtil.shortToast(TuyaSdk.getApplication(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, CommonDeviceBean commonDeviceBean, String errorMessage) {
                TuyaHomeSdk.getDataInstance().queryDev(commonDeviceBean.getDevId(), new ITuyaDataCallback<DeviceBean>() {
                    @Override
                    public void onError(String s, String s1) {
                        ToastUtil.shortToast(TuyaSdk.getApplication(), s1);
                    }

                    @Override
                    public void onSuccess(DeviceBean deviceBean) {
                        notifyRefreshHome(deviceBean.getDevId(), null);
                    }
                });
            }
        });
        // Runs right after the request is sent, without waiting for its result.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    @SuppressLint("JavaChineseString")
    public void addVirtualDev(Context context, Bundle bundle) {
        long homeId = TuyaDeviceActivatorImpl.getInstance().getCurrentHomeId();
        String productId = bundle.getString("productId");
        String token = bundle.getString("token");
        String configInfo = bundle.getString("configInfo");
        new ConfigBusiness().addVirtualDev(homeId, productId, token, new Business.ResultListener<DevVirtualAdd>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, DevVirtualAdd devVirtualAdd, String errorMessage) {
                ToastUtil.shortToast(TuyaSdk.getApplication(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, DevVirtualAdd devVirtualAdd, String errorMessage) {
                // The preference key is the fixed prefix plus the new device id, so each virtual
                // device keeps its own flag.
                PreferencesUtil.set("tyrct_universal_panel" + devVirtualAdd.getDevId(), TextUtils.equals(configInfo, IS_UNIVERSAL_PANEL));
                TuyaHomeSdk.getDataInstance().queryDev(devVirtualAdd.getDevId(), new ITuyaDataCallback<DeviceBean>() {
                    @Override
                    public void onError(String s, String s1) {
                        ToastUtil.shortToast(TuyaSdk.getApplication(), s1);
                    }

                    @Override
                    public void onSuccess(DeviceBean deviceBean) {
                        // Passing the bundle makes notifyRefreshHome post a refresh event that
                        // carries these extras, instead of opening the panel.
                        notifyRefreshHome(deviceBean.getDevId(), bundle);
                    }
                });
            }
        });
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * Wraps the single device id in a list because activeDeviceSuccess takes a list.
     */
    private void notifyRefreshHome(String devId, Bundle bundle) {
        List<String> devIds = new ArrayList<>();
        devIds.add(devId);

        // Closes every open config page before reporting success.
        TuyaConfigEventSender.sentCloseAllPageEvent("close_all");
        TuyaDeviceActivatorImpl.getInstance().activeDeviceSuccess(devIds);
        // A non-null bundle (from addVirtualDev) posts a RefreshHomeEvent with the extras; a null
        // bundle (from addDevice) opens the device's panel directly.
        if (bundle != null) {
            RefreshHomeEvent event = new RefreshHomeEvent(devId);
            event.setExtras(bundle);
            TuyaSmartSdk.getEventBus().post(event);
        } else {
            TuyaDeviceActivatorImpl.getInstance().openDevicePanel(devId);
        }
    }

    public void gotoGatewaySubConfigActivity(final Context context, String uuid, final String gwId) {
        /**
         * 获取网关子设备入网引导页
         */
        if (TextUtils.isEmpty(uuid)) return;
        // The loading dialog is shown only after the empty-uuid check, and each callback hides it
        // before doing anything else.
        ProgressUtil.showLoading(context, R.string.loading);
        new ConfigBusiness().requestCategoryLevel1ByPid(uuid, new Business.ResultListener<ArrayList<CategoryLevelThirdBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<CategoryLevelThirdBean> categoryLevelThirdBeans, String errorMessage) {
                if (ProgressUtil.isShowLoading()) {
                    ProgressUtil.hideLoading();
                }
                ToastUtil.shortToast(context, bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<CategoryLevelThirdBean> categoryLevelThirdBeans, String errorMessage) {
                if (ProgressUtil.isShowLoading()) {
                    ProgressUtil.hideLoading();
                }
                // Only the first category is used; an empty or null list ends the flow silently
                // once loading is hidden.
                if (categoryLevelThirdBeans != null && !categoryLevelThirdBeans.isEmpty() && categoryLevelThirdBeans.get(0) != null) {
                    // The gateway id is passed so the sub-device flow attaches to that gateway;
                    // false and -1 are passed unchanged to the launcher.
                    ActivatorUiBody.INSTANCE.launch(context, categoryLevelThirdBeans.get(0), gwId, false, -1);
                }
            }
        });
    }

    /**
     * Asks the server to resolve the scanned uuid; of all the action names, only NB binding is
     * handled here, and any other action is ignored.
     */
    public void parseScanResult(final Context context, String scanUuid) {
        if (TextUtils.isEmpty(scanUuid)) {
            return;
        }
        new ConfigBusiness().parseScanResult(scanUuid, new Business.ResultListener<ScanBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ScanBean scanBeans, String errorMessage) {
                ToastUtil.shortToast(context, bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ScanBean data, String errorMessage) {
                if (data == null) {
                    return;
                }

                String actionName = data.getActionName();
                if (TextUtils.isEmpty(actionName)) {
                    return;
                }

                if (actionName.equals("device_net_conn_bind_nb")) {
                    try {
                        // Action data is turned back into JSON and parsed into ScanActionDataBean;
                        // any error in that step is swallowed and nothing happens.
                        ScanActionDataBean scanActionDataBean = JSON.parseObject(JSON.toJSONString(data.getActionData()), ScanActionDataBean.class);
                        if (scanActionDataBean == null) {
                            return;
                        }
                        if (context instanceof Activity) {
                            // A null sourceFrom matches no constant, so startNBConfig goes
                            // straight to server-side NB configuration.
                            startNBConfig((Activity) context, scanActionDataBean.getId(), null);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * The data string is parsed directly into ScanActionDataBean, and unknown action names are
     * ignored. Three branches cast the context to Activity, so those actions need an Activity
     * context.
     */
    public void parseScannedData(Context context, String actionName, String data, String sourceFrom) {
        ScanActionDataBean scanActionDataBean = JSON.parseObject(data, ScanActionDataBean.class);

        if (scanActionDataBean == null) {
            return;
        }
        if (TextUtils.equals(actionName, "device_net_conn")) {
            // The host activity is not finished here; the popup's close button does that.
            parseDeviceCategoryData(context, scanActionDataBean);
        } else if (TextUtils.equals(actionName, "device_net_conn_multi_ver")) {
            String uuid = scanActionDataBean.getUuid();
            // Finishes the activity right after starting the bind, whatever path
            // startQRCodeDeviceBind took.
            startQRCodeDeviceBind((Activity) context, uuid, sourceFrom);
            ((Activity) context).finish();
        } else if (TextUtils.equals(actionName, "device_net_conn_bind_nb")) {
            String id = scanActionDataBean.getId();
            startNBConfig((Activity) context, id, sourceFrom);
            ((Activity) context).finish();
        } else if (TextUtils.equals(actionName, "device_net_conn_virtual")) {
            String token = scanActionDataBean.getToken();
            String productId = scanActionDataBean.getProductId();
            // Only productId and token are set, so addVirtualDev reads a null configInfo;
            // addVirtualDev finishes the activity itself.
            Bundle bundle = new Bundle();
            bundle.putString("productId", productId);
            bundle.putString("token", token);
            addVirtualDev(context, bundle);
        }
    }

    /**
     * Sends the scan config event only for a non-empty uuid.
     */
    public void notifyGprsConfigUuid(String uuid) {
        if (!TextUtils.isEmpty(uuid)) {
            TuyaConfigEventSender.sendQRCodeScanConfigEvent(uuid);
        }
    }

    /**
     * The gprs and qrcode sources do nothing, the nb source only forwards the uuid as an event,
     * and any other value, null included, starts NB configuration on the server for the current
     * home.
     */
    private void startNBConfig(final Activity activity, String uuid, String sourceFrom) {
        if (TextUtils.equals(sourceFrom, SOURCE_FROM_DEVICE_GPRS) || TextUtils.equals(sourceFrom, SOURCE_FROM_DEVICE_QRCODE)) {
            return;
        }

        if (TextUtils.equals(sourceFrom, SOURCE_FROM_DEVICE_NB)) {
            if (!TextUtils.isEmpty(uuid)) {
                TuyaConfigEventSender.sendQRCodeScanConfigEvent(uuid);
            }
        } else {
            long homeId = TuyaDeviceActivatorImpl.getInstance().getCurrentHomeId();
            new ConfigBusiness().startNBConfig(uuid, homeId, CommonUtil.getTimeZone(), new Business.ResultListener<DeviceBean>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, DeviceBean deviceBean, String errorMessage) {
                    ToastUtil.shortToast(activity, bizResponse.getErrorMsg());
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, final DeviceBean deviceBean, String errorMessage) {
                    // Queries the bound device again before handing it to the bind-success pages.
                    TuyaHomeSdk.getDataInstance().queryDev(deviceBean.getDevId(), new ITuyaDataCallback<DeviceBean>() {
                        @Override
                        public void onError(String s, String s1) {
                            ToastUtil.shortToast(TuyaSdk.getApplication(), s1);
                        }

                        @Override
                        public void onSuccess(DeviceBean deviceBean) {

                            ArrayList<DeviceBean> deviceBeans = new ArrayList<>();
                            deviceBeans.add(deviceBean);
                            // Shows the result page for this one device, with an empty second list
                            // and page index 0.
                            TyBindSuccessManager.INSTANCE.setDeviceList(deviceBeans, new ArrayList<>());
                            TyBindSuccessManager.INSTANCE.actionStartPage(activity, 0, false);
                            TyBindSuccessManager.INSTANCE.registerResultListener(new IResultListener() {
                                @Override
                                public void finishAndBackActivity(boolean isQuickBack, @NotNull List<String> successIds) {
                                    // Opens the panel only when the device is missing from
                                    // successIds and the user chose a quick back; in all other
                                    // cases nothing happens.
                                    if (!successIds.contains(deviceBean.getDevId())) {
                                        if (isQuickBack) {
                                            TuyaDeviceActivatorImpl.getInstance().openDevicePanel(deviceBean.getDevId());
                                        }
                                    }
                                }
                            });
                        }
                    });
                }
            });
        }
    }

    /**
     * Works like startNBConfig with the qrcode and nb roles swapped: an empty uuid, gprs or nb
     * returns; qrcode forwards an event; anything else opens the QR-code activator page.
     */
    private void startQRCodeDeviceBind(Activity activity, String uuid, String sourceFrom) {

        if (TextUtils.isEmpty(uuid)) {
            return;
        }

        if (TextUtils.equals(sourceFrom, SOURCE_FROM_DEVICE_GPRS) || TextUtils.equals(sourceFrom, SOURCE_FROM_DEVICE_NB)) {
            return;
        }

        if (TextUtils.equals(sourceFrom, SOURCE_FROM_DEVICE_QRCODE)) {
            TuyaConfigEventSender.sendQRCodeScanConfigEvent(uuid);
        } else {
            ActivatorUiBody.INSTANCE.skipQRCodeActivatorPage(activity, uuid);
        }
    }

    /**
     * Resolves the device, then its fusion device, then the fusion product by product id. If any
     * of these is missing, it returns without showing anything.
     */
    public void startDeviceReActiveGuide(final Context context, String devId) {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (deviceBean == null) {
            return;
        }
        FusionDeviceBean fusionDeviceBean = FusionSdk.getDataInstance().getDeviceBean(deviceBean.getDevId());
        if (fusionDeviceBean == null) {
            return;
        }
        FusionProductBean fusionProductBean = FusionSdk.getDataInstance().getProductBeanByTuyaPid(fusionDeviceBean.getProductId());
        if (fusionProductBean == null) {
            return;
        }
        final String fusionId = fusionProductBean.getFusionId();
        // Ordinary devices may sit under a parent gateway. If a parent id is set, that parent must
        // exist and be online; otherwise the generic entrance screen opens instead.
        if (!deviceBean.isZigBeeSubDev() && !deviceBean.is433SubDev()) {
            String gwId = null;
            if (!TextUtils.isEmpty(deviceBean.getParentId())) {
                DeviceBean parentBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceBean.getParentId());
                if (parentBean == null || !parentBean.getIsOnline()) {
                    ActivatorEntranceActivity.startAction(context);
                    return;
                }
                gwId = parentBean.getDevId();
            }
            checkPidActiveGuideInfo(context, fusionId, gwId);
        } else {
            // ZigBee and 433 sub-devices look up their gateway by mesh id. A missing or offline
            // gateway also falls back to the entrance screen.
            String meshId = deviceBean.getMeshId();
            DeviceBean gwMeshBean = TuyaHomeSdk.getDataInstance().getDeviceBean(meshId);
            if (gwMeshBean == null || !gwMeshBean.getIsOnline()) {
                ActivatorEntranceActivity.startAction(context);
                return;
            }
            checkPidActiveGuideInfo(context, fusionId, gwMeshBean.getDevId());
        }
    }

    /**
     * Asks for level-1 detail data for the fusion id. An error opens the entrance screen, a null
     * result does nothing, and a null service means no request is made.
     */
    private void checkPidActiveGuideInfo(final Context context, String fusionId, final String gwId) {
        if (tyGuideDeviceServiceImpl != null) {
            tyGuideDeviceServiceImpl.getDeviceLevelThirdDetailData(1, fusionId, new IResultResponse<CategoryLevelThirdBean>() {
                @Override
                public void onError(@NotNull String s, @NotNull String s1) {
                    ActivatorEntranceActivity.startAction(context);
                }

                @Override
                public void onSuccess(CategoryLevelThirdBean result) {
                    if (result != null) {
                        // Opens the tip screen with the gateway id and no cached gateway beans, so
                        // the device is paired again under that gateway.
                        DeviceTypePresenter.gotoTipActivity(context, result, null, null, gwId, true);
                    }
                }
            });
        }
    }
}
