/*
 * Pairs a LIGHTNING-mode light through a lightning router's sub-device search. setUp builds a
 * router product from the gateway product, binds it straight into the home, flags it as lightning
 * and reloads the home so the app sees it. The test opens route device_gw_sub_config with the
 * router's id, finds the light's row on the search page, and follows "Next" to the found-devices
 * list and the bind page. The light joins as the home's third device, and the bind page's result
 * is fed back to the list by hand before the success page is closed.
 */
package com.tuya.smart.activator.auto;

import static com.tuya.smart.activator.auto.AutoScanPage.idle;
import static com.tuya.smart.activator.auto.AutoScanPage.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.R;
import com.tuya.smart.activator.PairingUser;
import com.tuya.smart.activator.auto.ui.auto.activity.LightningDeviceBindActivity;
import com.tuya.smart.activator.auto.ui.discover.activity.ScanConfigFindDeviceActivity;
import com.tuya.smart.activator.auto.ui.lightning.activity.DeviceLightningConfigActivity;
import com.tuya.smart.activator.bind.success.activity.BindSuccessActivity;
import com.tuya.smart.activator.ui.kit.utils.BindDeviceManager;
import com.tuya.smart.api.router.UrlRouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.Store;
import standin.devices.StandinDevices;

/**
 * A lightning router's sub-device search (route device_gw_sub_config): the sensor that joins it and the
 * lightning light it hears are found; the light is then handed the router's Wi-Fi and joins the home.
 */
@RunWith(RobolectricTestRunner.class)
public class LightningPairTest {
    private static final String ROUTER = "standinrouter01";
    private long homeId;
    private String routerId;

    @Before
    public void setUp() throws Exception {
        homeId = PairingUser.login("lightning@example.com");
        // the home's mesh router can hand its Wi-Fi to lightning devices
        JSONObject product = (JSONObject) Store.get().products.get(StandinDevices.GATEWAY).clone();
        product.put("id", ROUTER);
        product.put("name", "Mesh Router");
        product.put("category", "lyqwg");
        Store.get().products.put(ROUTER, product);
        String uuid = StandinDevices.enterPairing(ROUTER, "EZ");
        // The router is bound directly into the home under the session user, skipping any pairing
        // pages.
        routerId = StandinDevices.bind(StandinDevices.pairing(uuid), homeId, Store.get().sessionUid(), null).getDevId();
        Store.get().devices.get(routerId).put("lightning", true);
        // The home is reloaded only after the router and its flag are stored, so the app's copy of
        // the home includes them.
        PairingUser.loadHome(homeId);
        StandinDevices.enterPairing(StandinDevices.LIGHT, "LIGHTNING");
    }

    @After
    public void tearDown() {
        BindDeviceManager.getInstance().onDestroy();
        PairingUser.logout();
    }

    @Test
    public void aLightningLightHeardByTheRouterJoinsTheHome() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("gwId", routerId);
        UrlRouter.execute(UrlRouter.makeBuilder(host, "device_gw_sub_config", bundle));
        DeviceLightningConfigActivity search = next(host, DeviceLightningConfigActivity.class);
        // The search page tags each device it hears with its uuid; the light waiting in LIGHTNING
        // mode must have a tagged view.
        assertTrue(search.getWindow().getDecorView().findViewWithTag(StandinDevices.inPairing("LIGHTNING").get(0).getString("uuid")) != null);
        // Two devices are in the home while the search page is open: the router and one more; the
        // light is not among them yet.
        assertEquals(2, Store.get().devicesOfHome(homeId).size());

        search.findViewById(R.id.searchv2_lightning_next).performClick();
        idle();
        ScanConfigFindDeviceActivity list = next(search, ScanConfigFindDeviceActivity.class);
        // "Next" hands over to the found-devices list and closes the search page.
        assertTrue(search.isFinishing());
        String light = StandinDevices.inPairing("LIGHTNING").get(0).getString("uuid");
        list.getWindow().getDecorView().findViewWithTag(light).performClick();
        idle();
        Intent asked = shadowOf(list).getNextStartedActivityForResult().intent;
        LightningDeviceBindActivity bind = Robolectric.buildActivity(LightningDeviceBindActivity.class, asked).setup().get();
        idle();
        // The bind page pairs the light during setup and finishes; the home now holds three
        // devices, the light included.
        assertTrue(bind.isFinishing());
        assertEquals(3, Store.get().devicesOfHome(homeId).size());
        shadowOf(list).receiveResult(asked, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        idle();
        BindSuccessActivity success = next(list, BindSuccessActivity.class);
        success.findViewById(R.id.pairing_success_done).performClick();
        idle();
        assertTrue(list.isFinishing());
    }
}
