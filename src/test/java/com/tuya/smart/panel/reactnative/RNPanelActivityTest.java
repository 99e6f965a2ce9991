package com.tuya.smart.panel.reactnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.CatalystInstanceImpl;
import com.facebook.react.bridge.ReactContext;
import com.tuya.app.Dead;
import com.tuya.iotfusion.api.device.FusionUiInfo;
import com.tuya.iotfusion.mqtt.api.model.FMQ_4_DeviceDpModel;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.iotfusion.sdk.api.fusion.FusionProductResBean;
import com.tuya.iotfusion.sdk.device.fusion.FusionDeviceStatusManager;
import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.homepage.DeviceCloudFixtureAccess;
import com.tuya.smart.panel.base.activity.BasePanelReactActivity;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.Collections;

import standin.cloud.Cloud;
import standin.cloud.Store;
import unnamed.KeyValueCache;

/**
 * Tapping a plug whose product has a React Native panel: the panel caller downloads the bundle and
 * opens route panel_rn, the panel activity's delegate hands the downloaded bundle to the bridge
 * and starts the panel's app with the device's launch options; a data point the device reports
 * reaches JS through the fusion panel plugin.
 */
@RunWith(RobolectricTestRunner.class)
public class RNPanelActivityTest {

    @After
    public void tearDown() {
        Store.get().endSession();
        Cloud.reset();
    }

    @Test
    public void rnDeviceOpensItsPanelAndDataPointsReachThePlugins() {
        KeyValueCache.putBoolean(Dead.NO_REMIND, true);
        DeviceCloudFixtureAccess.signInWithDevices();
        DeviceCloudFixtureAccess.idleUntil(() -> FusionSdk.getFusionDevCacheManager().getDeviceBeanByFusionDevId("plug-1") != null);
        JSONObject ui = new JSONObject();
        ui.put("type", "RN");
        ui.put("ui", "plug_1.0");
        JSONObject files = new JSONObject();
        files.put("main.jsbundle", "panel");
        JSONObject bundles = new JSONObject();
        bundles.put("plug_1.0", files);
        Store.get().products.get("p-plug").put("uiInfo", ui);
        Store.get().products.get("p-plug").put("uiBundles", bundles);
        FusionUiInfo fusionUi = new FusionUiInfo();
        fusionUi.setType("RN");
        fusionUi.setUi("plug_1.0");
        fusionUi.setRnFind(true);
        fusionUi.setFileMd5(MD5Util.md5AsBase64("main.jsbundle" + "panel"));
        FusionProductResBean fusionProduct = new FusionProductResBean();
        fusionProduct.setId("p-plug");
        fusionProduct.setCategory("cz");
        fusionProduct.setSchemaInfo(FusionSdk.getFusionDevCacheManager().getProductBeanByThirdPId("p-plug").getSchemaInfo());
        fusionProduct.setUiInfo(fusionUi);
        FusionSdk.getFusionDevCacheManager().addProduct(fusionProduct);

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        AbsPanelCallerService caller = MicroContext.findServiceByInterface(AbsPanelCallerService.class.getName());
        caller.goPanel(home, TuyaHomeSdk.getDataInstance().getDeviceBean("plug-1"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(BasePanelReactActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<BasePanelReactActivity> controller = Robolectric.buildActivity(BasePanelReactActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ReactContext context = controller.get().getReactContext();
        assertNotNull(context);

        CatalystInstanceImpl bridge = (CatalystInstanceImpl) context.getCatalystInstance();
        String bundle = bridge.getLoadedScripts().get(0);
        assertTrue(bundle.endsWith("main.jsbundle") && new File(bundle).isFile());
        Bundle devInfo = bridge.getRunApplications().get(0).appParams.getBundle("devInfo");
        assertEquals("plug-1", devInfo.getString("devId"));
        assertEquals("Desk plug", devInfo.getString("name"));
        assertEquals("plug_1.0", devInfo.getString("ui"));

        String fusionDevId = FusionSdk.getFusionDevCacheManager().getFusionDevId("plug-1");
        ((FusionDeviceStatusManager) FusionSdk.getFusionDevStatusManager()).onDeviceMsgArrived(
                new FMQ_4_DeviceDpModel(fusionDevId, "tuya", System.currentTimeMillis(), Collections.<String, Object>singletonMap("1", true)));
        ReactContext.JsEvent event = context.getJsEvents().get(context.getJsEvents().size() - 1);
        assertEquals("dpDataChange", event.name);
        assertEquals("{1=true}", String.valueOf(event.data));

        controller.pause().stop().destroy();
        caller.onDestroy();
    }

    @Test
    public void restoredPanelWithoutItsInfoGoesHome() {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), BasePanelReactActivity.class);
        intent.putExtra("devId", "plug-1");
        Bundle saved = new Bundle();
        saved.putBoolean("restore", true);
        ActivityController<BasePanelReactActivity> controller = Robolectric.buildActivity(BasePanelReactActivity.class, intent).create(saved);
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(com.tuya.smart.hometab.activity.FamilyHomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(null, controller.get().getReactContext());
        controller.destroy();
    }
}
