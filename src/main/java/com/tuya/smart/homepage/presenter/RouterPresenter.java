/*
 * Turns home-page actions into navigation requests: each method builds a UrlRouter request for a
 * named route from the activity given at construction, adding Bundle extras where needed. Some
 * methods also record a stat event through StatUtil. gotoDeviceConfig instead starts the device
 * activation flow and relays its callbacks to the AbsDeviceService found through
 * MicroServiceManager, or to an event that opens a device panel.
 */
package com.tuya.smart.homepage.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.tuya.smart.activator.config.api.ITuyaDeviceActiveListener;
import com.tuya.smart.activator.config.api.TuyaDeviceActivatorManager;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.asynclib.schedulers.ThreadEnv;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.homepage.event.EventSender;
import com.tuya.smart.homepage.utils.StatUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RouterPresenter implements IRouterPresenter {
    public static final String TAG = "RouterPresenter";
    public static final String URL_ROUTER_TO_NET_CHECK = "netdiagnosis_home";
    /**
     * Context for every route except gotoDeviceConfig, which uses the activity passed to it.
     */
    public Activity mActivity;
    /**
     * Put into the share-receive extras under "receive share type".
     */
    public static final int RECEIVED_SHARED_TYPE_CODE = 1000;

    public RouterPresenter(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public void gotoRoomManager() {
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "room_manage"));
        StatUtil.setStatEvent("4rOyhkMP5rJkl9SgraBRw");
    }

    /**
     * homeId goes into the extras only when it is positive, so zero or a negative id opens the
     * screen with no homeId key at all.
     */
    @Override
    public void goShareReceiveActivity(long homeId) {
        Bundle bundle = new Bundle();
        bundle.putInt("receive share type",RECEIVED_SHARED_TYPE_CODE);
        if (homeId > 0) {
            bundle.putLong("homeId",homeId);
        }
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "friend").putExtras(bundle));
    }

    @Override
    public void gotoPersonalInfo() {
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "personal_info"));
    }

    @Override
    public void gotoNetCheck() {
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, URL_ROUTER_TO_NET_CHECK));
    }

    @Override
    public void gotoSpeech() {
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "speech"));
        StatUtil.setStatEvent("44roGFQqs6YEKgldNr01u");
    }

    @Override
    public void gotoEmptyFamily(boolean whenFamilyRemove) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("whenFamilyRemove", whenFamilyRemove);
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "familyAction")
                .putExtras(bundle)
                .putString("action", "no_family"));
    }

    @Override
    public void gotoDeviceConfig(Activity activity, long homeId) {
        // Returns without doing anything, and without recording the stat event, when the activity
        // is null or finishing or homeId is not positive.
        if (activity == null || activity.isFinishing() || homeId <= 0) {
            return;
        }
        StatUtil.setStatEvent("4TJGW9Cbq4CEQfEsUNi1M");
        TuyaDeviceActivatorManager.startDeviceActiveAction(activity, homeId, new ITuyaDeviceActiveListener() {

            @Override
            public void onDevicesAdd(List<String> list) {
                ((AbsDeviceService) MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceService.class.getName())).onDevicesAdd(list, false);
            }

            @Override
            public void onOpenDevicePanel(final String deviceId) {
                // The panel-open event is posted on the UI thread after a 400 ms delay rather than
                // sent at once.
                ThreadEnv.ui().executeDelay(new Runnable() {
                    @Override
                    public void run() {
                        EventSender.sendDevControlPanelOpenEvent(deviceId);
                    }
                }, 400);

            }

            // Reuses onDevicesAdd with an empty id list and the flag set to true, whereas
            // onDevicesAdd above passes the real ids with false.
            @Override
            public void onRoomDataUpdate() {
                ((AbsDeviceService) MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceService.class.getName())).onDevicesAdd(new ArrayList<String>(), true);
            }
        });
    }


    @Override
    public void onNotifyPullRefresh() {
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "meshAction").putString("action", "meshRefresh"));
    }

    @Override
    public void gotoClientOrderActivity(long homeId, String uiBeanId, Long roomId) {
        Bundle bundle = new Bundle();
        bundle.putLong("homeId", homeId);
        // roomId is boxed so that null can mean no room; only then is the roomId extra left out,
        // while homeId and uiBeanId are always put.
        if (roomId != null) {
            bundle.putLong("roomId", roomId);
            String.format(Locale.ENGLISH, "roomId is %d", roomId);
        }
        bundle.putString("uiBeanId", uiBeanId);
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "device_management").putExtras(bundle));
    }

}
