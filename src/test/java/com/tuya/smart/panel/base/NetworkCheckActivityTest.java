/*
 * Robolectric test that pairs a plug, a light and a wired gateway into one home, publishes a panel
 * for each product, logs in and runs the network check from each device's more page. The check
 * helper drives the UI to the check list. It then waits until either the first row has a result or
 * a toast appears. The row assertions compare rows 0 to 2 with the signal, ip and mac the Store
 * holds for that device. The gateway's run must instead end in the failure toast with its signal
 * row unchecked.
 */
package com.tuya.smart.panel.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.AppStart;
import com.tuya.smart.homepage.DevicesTab;
import com.tuya.smart.hometab.HomeSteps;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.panel.PanelStart;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.activity.DevPanelMoreActivity;
import com.tuya.smart.panel.base.activity.NetworkCheckActivity;
import com.tuya.smart.panel.usecase.panelmore.bean.NetworkCheckBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.Cloud;
import standin.cloud.Store;
import standin.devices.StandinDevices;

/**
 * "Network check" on the "more" page of devices the stand-in paired (from their panels' title bar):
 * the signal, IP and MAC each reports; a wired gateway reports no Wi-Fi signal and fails the check.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkCheckActivityTest {

    @After
    public void tearDown() {
        // Clears the cloud state so that the next test's freshCloud, accounts and bindings start
        // from nothing.
        Cloud.reset();
    }

    /** The device's panel, its more page's "Network check", "Check now"; returns the check's rows. */
    private static ListView check(FamilyHomeActivity home, String name) throws InterruptedException {
        DevPanelMoreActivity more = PanelStart.openMore(PanelStart.openPanel(home, name));
        NetworkCheckActivity check = PanelStart.open(more, more.getString(R.string.ty_device_network_status_init), NetworkCheckActivity.class);
        ListView list = check.findViewById(R.id.lv_network_check);
        // Toasts are reset before the click so the loop below and the caller see only a toast from
        // this check, not one left by an earlier check in the same test; the gateway's failure is
        // read this way at the end of the test.
        ShadowToast.reset();
        check.findViewById(R.id.btn_network_check).performClick();
        // the signal is read on an io thread; its answer comes back to the main looper
        for (int i = 0; i < 50 && ((NetworkCheckBean) list.getItemAtPosition(0)).getResultCheckName() == null
                && ShadowToast.getTextOfLatestToast() == null; i++) {
            // At most 50 passes of 20 ms each, about one second in all, idling the main looper
            // each time. The loop ends early once row 0 has a result name or any toast was shown.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The list is returned even if neither condition was met, so the caller's assertions
        // report what is missing.
        return list;
    }

    /**
     * Relies on the row order 0 signal, 1 IP, 2 MAC, and compares each result with the string the
     * Store's device JSON holds under "signal", "ip" and "mac".
     */
    private static void assertShowsWhatItReports(ListView list, String devId) {
        JSONObject dev = Store.get().devices.get(devId);
        assertEquals(AppStart.app().getString(R.string.wifi_signal_strength), ((NetworkCheckBean) list.getItemAtPosition(0)).getCheckName());
        assertEquals(dev.getString("signal"), ((NetworkCheckBean) list.getItemAtPosition(0)).getResultCheckName());
        assertEquals(dev.getString("ip"), ((NetworkCheckBean) list.getItemAtPosition(1)).getResultCheckName());
        String mac = ((NetworkCheckBean) list.getItemAtPosition(2)).getResultCheckName();
        assertEquals(dev.getString("mac"), mac);
        // The MAC must also be six lowercase hex pairs joined by colons, for example
        // "a1:b2:c3:d4:e5:f6"; the MAC is passed as the message so a failure shows it.
        assertTrue(mac, mac.matches("([0-9a-f]{2}:){5}[0-9a-f]{2}"));
    }

    @Test
    public void pairedDevicesShowTheirSignalIpAndMacAndAWiredGatewayFails() throws InterruptedException {
        AppStart.freshCloud();
        JSONObject user = AppStart.account("13500000035", "abc123");
        long homeId = AppStart.home(user, "Flat");
        String plug = HomeSteps.bind(user, homeId, StandinDevices.PLUG, "Desk plug");
        String light = HomeSteps.bind(user, homeId, StandinDevices.LIGHT, "Ceiling lamp");
        // The gateway is bound straight from the first device in pairing under "WN", with null as
        // the last argument, rather than through HomeSteps.bind. Its id comes from getDevId.
        String gateway = StandinDevices.bind(StandinDevices.inPairing("WN").get(0), homeId, user.getString("uid"), null).getDevId();
        PanelStart.publishPanel(StandinDevices.PLUG, "plug_1.0");
        PanelStart.publishPanel(StandinDevices.LIGHT, "light_1.0");
        PanelStart.publishPanel(StandinDevices.WIRED_GATEWAY, "gateway_1.0");
        FamilyHomeActivity home = DevicesTab.open("13500000035", "abc123");

        assertShowsWhatItReports(check(home, "Desk plug"), plug);
        assertShowsWhatItReports(check(home, "Ceiling lamp"), light);
        // The gateway got no name here, so its card is found by the name the Store gave it.
        ListView wired = check(home, Store.get().devices.get(gateway).getString("name"));
        // check reset the toasts before clicking, so this toast belongs to the gateway's run.
        assertEquals(AppStart.app().getString(R.string.ty_device_network_check_failure), ShadowToast.getTextOfLatestToast());
        assertFalse(((NetworkCheckBean) wired.getItemAtPosition(0)).isChecked());
    }
}
