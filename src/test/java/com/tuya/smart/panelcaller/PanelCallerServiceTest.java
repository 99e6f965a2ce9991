/*
 * Robolectric tests of the panel caller service found through MicroServiceManager. setUp stores
 * the no-remind flag, looks up the service and builds a bare Activity for direct calls; tearDown
 * destroys the service and resets the cloud. The card tests seed a home, set a product's uiInfo
 * with ui(), log in, tap a card by its text, and then read the started intent, toast or dialog. A
 * camera opens with its uuid and name, an unknown native UI gets the upgrade toast, and an H5
 * panel is written to a file and shown in a WebViewActivity. An empty group is dissolved through
 * two dialogs.
 */
package com.tuya.smart.panelcaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.app.Dead;
import com.tuya.smart.AppStart;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.jsbridge.base.webview.WebViewActivity;
import com.tuya.smart.panel.PanelStart;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.Cloud;
import standin.cloud.Store;
import standin.devices.StandinDevices;
import unnamed.KeyValueCache;

/**
 * Tapping a device's card on the Devices tab: the registered panel caller runs the check chain and
 * opens the panel its product's UI names (or says why it can't); a group's card with no devices left
 * offers to dissolve it. A removed device's tip (reached from a message of the message center) calls
 * the caller directly.
 */
@RunWith(RobolectricTestRunner.class)
public class PanelCallerServiceTest {

    private AbsPanelCallerService service;
    private Activity activity;

    @Before
    public void setUp() {
        // The no-remind flag is stored before the service lookup, so every test runs with it set
        // to true.
        KeyValueCache.putBoolean(Dead.NO_REMIND, true);
        // The service is found by its interface's class name. Each test uses this instance, and
        // tearDown calls its onDestroy.
        service = MicroServiceManager.getInstance().findServiceByInterface(AbsPanelCallerService.class.getName());
        // A bare Activity built through setup(). It is the target of the direct service call, and
        // its strings are used by the assertions.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        service.onDestroy();
        Cloud.reset();
    }

    /** The maker's panel for the product: its UI type and name. */
    private static void ui(String productId, String uiType, String uiName) {
        // The "ui" field is the name plus "_1.0", so "h5demo" gives "h5demo_1.0", which the H5
        // test uses as its bundle key.
        JSONObject ui = new JSONObject();
        ui.put("type", uiType);
        ui.put("name", uiName);
        ui.put("ui", uiName + "_1.0");
        // Written while holding the Store's monitor, as every Store write in this file is.
        synchronized (Store.get()) {
            Store.get().products.get(productId).put("uiInfo", ui);
        }
    }

    /** The seeded flat after login: the Devices tab, a tap on the device's card. */
    private static FamilyHomeActivity tapCard(String name) {
        FamilyHomeActivity home = AppStart.logIn(PanelStart.PHONE, PanelStart.PASSWORD);
        // Both clicks find their target by visible text: first the tab, then the card.
        AppStart.click(home.getWindow().getDecorView(), "Devices");
        AppStart.click(home.getWindow().getDecorView(), name);
        return home;
    }

    @Test
    public void cameraCardOpensTheCameraPanelAndAnUnknownNativePanelAsksForAnAppUpdate() {
        PanelStart.seed();
        String camera = PanelStart.pair(StandinDevices.CAMERA);
        ui(StandinDevices.CAMERA, "NA", "commonCamera");
        // The plug's product is given a native UI named "futureCamera". Tapping the plug below
        // must start nothing and show the app-upgrade toast.
        ui(StandinDevices.PLUG, "NA", "futureCamera");
        FamilyHomeActivity home = tapCard("Smart Camera");
        Intent panel = shadowOf(home).getNextStartedActivity();
        assertEquals(camera, panel.getStringExtra("extra_camera_uuid"));
        assertEquals("Smart Camera", panel.getStringExtra("extra_camera_name"));

        AppStart.click(home.getWindow().getDecorView(), PanelStart.PLUG);
        // getNextStartedActivity removes each intent it returns. The camera's intent was taken
        // already, so null means the plug's tap started nothing.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(home.getString(R.string.ty_app_upgrade_tips), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void removedDeviceShowsTheGivenTip() {
        // Nothing is seeded, so "gone" names no device; with a null tip the service shows the
        // no_device_found toast and starts nothing.
        service.goPanelWithCheckAndTip(activity, "gone", null);

        assertEquals(activity.getString(R.string.no_device_found), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void emptyGroupOffersToDissolveItAndDissolvesIt() {
        PanelStart.seed();
        // the user's other phone made a group whose devices are all gone
        final long[] id = new long[1];
        // The group is created in the seeded home through the group plugin, for the plug's product
        // and with an empty device list.
        com.tuya.sdk.core.PluginManager.service(com.tuya.smart.interior.api.ITuyaGroupPlugin.class).newGroupModelInstance()
                .createNewGroup(PanelStart.homeId, "Hall lights", StandinDevices.PLUG, java.util.Collections.emptyList(),
                        new com.tuya.smart.home.sdk.callback.ITuyaResultCallback<Long>() {
                            @Override
                            public void onSuccess(Long groupId) {
                                id[0] = groupId;
                            }

                            @Override
                            public void onError(String code, String message) {
                            }
                        });
        // Idles so that the creation and its callback finish before login builds the Devices tab.
        AppStart.idle();
        FamilyHomeActivity home = tapCard("Hall lights");
        Dialog choice = ShadowDialog.getLatestDialog();
        assertNotNull(choice);
        // The first dialog offers dismissal on tv_next. Clicking it must open a second, distinct
        // dialog whose tv_confirm performs the dissolve.
        TextView dismiss = choice.findViewById(com.tuya.smart.R.id.tv_next);
        assertEquals(activity.getString(R.string.group_no_device_dismiss), dismiss.getText().toString());
        dismiss.performClick();

        Dialog confirm = ShadowDialog.getLatestDialog();
        assertFalse(confirm == choice);
        confirm.findViewById(com.tuya.smart.R.id.tv_confirm).performClick();
        // The main looper is idled for what the confirm click posts, then AppStart.idle runs the
        // rest before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        AppStart.idle();
        // Groups in the Store are keyed by the id as a string, so the id from the callback is
        // converted before the lookup.
        assertNull(Store.get().groups.get(String.valueOf(id[0])));
        assertEquals(activity.getString(R.string.group_dismiss_success), ShadowToast.getTextOfLatestToast());
        assertNull(AppStart.find(home.getWindow().getDecorView(), "Hall lights"));
    }

    @Test
    public void h5PanelIsDownloadedFromTheCloudThenOpened() {
        PanelStart.seed();
        ui(StandinDevices.LIGHT, "H5", "h5demo");
        JSONObject files = new JSONObject();
        files.put("index.html", "<html><body>Light</body></html>");
        JSONObject bundles = new JSONObject();
        // The bundle holds one file, index.html, under the key the uiInfo names, "h5demo_1.0".
        bundles.put("h5demo_1.0", files);
        synchronized (Store.get()) {
            Store.get().products.get(StandinDevices.LIGHT).put("uiBundles", bundles);
        }
        FamilyHomeActivity home = tapCard(PanelStart.LIGHT);

        WebViewActivity page = AppStart.next(home, WebViewActivity.class);
        String uri = page.getIntent().getStringExtra("Uri");
        assertTrue(uri.endsWith("/h5/h5demo_1.0/index.html"));
        assertTrue(new java.io.File(uri.substring("file://".length())).exists());
        assertEquals(PanelStart.lightId, page.getIntent().getStringExtra("devId"));
    }
}
