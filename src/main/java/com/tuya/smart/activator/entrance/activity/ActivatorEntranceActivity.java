package com.tuya.smart.activator.entrance.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.tuya.smart.R;
import com.tuya.smart.activator.config.api.TuyaDeviceActivatorImpl;
import com.tuya.smart.activator.device.list.api.TyDeviceListManager;
import com.tuya.smart.activator.ui.body.ActivatorUiBodyServiceImpl;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;

import java.util.List;

import unnamed.BaseActivity2;

/**
 * The add-device page (route "config_device"): it hosts the device-type list
 * (TyDeviceListManager.getDeviceListFragment, DeviceTypeListFragment): the level-1 categories as tabs,
 * the products of the chosen category grouped by level-2, a product search and "Auto Scan".
 * Picking a product starts its pairing flow in the current home (DeviceTypePresenter.gotoTipActivity:
 * a sub-device asks for one of the home's gateways, or to add one first).
 */
public class ActivatorEntranceActivity extends BaseActivity2 {

    private static final int CONTAINER_ID = 0x5e4c0004;

    public static void startAction(Context context) {
        Intent intent = new Intent(context, ActivatorEntranceActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public String getPageName() {
        return "ActivatorEntranceActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(CONTAINER_ID);
        setContentView(container);
        setTitle(getString(R.string.pairing_add_device));
        setDisplayHomeAsUpEnabled();
        ActivatorUiBodyServiceImpl.Companion.addPage(this);
        ensureHome();
        getSupportFragmentManager().beginTransaction()
                .replace(CONTAINER_ID, TyDeviceListManager.INSTANCE.getDeviceListFragment()).commitNow();
    }

    /** Without a family service (or with a home the user no longer has) the flow adds to the user's first home. */
    private void ensureHome() {
        final long current = TuyaDeviceActivatorImpl.getInstance().getCurrentHomeId();
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homeBeans) {
                if (homeBeans == null || homeBeans.isEmpty()) {
                    return;
                }
                for (HomeBean home : homeBeans) {
                    if (home.getHomeId() == current) {
                        return;
                    }
                }
                TuyaDeviceActivatorImpl.getInstance().currentHomeId = homeBeans.get(0).getHomeId();
            }

            @Override
            public void onError(String errorCode, String error) {
            }
        });
    }

}
