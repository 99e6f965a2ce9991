package com.tuya.smart.panelcaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.app.Dead;
import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.framework.app.ModuleAppManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.cloud.Cloud;
import standin.cloud.Store;
import unnamed.KeyValueCache;

/**
 * Tapping a device or group: the registered panel caller runs the check chain and opens the panel
 * its product's UI names (or says why it can't).
 */
@RunWith(RobolectricTestRunner.class)
public class PanelCallerServiceTest {

    /** Stands for the camera module: records the routes the panel caller opens. */
    public static class RecordingApp extends ModuleApp {
        static final List<String> OPENED = new ArrayList<>();
        static Bundle lastExtras;

        @Override
        public void route(Context context, String target, Bundle bundle, int requestCode) {
            OPENED.add(target);
            lastExtras = bundle;
        }
    }

    private AbsPanelCallerService service;
    private Activity activity;

    @Before
    public void setUp() {
        KeyValueCache.putBoolean(Dead.NO_REMIND, true);
        RecordingApp.OPENED.clear();
        ModuleAppManager.getInstance().moduleMap.put("camera_panel", RecordingApp.class.getName());
        ModuleAppManager.getInstance().moduleMap.put("panel_h5", RecordingApp.class.getName());
        service = MicroServiceManager.getInstance().findServiceByInterface(AbsPanelCallerService.class.getName());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        service.onDestroy();
        Cloud.reset();
    }

    private static void product(String id, String uiType, String uiName) {
        JSONObject ui = new JSONObject();
        ui.put("type", uiType);
        ui.put("name", uiName);
        ui.put("ui", uiName + "_1.0");
        JSONObject product = new JSONObject();
        product.put("id", id);
        product.put("category", "cz");
        product.put("uiInfo", ui);
        synchronized (Store.get()) {
            Store.get().products.put(id, product);
        }
    }

    private static void device(String devId, String name, String productId) {
        JSONObject dev = new JSONObject();
        dev.put("devId", devId);
        dev.put("name", name);
        dev.put("productId", productId);
        dev.put("isOnline", true);
        dev.put("runtimeEnv", "prod");
        synchronized (Store.get()) {
            Store.get().devices.put(devId, dev);
        }
    }

    @Test
    public void cameraDeviceOpensTheCameraPanelOfItsProductType() {
        product("pCam", "NA", "commonCamera");
        device("cam1", "Door camera", "pCam");

        service.goPanel(activity, TuyaHomeSdk.getDataInstance().getDeviceBean("cam1"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, RecordingApp.OPENED.size());
        assertEquals("camera_panel", RecordingApp.OPENED.get(0));
        assertEquals("cam1", RecordingApp.lastExtras.getString("extra_camera_uuid"));
        assertEquals("Door camera", RecordingApp.lastExtras.getString("extra_camera_name"));
    }

    @Test
    public void nativePanelThisAppDoesNotKnowAsksForAnAppUpdate() {
        product("pNew", "NA", "futureCamera");
        device("cam2", "New camera", "pNew");

        service.goPanelWithCheckAndTip(activity, "cam2", null);

        assertTrue(RecordingApp.OPENED.isEmpty());
        assertEquals(activity.getString(R.string.ty_app_upgrade_tips), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void removedDeviceShowsTheGivenTip() {
        service.goPanelWithCheckAndTip(activity, "gone", null);

        assertEquals(activity.getString(R.string.no_device_found), ShadowToast.getTextOfLatestToast());
        assertTrue(RecordingApp.OPENED.isEmpty());
    }

    @Test
    public void emptyGroupOffersToDissolveItAndDissolvesIt() {
        JSONObject group = new JSONObject();
        group.put("id", 77L);
        group.put("name", "Hall lights");
        group.put("type", 0);
        synchronized (Store.get()) {
            Store.get().groups.put("77", group);
        }

        service.goPanel(activity, TuyaHomeSdk.getDataInstance().getGroupBean(77L), true);
        Dialog choice = ShadowDialog.getLatestDialog();
        assertNotNull(choice);
        TextView dismiss = choice.findViewById(com.tuya.smart.R.id.tv_next);
        assertEquals(activity.getString(R.string.group_no_device_dismiss), dismiss.getText().toString());
        dismiss.performClick();

        Dialog confirm = ShadowDialog.getLatestDialog();
        assertFalse(confirm == choice);
        confirm.findViewById(com.tuya.smart.R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(TuyaHomeSdk.getDataInstance().getGroupBean(77L));
        assertEquals(activity.getString(R.string.group_dismiss_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void h5PanelIsDownloadedFromTheCloudThenOpened() {
        product("pH5", "H5", "h5demo");
        JSONObject files = new JSONObject();
        files.put("index.html", "<html><body>Fan</body></html>");
        JSONObject bundles = new JSONObject();
        bundles.put("h5demo_1.0", files);
        JSONObject user = new JSONObject();
        user.put("uid", "u1");
        synchronized (Store.get()) {
            Store.get().products.get("pH5").put("uiBundles", bundles);
            Store.get().users.put("u1", user);
            Store.get().startSession(user);
        }
        device("fan1", "Fan", "pH5");
        // what the home load leaves in the fusion cache: the device's record and its product's UI
        com.tuya.iotfusion.sdk.api.fusion.FusionDevRespBean fusionDev = new com.tuya.iotfusion.sdk.api.fusion.FusionDevRespBean();
        fusionDev.setDevId("f-fan1");
        fusionDev.setThirdDevId("fan1");
        fusionDev.setChannel("tuya");
        fusionDev.setProductId("pH5");
        com.tuya.iotfusion.sdk.FusionSdk.getFusionDevCacheManager().addDev(fusionDev);
        com.tuya.iotfusion.api.device.FusionUiInfo ui = new com.tuya.iotfusion.api.device.FusionUiInfo();
        ui.setType("H5");
        ui.setUi("h5demo_1.0");
        com.tuya.iotfusion.sdk.api.fusion.FusionProductResBean fusionProduct = new com.tuya.iotfusion.sdk.api.fusion.FusionProductResBean();
        fusionProduct.setId("pH5");
        fusionProduct.setUiInfo(ui);
        com.tuya.iotfusion.sdk.FusionSdk.getFusionDevCacheManager().addProduct(fusionProduct);

        service.goPanel(activity, TuyaHomeSdk.getDataInstance().getDeviceBean("fan1"));
        assertTrue(RecordingApp.OPENED.isEmpty());
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        Store.get().endSession();

        assertEquals(java.util.Collections.singletonList("panel_h5"), RecordingApp.OPENED);
        String uri = RecordingApp.lastExtras.getString("Uri");
        assertTrue(uri.endsWith("/h5/h5demo_1.0/index.html"));
        assertTrue(new java.io.File(uri.substring("file://".length())).exists());
        assertEquals("fan1", RecordingApp.lastExtras.getString("devId"));
    }
}
