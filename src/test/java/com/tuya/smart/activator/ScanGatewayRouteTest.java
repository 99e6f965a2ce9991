/*
 * Drives the "wifi_choose" route the way a camera screen would use it. A plain host activity
 * starts the route for a result, and the WifiChooseActivity it asks for is built by hand from the
 * recorded intent. An empty password must raise a dialog and keep the page open. A filled-in
 * password must finish the page with RESULT_OK and hand back the network name and password as
 * extras.
 */
package com.tuya.smart.activator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.tuya.smart.R;
import com.tuya.smart.activator.ui.body.ui.activity.WifiChooseActivity;
import com.tuya.smart.activator.ui.kit.eventbus.model.DevConfigSwitchFragmentEventModel;
import com.tuya.smart.api.router.UrlRouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.devices.StandinDevices;

/** ScanGatewayApp's "wifi_choose": a camera's own pairing asks for the Wi-Fi and gets the choice back. */
@RunWith(RobolectricTestRunner.class)
public class ScanGatewayRouteTest {
    @Before
    public void setUp() throws Exception {
        PairingUser.login("gwroute@example.com");
        PairingUser.onHomeWifi();
    }

    @After
    public void tearDown() {
        PairingUser.logout();
    }

    @Test
    public void theWifiChoiceIsReturnedAndAnEmptyPasswordIsAskedAbout() {
        Activity camera = Robolectric.buildActivity(Activity.class).setup().get();
        // Request code 7 makes this a start for a result, which is what lets the page set a result
        // code and intent when it finishes.
        UrlRouter.execute(UrlRouter.makeBuilder(camera, "wifi_choose").setRequestCode(7));
        // Robolectric records started activities without launching them, so the intent is read
        // from the host's shadow and the page is built from it.
        Intent started = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(WifiChooseActivity.class.getName(), started.getComponent().getClassName());
        WifiChooseActivity wifi = Robolectric.buildActivity(WifiChooseActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        wifi.findViewById(R.id.pairing_wifi_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        // While the empty-password dialog is up, the page must not finish.
        assertTrue(!wifi.isFinishing());
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        ((EditText) wifi.findViewById(R.id.pairing_wifi_password)).setText(StandinDevices.WIFI_PASSWORD);
        wifi.findViewById(R.id.pairing_wifi_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Only the second tap, with a password set, finishes the page; its result is then read
        // from the page's shadow.
        assertTrue(wifi.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(wifi).getResultCode());
        Intent result = shadowOf(wifi).getResultIntent();
        assertEquals(StandinDevices.WIFI_SSID, result.getStringExtra(DevConfigSwitchFragmentEventModel.EXTRA_KEY_SSID));
        assertEquals(StandinDevices.WIFI_PASSWORD, result.getStringExtra(DevConfigSwitchFragmentEventModel.EXTRA_KEY_PWD));
    }
}
