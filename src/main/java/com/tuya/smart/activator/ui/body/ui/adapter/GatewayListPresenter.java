/*
 * Starts activation of a chosen gateway. config fetches an activation token for the current home
 * and, on success, opens DeviceActivatorActivity in WN mode with the token and the gateway bean,
 * finishes the current page, and sends an event naming the scan-gateway page to be closed. An
 * empty token or a failed token request only shows a toast. The stored context must be an
 * Activity, because it is cast for both the start and the finish calls.
 */
package com.tuya.smart.activator.ui.body.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.activator.core.api.TyDeviceActivator;
import com.tuya.smart.activator.core.api.callback.IDataCallBack;
import com.tuya.smart.activator.guide.api.constant.ConfigModeEnum;
import com.tuya.smart.activator.ui.body.ui.activity.DeviceActivatorActivity;
import com.tuya.smart.activator.ui.body.ui.contract.view.IGatewayConfigView;
import com.tuya.smart.activator.ui.kit.constant.ActivatorContext;
import com.tuya.smart.activator.ui.kit.eventbus.sender.TuyaConfigEventSender;
import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import static com.tuya.smart.activator.ui.body.ScanGatewayApp.ACTIVITY_SCAN_GATEWAY;

public class GatewayListPresenter extends BasePresenter {

    public Context mContext;

    public GatewayListPresenter(Context context, IGatewayConfigView gatewayConfigView) {
        super(context);
        this.mContext = context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @SuppressLint("JavaChineseString")
    public void config(HgwBean hgwBean) {
        long currentHomeId = ActivatorContext.INSTANCE.getHomeId();
        TyDeviceActivator.INSTANCE.getDeviceActiveTokenViaHomeId(currentHomeId, new IDataCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // TextUtils.isEmpty treats both null and an empty string as no token, so neither
                // one reaches the activator screen.
                if (!TextUtils.isEmpty(result)) {
                    DeviceActivatorActivity.Companion.actionStart((Activity) mContext, "", "", result, "", "",
                            "", hgwBean, ConfigModeEnum.WN);
                    ((Activity) mContext).finish();
                    // The list holds ACTIVITY_SCAN_GATEWAY, the route key from ScanGatewayApp, so
                    // the close event names the scan-gateway page.
                    List<String> activityList = new ArrayList<>();
                    activityList.add(ACTIVITY_SCAN_GATEWAY);
                    TuyaConfigEventSender.sentCloseOtherPageEvent(activityList);
                } else {
                    ToastUtil.showToast(mContext, "token is empty.");
                }


            }

            @Override
            public void onError(@NotNull String errorCode, @NotNull String errorMessage) {
                // Shows the message from the token request; the error code is not displayed.
                ToastUtil.showToast(mContext, errorMessage);
            }
        });
    }
}
