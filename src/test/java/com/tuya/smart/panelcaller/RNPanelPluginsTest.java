package com.tuya.smart.panelcaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.CatalystInstanceImpl;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.tuya.app.Dead;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.homepage.DeviceCloudFixtureAccess;
import com.tuya.smart.panel.base.activity.BasePanelReactActivity;
import com.tuya.smart.rnplugin.tyrctfusionpanelmanager.TYRCTFusionPanelManager;
import com.zh.smart.rn.plugin.TYRCTPlugsPanelManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.Cloud;
import standin.cloud.Store;
import unnamed.KeyValueCache;

/**
 * The plug's React Native panel (route panel_rn) hosts the panel plugins: the fusion panel manager
 * answers the device's info and sends a data-point command to it; the plug panel module refuses a
 * device without a panel.
 */
@RunWith(RobolectricTestRunner.class)
public class RNPanelPluginsTest {

    @After
    public void tearDown() {
        Store.get().endSession();
        Cloud.reset();
    }

    private static void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void fusionPanelManagerAnswersAndCommandsThePlug() {
        KeyValueCache.putBoolean(Dead.NO_REMIND, true);
        DeviceCloudFixtureAccess.signInWithDevices();
        for (int i = 0; i < 100 && FusionSdk.getFusionDevCacheManager().getDeviceBeanByFusionDevId("plug-1") == null; i++) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        // the plug's product has a React Native panel
        com.alibaba.fastjson.JSONObject ui = new com.alibaba.fastjson.JSONObject();
        ui.put("type", "RN");
        ui.put("ui", "plug_1.0");
        ui.put("phase", "release");
        Store.get().products.get("p-plug").put("uiInfo", ui);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UrlRouter.execute(UrlRouter.makeBuilder(from, "panel_rn").putString("devId", "plug-1"));
        BasePanelReactActivity panel = Robolectric.buildActivity(BasePanelReactActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        idle();
        CatalystInstanceImpl bridge = (CatalystInstanceImpl) panel.getReactContext().getCatalystInstance();

        TYRCTFusionPanelManager fusion = (TYRCTFusionPanelManager) bridge.getNativeModule("TYRCTFusionPanelManager");
        final Object[] info = new Object[1];
        fusion.getDevInfo(Arguments.createMap(), args -> info[0] = args[0]);
        assertNotNull(info[0]);
        assertEquals("Desk plug", ((ReadableMap) info[0]).getString("name"));
        assertEquals("plug-1", ((ReadableMap) info[0]).getString("devId"));

        WritableMap command = Arguments.createMap();
        WritableMap dps = Arguments.createMap();
        dps.putBoolean("1", true);
        command.putMap("command", dps);
        final Object[] answer = new Object[1];
        fusion.putDpData(command, args -> answer[0] = args[0], args -> answer[0] = args[0]);
        idle();
        assertEquals("{result=TY_SUCCESS}", String.valueOf(answer[0]));
        assertEquals(Boolean.TRUE, Store.get().devices.get("plug-1").getJSONObject("dps").get("1"));

        TYRCTPlugsPanelManager plugs = (TYRCTPlugsPanelManager) bridge.getNativeModule("TYRCTPlugsPanelManager");
        plugs.jumpRNDeviceActivity("no-such-device");
        assertEquals(panel.getString(com.tuya.smart.R.string.xhzj_no_panel), ShadowToast.getTextOfLatestToast());
    }
}
