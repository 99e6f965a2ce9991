/*
 * Builds a launch bundle for a universal panel without any device bean, using the product id and
 * UI info passed to the activity, and closes or notifies the panel on bus events. The bundle also
 * holds the current home id and, when that home is cached, its admin flag and role; no room id is
 * set. The event handling mirrors the single-device presenter.
 */
package com.tuya.smart.panel.base.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.util.Pair;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.tuya.iotfusion.api.device.FusionUiInfo;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.panel.base.activity.BasePanelReactActivity;
import com.tuya.smart.panel.base.bean.BaseLaunchOption;
import com.tuya.smart.panel.base.event.ScenEvent;
import com.tuya.smart.panel.base.utils.PanelActivityParameterUtil;
import com.tuya.smart.panel.base.utils.TYRCTCommonUtil;
import com.tuya.smart.panel.reactnative.utils.FamilyManager;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.event.PageCloseEvent;

import unnamed.PageFinishEvent;

public class TYRCTSmartUniversalPanelPresenter extends TYRCTPanelPresenter implements PageCloseEvent {
    public static final String TAG = "TYRCTSmartUniversalPanelPresenter";
    public final Activity mActivity;

    public TYRCTSmartUniversalPanelPresenter(Activity activity) {
        this.mActivity = activity;
        // Registered for PageFinishEvent and ScenEvent; onDestroy unregisters it.
        TuyaSdk.getEventBus().register(this);
    }

    @Override
    public Bundle getLaunchOptions() {
        BaseLaunchOption option = new BaseLaunchOption();
        FusionUiInfo fusionUiInfo = PanelActivityParameterUtil.getUiInfo(mActivity);
        // UI info is optional; without it the bundle carries only the pid and home data.
        if (fusionUiInfo != null) {
            option.setBaseUiInfo(fusionUiInfo);
        }
        option.setPid(PanelActivityParameterUtil.getProductId(mActivity));
        // An empty device id is passed because no device is bound; only the home id from the
        // returned pair is used.
        Pair<Long, Long> value = FamilyManager.getInstance().getHomeIdAndRoomId(mActivity, "");
        option.setHomeId(value.first);
        HomeBean bean = TuyaHomeSdk.getDataInstance().getHomeBean(value.first);
        if (bean != null) {
            option.isAdmin(bean.isAdmin());
            option.setRole(bean.getRole());
        }
        return option.getBundle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }

    public void onEvent(PageFinishEvent event) {
        mActivity.finish();
    }

    public void onEvent(ScenEvent event) {
        WritableMap payload = Arguments.createMap();
        payload.putBoolean("creatScene", event.status);
        // The scene result reaches JavaScript only when the host is a BasePanelReactActivity;
        // otherwise it is dropped.
        if (mActivity instanceof BasePanelReactActivity) {
            BasePanelReactActivity reactActivity = (BasePanelReactActivity) mActivity;
            TYRCTCommonUtil.sendEvent(reactActivity.getReactContext(), "createScene", payload);
        }
    }
}
