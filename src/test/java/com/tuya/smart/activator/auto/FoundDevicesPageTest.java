/*
 * Runs Auto Scan against two BLE lights, one of them marked bound to another user. Both must
 * appear on the search page, and "Next" lists them on the found-devices page. pairRow() taps a
 * row, builds the bind page from the recorded for-result intent and hands its result back to the
 * list by hand. The taken light adds nothing and shows up as a DEVICE_ALREADY_BIND failure in the
 * success service. The free light joins the home, and the list returns its devId as the only
 * success.
 */
package com.tuya.smart.activator.auto;

import static com.tuya.smart.activator.auto.AutoScanPage.await;
import static com.tuya.smart.activator.auto.AutoScanPage.idle;
import static com.tuya.smart.activator.auto.AutoScanPage.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tuya.smart.R;
import com.tuya.smart.activator.PairingUser;
import com.tuya.smart.activator.auto.ui.auto.activity.FreeScanDeviceBindActivity;
import com.tuya.smart.activator.auto.ui.discover.activity.ScanConfigFindDeviceActivity;
import com.tuya.smart.activator.auto.ui.searchv2.SearchConfigActivity;
import com.tuya.smart.activator.bind.success.TyBindSuccessServiceImpl;
import com.tuya.smart.activator.bind.success.activity.BindSuccessActivity;
import com.tuya.smart.activator.bind.success.api.TyBindSuccessService;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.activator.ui.kit.utils.BindDeviceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import standin.cloud.Store;
import standin.devices.StandinDevices;

/**
 * Auto Scan hears two bluetooth lights: "Next" lists them on the found-devices page; the one still bound to
 * another account is reported on the success page, the other one joins the home.
 */
@RunWith(RobolectricTestRunner.class)
public class FoundDevicesPageTest {
    private long homeId;
    private String free;
    private String taken;

    @Before
    public void setUp() throws Exception {
        homeId = PairingUser.login("founddevices@example.com");
        AutoScanPage.phoneReady();
        free = StandinDevices.enterPairing(StandinDevices.LIGHT, "BLE");
        taken = StandinDevices.enterPairing(StandinDevices.LIGHT, "BLE");
        // Only the second light is marked bound elsewhere; the first stays free, so the two rows
        // must end differently.
        StandinDevices.markBoundElsewhere(taken, "someone-else");
    }

    @After
    public void tearDown() {
        standin.devices.BleScanner.INSTANCE.stopLeScan();
        BindDeviceManager.getInstance().onDestroy();
        PairingUser.logout();
    }

    /** The found-devices page pairs the row's device on its own page, which answers the list. */
    private static void pairRow(ScanConfigFindDeviceActivity list, String uuid) {
        // Rows are tagged with the device uuid, so the row is found anywhere in the window by that
        // tag.
        list.getWindow().getDecorView().findViewWithTag(uuid).performClick();
        idle();
        Intent asked = shadowOf(list).getNextStartedActivityForResult().intent;
        FreeScanDeviceBindActivity bind = Robolectric.buildActivity(FreeScanDeviceBindActivity.class, asked).setup().get();
        idle();
        // The bind page does its work during setup and has already finished; Robolectric does not
        // deliver its result, so the result is handed to the list explicitly.
        assertTrue(bind.isFinishing());
        shadowOf(list).receiveResult(asked, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        idle();
    }

    @Test
    public void twoLightsFoundNearbyAreListedAndAddedOneByOne() throws Exception {
        SearchConfigActivity search = AutoScanPage.open(homeId);
        // The search thread adds bubbles as it hears devices, so the wait is for both names and
        // not just the first.
        await(() -> AutoScanPage.found(search).split(", ").length == 2);
        assertEquals("Smart Light, Smart Light", AutoScanPage.found(search));
        search.findViewById(R.id.searchv2_next).performClick();
        idle();
        ScanConfigFindDeviceActivity list = next(search, ScanConfigFindDeviceActivity.class);

        // the light bound to another account: nothing joins, the success page says why
        pairRow(list, taken);
        assertEquals(0, Store.get().devicesOfHome(homeId).size());
        next(list, BindSuccessActivity.class);
        // next() has only checked that the list started the success page; what it reports is read
        // from the success service found through MicroServiceManager.
        TyBindSuccessServiceImpl page = MicroServiceManager.getInstance().findServiceByInterface(TyBindSuccessService.class.getName());
        assertEquals(0, page.getDeviceList().size());
        assertEquals("DEVICE_ALREADY_BIND", page.getFailureList().get(0).getErrorCode());

        // After the failure, the same list still pairs the free row, and the home now holds one
        // device.
        pairRow(list, free);
        assertEquals(1, Store.get().devicesOfHome(homeId).size());
        BindSuccessActivity success = next(list, BindSuccessActivity.class);
        success.findViewById(R.id.pairing_success_done).performClick();
        idle();
        assertTrue(list.isFinishing());
    }

    /** The found-devices page hands back the light that joined as added, and no failure. */
    @Test
    public void aLightAddedIsReturnedAsSuccessOnly() throws Exception {
        SearchConfigActivity search = AutoScanPage.open(homeId);
        await(() -> AutoScanPage.found(search).split(", ").length == 2);
        search.findViewById(R.id.searchv2_next).performClick();
        idle();
        ScanConfigFindDeviceActivity list = next(search, ScanConfigFindDeviceActivity.class);
        pairRow(list, free);
        next(list, BindSuccessActivity.class).findViewById(R.id.pairing_success_done).performClick();
        idle();
        Intent result = shadowOf(list).getResultIntent();
        // The success list holds exactly the devId now stored for the home, and the failure extra
        // is absent (null) rather than an empty list.
        assertEquals(Collections.singletonList(Store.get().devicesOfHome(homeId).get(0).getString("devId")),
                result.getStringArrayListExtra("config_success_id_list"));
        assertNull(result.getStringArrayListExtra("config_failure_id_list"));
    }
}
