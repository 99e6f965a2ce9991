package com.tuya.smart.panelcaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Switch;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.homepage.DeviceCloudFixtureAccess;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.Cloud;
import standin.cloud.Store;
import standin.panel.DpPanelActivity;

/**
 * A device with a React Native panel: the panel caller downloads its bundle and opens route
 * panel_rn, which the data-point stand-in panel answers; its switch commands the device.
 */
@RunWith(RobolectricTestRunner.class)
public class RNPanelStandinTest {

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
    public void rnDeviceOpensItsPanelAndTheSwitchCommandsIt() {
        DeviceCloudFixtureAccess.signInWithDevices();
        JSONObject ui = new JSONObject();
        ui.put("type", "RN");
        ui.put("name", "plug");
        ui.put("ui", "plug_1.0");
        JSONObject files = new JSONObject();
        files.put("main.jsbundle", "panel");
        JSONObject bundles = new JSONObject();
        bundles.put("plug_1.0", files);
        Store.get().products.get("p-plug").put("uiInfo", ui);
        Store.get().products.get("p-plug").put("uiBundles", bundles);
        com.tuya.iotfusion.sdk.api.fusion.FusionDevRespBean fusionDev = new com.tuya.iotfusion.sdk.api.fusion.FusionDevRespBean();
        fusionDev.setDevId("f-plug-1");
        fusionDev.setThirdDevId("plug-1");
        fusionDev.setChannel("tuya");
        fusionDev.setProductId("p-plug");
        com.tuya.iotfusion.sdk.FusionSdk.getFusionDevCacheManager().addDev(fusionDev);
        com.tuya.iotfusion.api.device.FusionUiInfo fusionUi = new com.tuya.iotfusion.api.device.FusionUiInfo();
        fusionUi.setType("RN");
        fusionUi.setUi("plug_1.0");
        fusionUi.setRnFind(true);
        fusionUi.setFileMd5(MD5Util.md5AsBase64("main.jsbundle" + "panel"));
        com.tuya.iotfusion.sdk.api.fusion.FusionProductResBean fusionProduct = new com.tuya.iotfusion.sdk.api.fusion.FusionProductResBean();
        fusionProduct.setId("p-plug");
        fusionProduct.setCategory("cz");
        fusionProduct.setUiInfo(fusionUi);
        com.tuya.iotfusion.sdk.FusionSdk.getFusionDevCacheManager().addProduct(fusionProduct);

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        AbsPanelCallerService caller = MicroContext.findServiceByInterface(AbsPanelCallerService.class.getName());
        caller.goPanel(home, TuyaHomeSdk.getDataInstance().getDeviceBean("plug-1"));
        idle();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(DpPanelActivity.class.getName(), next.getComponent().getClassName());
        DpPanelActivity panel = Robolectric.buildActivity(DpPanelActivity.class, next).setup().get();
        ViewGroup rows = (ViewGroup) ((ViewGroup) panel.findViewById(android.R.id.content)).getChildAt(0);
        Switch power = ((ViewGroup) rows).findViewWithTag("1");
        assertEquals(false, power.isChecked());
        power.setChecked(true);
        idle();
        assertEquals(Boolean.TRUE, Store.get().devices.get("plug-1").getJSONObject("dps").get("1"));
        caller.onDestroy();
    }
}
